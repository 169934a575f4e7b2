/*
 * Defines the MVP contract for a screen that lists stores as tree nodes. The view only renders a
 * node list, and the presenter is told when a store row is expanded or collapsed. The interactor
 * turns store ids into node lists and loads a store's commands in a suspend call.
 */
package ru.telnelor.mrm.feature.history.commands

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface HistoryCommandsContract {
    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showData(list: List<TreeNode>)
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun onToggleStore(storeId: Long, isExpand: Boolean)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        fun getStores(storesIds: LongArray): List<TreeNode>

        suspend fun getStoresCommands(
            storesIds: LongArray,
            storeId: Long,
            isExpand: Boolean
        ): List<TreeNode>
    }
}
