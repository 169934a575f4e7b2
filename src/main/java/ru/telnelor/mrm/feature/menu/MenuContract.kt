/*
 * Declares the menu screen's MVP contract: the commands a presenter sends to the view, the suspend
 * queries and token removal the interactor performs, and the three user events a concrete
 * presenter must handle.
 */
package ru.telnelor.mrm.feature.menu

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface MenuContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * Moxy replays this command on reattach and keeps only the latest value, so the checklist
         * indicator shows the result of the most recent query.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun hasNotFilledChecklists(value: Boolean)

        /**
         * The dialogs and the navigation below run once and are not repeated when the view is
         * recreated.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showDialogLocationProvider()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showExitDialog()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun gotoAuth()
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun hasNotFilledChecklists(): Boolean
        suspend fun hasLocationProvider(): Boolean
        suspend fun deleteToken()
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun onRequestNotFilledChecklists()
        abstract fun onExitClick()
        abstract fun onExit()
    }
}
