/*
 * Declares the presenter, view and interactor roles of the plan-confirm screen, which load stores
 * by their ids and queue them for sync on a date. The Moxy strategy on each View method decides
 * how its call is kept for replay. SingleStateStrategy clears earlier commands,
 * OneExecutionStateStrategy runs the call once, and AddToEndSingleStrategy keeps only the latest
 * call of that method.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import java.util.Date

import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface PlansConfirmContract {
    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {

        abstract fun onSetPlans()
    }

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        @StateStrategyType(SingleStateStrategy::class)
        fun showSetPlans(date: Date, list: List<Store>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startSyncPlans()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showStores(date: Date, list: List<Store>)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun addPlansForSync(date: Date, storeIds: Set<Long>)
        suspend fun getStores(storeIds: Set<Long>): List<Store>
    }
}
