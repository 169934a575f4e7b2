/*
 * Defines the MVP contract for picking a checklist in a store. The presenter requests the store
 * and its checklist groups through the interactor and pushes them to the view. The interactor can
 * fetch or create a ChecklistStatus for a store and checklist, and goToQuestions receives that
 * status. Moxy state strategies on the view methods decide which commands are replayed when a view
 * reattaches.
 */
package ru.telnelor.mrm.feature.checklist.select

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistGroup
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface SelectContract {

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun requestStore()
        abstract fun requestChecklists()
        abstract fun checkListSelected(checklist: ChecklistItem)
    }

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * Only the latest store is kept, and it is replayed when a view attaches.
         */
        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showStore(store: Store)
        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showChecklists(checklistGroups: List<ChecklistGroup>)
        /**
         * Runs once and is not replayed after a view reattaches, for example after a rotation.
         */
        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun goToQuestions(status: ChecklistStatus)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        /**
         * The store lookup may return null; the two status calls are suspend functions and must be
         * called from a coroutine.
         */
        fun getStoreById(storeId: Long): Store?
        fun getChecklistsByStore(storeId: Long): List<ChecklistGroup>
        suspend fun createChecklistStatus(storeId: Long, checklistId: Long): ChecklistStatus?
        suspend fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus?
    }
}
