/*
 * Defines the three roles of the answer-photo gallery: the view shows a list of media items, the
 * presenter takes delete requests for one item, and the interactor loads and deletes stored
 * photos. Each interactor call names the answer by the same four values (start time, store,
 * checklist and question), so the presenter must hold all four.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface AnswerCommandImagesContract {

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun onDeleteImage(image: MediaContent)
    }

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * Only the latest showImages call is kept for replay, so a recreated view gets the current
         * list rather than every earlier one.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showImages(list: List<MediaContent>, afterDelete: Boolean)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getPhotos(
            startTime: Long,
            storeId: Long,
            checklistId: Long,
            questionId: Int
        ): List<AnswersPhoto>

        suspend fun deleteImage(
            startTime: Long,
            storeId: Long,
            checklistId: Long,
            questionId: Int,
            image: MediaContent
        )
    }
}
