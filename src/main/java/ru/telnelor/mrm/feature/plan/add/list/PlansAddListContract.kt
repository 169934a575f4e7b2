/*
 * Declares the MVP contract for picking stores to plan on a date. The view is told what to show
 * through the annotated methods, and the presenter receives the user's filter toggles, search
 * text, store selections and the set-plan action. The interactor supplies stores with their
 * history for a given date, and the strategy annotations decide which view calls are replayed when
 * a view re-attaches.
 */
package ru.telnelor.mrm.feature.plan.add.list

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface PlansAddListContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * AddToEndSingle keeps only the latest call of this kind in the view state, so a
         * re-attached view is shown the last list again.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showStoresWithHistory(
            selectedDate: Date,
            list: List<StoreItemModel>,
            selectedIds: Set<Long>,
            isFreeForVisitStoresActivated: Boolean,
            isProblemStoresActivated: Boolean,
            isOnlySelectedStoresActivated: Boolean
        )

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun filterStoresWithHistory(filterText: String)

        /**
         * OneExecution runs the navigation once and does not replay it when the view re-attaches.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToPlansConfirm(date: Date, storeIds: Set<Long>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun enableAndShowSetPlanButton(enable: Boolean)

    }

    /**
     * Bound to this screen's View and Interactor, so the base presenter drives this view and calls
     * this interactor.
     */
    abstract class Presenter(interactor: Interactor) :
        BasePresenter<View, Interactor>(interactor) {

        abstract fun onFilterFreeForVisitStores(value: Boolean)
        abstract fun onFilterProblemStores(value: Boolean)
        // только выбранные
        abstract fun onFilterSelectedStores(value: Boolean)
        abstract fun filterStores(filterText: String)
        abstract fun onSetPlans()
        // убрать или задать запланированность магазину
        abstract fun selectStoreId(idStore: Long, remove: Boolean)

    }

    /**
     * This is a suspending call, so callers run it from a coroutine; the date and the two flags
     * are its only inputs.
     */
    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        // Все маназины с их историей посещений
        suspend fun getStoresWithHistory(date: Date, notPlanned: Boolean, badRating: Boolean): List<StoreWithHistoryAndPlans>
    }
}
