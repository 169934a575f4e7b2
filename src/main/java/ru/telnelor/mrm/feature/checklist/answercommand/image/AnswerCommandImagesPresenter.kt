/*
 * Loads the photos stored for one question of a checklist run, shows them as image media, and
 * reloads them after each deletion. Both operations go through interact with three blocks: the
 * work, a success handler and an error handler, and every error becomes a cancellable dialog. The
 * afterDelete flag is set once a delete succeeds and is passed to showImages along with the list.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import com.arellomobile.mvp.InjectViewState

import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import ru.telnelor.mrm.toolkit.android.viewimages.MediaType

@InjectViewState
class AnswerCommandImagesPresenter(
        private val startTime: Long,
        private val storeId: Long,
        private val checklistId: Long,
        private val questionId: Int,
        interactor: AnswerCommandImagesContract.Interactor
) : AnswerCommandImagesContract.Presenter(interactor) {

    /**
     * Stays false until the first successful delete and is never reset, so every later load
     * reports true.
     */
    private var afterDelete = false

    /**
     * Loads only when the first view attaches; later views get the list from the view state.
     */
    override fun onFirstViewAttach() {
        requestImages()
    }

    private fun requestImages() {
        interact({
            // Each stored photo becomes a path-based image, e.g. a photo with path p yields
            // MediaContent(IMAGE, PATH, p).
            getPhotos(startTime, storeId, checklistId, questionId).map {
                MediaContent(
                        type = MediaType.IMAGE,
                        source = MediaSource.PATH,
                        value = it.path
                )
            }
        }, {
            viewState.showImages(it, afterDelete)
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    override fun onDeleteImage(image: MediaContent) {
        interact({
            deleteImage(startTime, storeId, checklistId, questionId, image)
        }, {
            afterDelete = true
            // Reloads from the interactor instead of removing the item locally, so the shown list
            // matches what is stored.
            requestImages()
        }, {
            viewState.showCancellableDialog(it)
        })
    }
}
