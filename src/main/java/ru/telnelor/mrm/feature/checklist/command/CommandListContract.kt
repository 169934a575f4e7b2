/*
 * Defines the command-list screen's contract: the view methods a presenter drives, the suspend
 * data calls it makes, and an abstract presenter base that ties both together through
 * BasePresenter. The annotations give each View call its replay strategy, and the view state class
 * in this package uses the same strategies.
 */
package ru.telnelor.mrm.feature.checklist.command

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface CommandListContract {
    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setStoreTitle(store: Store)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setChecklistTitle(checklist: Checklist)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCommands(list: List<ChecklistCommandItem>)
    }

    interface Interactor: ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getStore(id: Long): Store
        suspend fun getChecklist(id: Long): Checklist
        /**
         * The argument order is storeId, checklistId, startTime, unlike getPhotos, which takes
         * startTime first.
         */
        suspend fun getCommands(storeId: Long, checklistId: Long, startTime: Long): List<ChecklistCommandItem>
    }

    abstract class Presenter(interactor: Interactor): BasePresenter<View, Interactor>(interactor)
}
