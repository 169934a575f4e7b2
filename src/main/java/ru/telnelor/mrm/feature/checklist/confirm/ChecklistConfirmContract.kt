/*
 * Defines the three roles of the checklist confirmation screen: the presenter reads a stored
 * status and a resend-day count through the interactor and hands both to the view.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface ChecklistConfirmContract {
    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * Only the newest status call is kept and replayed to a view that attaches later.
         */
        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showChecklistStatus(status: Int, daysForResend: Int)
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun requestChecklistStatus()
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus
        fun getDaysForSendAnswer(): Int
    }
}
