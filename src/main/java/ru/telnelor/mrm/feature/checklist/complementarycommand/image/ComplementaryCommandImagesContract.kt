/*
 * Declares the MVP contract for the screen that pages through a complementary command's photos.
 * The presenter loads photos and deletes images through the interactor by command id, then pushes
 * the resulting media list to the view.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface ComplementaryCommandImagesContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * This strategy must match the one used by ShowImagesCommand in the generated view state,
         * so that only the latest list is replayed.
         */
        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showImages(
                list: MutableList<MediaContent>,
                afterDelete: Boolean
        )
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        /**
         * Suspending calls: the presenter must call them from a coroutine.
         */
        suspend fun getPhotos(commandId: String): List<ComplementaryCommandPhoto>

        suspend fun deleteImage(
                commandId: String,
                image: MediaContent
        )
    }


    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {

        /**
         * The view calls this with the image on the current pager page after the user confirms
         * deletion.
         */
        abstract fun onDeleteImage(image: MediaContent)
    }
}
