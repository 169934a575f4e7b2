/*
 * Defines the MVP contract for the history questions screen. The presenter asks the interactor for
 * a checklist, a photo URL pattern and photo lists, then pushes the results to the view. Each view
 * method's Moxy strategy decides whether a re-attached view gets the call again or the call is
 * delivered only once.
 */
package ru.telnelor.mrm.feature.history.questions

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface HistoryQuestionsContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * Only the latest call is kept in the view state, so a recreated view receives the
         * checklist again.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showChecklist(checklist: ChecklistItem)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setQuestionsPhotoUrlPattern(urlPattern: String)

        /**
         * Delivered once, so a re-attached view does not reopen the photo.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionsPhoto(url: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCollectedPhotos(paths: List<String>)

    }

    abstract class Presenter(
            interactor: Interactor
    ) : BasePresenter<View, Interactor>(interactor) {

        abstract fun onShowAnswersPhoto(questionId: Int)

        /**
         * Question photos are keyed by an Int and command photos by a String, so callers must pass
         * the matching id type.
         */
        abstract fun onShowBadOrGoodPhoto(photoId: Int)

        abstract fun onShowCommandsPhoto(commandId: String)

    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        /**
         * Unlike the members below, this is not suspend. The implementation throws when the
         * checklist status or the store cannot be found.
         */
        fun getChecklist(
                startTime: Long,
                storeId: Long,
                checklistId: Long
        ): ChecklistItem

        suspend fun getQuestionsPhotoUrlPattern(): String

        suspend fun getAnswersPhotos(
                startTime: Long,
                storeId: Long,
                checklistId: Long,
                questionId: Int
        ): List<AnswersPhoto>

        suspend fun getComplementaryCommandsPhotos(commandId: String): List<ComplementaryCommandPhoto>

    }

}
