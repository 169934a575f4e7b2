/*
 * MVP view contract for the error dialogs. The Moxy strategy annotations decide which calls are
 * replayed when a view reattaches.
 */
package ru.telnelor.mrm.toolkit.framework.custom

import androidx.annotation.StringRes
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface View : MvpView
{
    // SingleStateStrategy clears earlier queued commands and keeps this one, so a recreated view
    // shows the exit dialog again.
    @StateStrategyType(value = SingleStateStrategy::class)
    fun showExitDialog(throwable: Throwable)

    // Runs once and is not replayed after the view reattaches.
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showCancellableDialog(throwable: Throwable)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showCancellableDialog(@StringRes titleResourceId: Int, @StringRes resourceId: Int)

}
