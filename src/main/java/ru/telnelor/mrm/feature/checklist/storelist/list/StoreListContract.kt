/*
 * Declares the view, presenter and interactor contract for the store list screen: the presenter
 * handles store clicks and today-only filtering, and the interactor supplies stores with history
 * for that flag.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface StoreListContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * AddToEndSingle keeps only the latest list for replay to a reattached view.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showStores(stores: List<StoreWithHistory>, today: Boolean)

        /**
         * Runs once, so navigation is not repeated when a view reattaches.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToChecklists(store: StoreWithHistory)
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {

        abstract fun storeClick(store: StoreWithHistory)

        abstract fun onFilterStores(today: Boolean)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        fun getStoresWithHistory(today: Boolean): List<StoreWithHistory>
    }
}
