/*
 * Defines the MVP contract for the per-checklist store notification screen. The View shows the
 * checklist and its stores, redraws one row and toggles progress. The Presenter takes the user's
 * "all stores" and single-store switch changes. The Interactor suspends to load the checklist and
 * stores and to save notification flags keyed by checklist and store ids.
 */
package ru.telnelor.mrm.feature.notification.store

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface NotificationStoreContract {

    interface View: ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * AddToEndSingleStrategy keeps only the latest call of each method in Moxy's replay queue,
         * so a recreated view gets the newest state.
         */
        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showStores(checklist: Checklist?, list: List<StoreWithNotification>)

        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun updateStore(position: Int)

        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)
    }

    abstract class Presenter(interactor: Interactor): BasePresenter<View, Interactor>(interactor) {
        abstract fun onSetAllNotification(notify: Boolean)

        abstract fun onSetNotification(position: Int, store: StoreWithNotification, notify: Boolean)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getChecklist(checklistId: Long): Checklist?

        suspend fun getStores(checklistId: Long): List<StoreWithNotification>

        suspend fun setAllNotification(checklistId: Long, notify: Boolean)

        suspend fun setNotification(storeId: Long, checklistId: Long, notify: Boolean)
    }
}
