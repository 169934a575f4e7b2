/*
 * Loads the command's photos as image media content located by file path and passes them to the
 * view. After a successful delete it loads them again, with a flag that tells the view the list
 * follows a deletion. Both steps run through interact, which gets the interactor call, a success
 * callback and an error callback that shows a cancellable dialog.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

import com.arellomobile.mvp.InjectViewState

import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import ru.telnelor.mrm.toolkit.android.viewimages.MediaType

@InjectViewState
class ComplementaryCommandImagesPresenter(val commandId: String,
                                          interactor: ComplementaryCommandImagesContract.Interactor) : ComplementaryCommandImagesContract.Presenter(interactor) {

    /**
     * Set to true after the first successful delete and never reset, so every later reload passes
     * true.
     */
    private var afterDelete = false

    /**
     * The first load always passes false, since no delete can have finished yet.
     */
    override fun onFirstViewAttach() {
        requestImages()
    }

    private fun requestImages() {
        interact(
            interaction = {
                getPhotos(commandId).map {
                    MediaContent(
                        MediaType.IMAGE,
                        MediaSource.PATH,
                        it.path
                    )
                }
            },
            callback = { images ->
                viewState.showImages(images.toMutableList(), afterDelete)
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }

    /**
     * After the delete, the list is fetched again from the repository instead of removing the item
     * locally.
     */
    override fun onDeleteImage(image: MediaContent) {
        interact(
            interaction = {
                deleteImage(commandId, image)
            },
            callback = {
                afterDelete = true
                requestImages()
            },
            callbackError = {
                viewState.showCancellableDialog(it)
            }
        )
    }
}
