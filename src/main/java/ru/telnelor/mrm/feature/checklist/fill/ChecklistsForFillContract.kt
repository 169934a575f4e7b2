/*
 * Declares the contract for the screen of checklists not yet filled: the presenter loads the list
 * and deletes entries through the interactor's suspend functions, and the view receives whole
 * lists.
 */
package ru.telnelor.mrm.feature.checklist.fill

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface ChecklistsForFillContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * Moxy keeps only the latest call of this method, so a recreated view gets the newest
         * list.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showNotFilledChecklists(list: List<ChecklistNotFilled>)
    }

    abstract class Presenter(interactor: ChecklistsForFillContract.Interactor) :
        BasePresenter<View, Interactor>(interactor) {

        abstract fun onRequestNotFilledChecklists()
        abstract fun deleteFilledChecklist(checkListStatus: ChecklistNotFilled)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        suspend fun getNotFilledChecklists(): List<ChecklistNotFilled>
        suspend fun deleteFilledChecklist(checkListStatus: ChecklistNotFilled)
    }
}
