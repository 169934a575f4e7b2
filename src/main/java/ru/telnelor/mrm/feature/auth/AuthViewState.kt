/*
 * Buffers calls to the auth view so that views attached later still receive them. Each method
 * wraps its arguments in a command and passes it to the command queue, which records it according
 * to the command's strategy. If views are attached, it then calls each one directly and runs
 * afterApply. The inner command classes replay one call on a view when state is restored. Opening
 * main and the exit dialog replace the queue, progress keeps only its newest value, and
 * cancellable dialogs are delivered once.
 */
package ru.telnelor.mrm.feature.auth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.feature.auth.AuthContract.View

class `AuthContract$View$$State` : MvpViewState<View>(), View {
    override fun showMain() {
        ShowMainCommand().apply {
            mViewCommands.beforeApply(this)
            // Null or empty mViews ends here; beforeApply has already queued the command, so it
            // reaches the next view to attach.
            if (mViews?.isEmpty() ?: return) return

            mViews.forEach { view -> view.showMain() }
            // Lets the strategy drop the command after delivery, which keeps one-execution
            // commands from replaying.
            mViewCommands.afterApply(this)
        }
    }

    override fun showProgress(value: Boolean) {
        ShowProgressCommand(value).apply {
            mViewCommands.beforeApply(this)
            if (mViews?.isEmpty() ?: return) return

            mViews.forEach { view -> view.showProgress(value) }
            mViewCommands.afterApply(this)
        }
    }

    override fun showExitDialog(e: Throwable) {
        ShowExitDialogCommand(e).apply {
            mViewCommands.beforeApply(this)
            if (mViews?.isEmpty() ?: return) return

            mViews.forEach { view -> view.showExitDialog(e) }
            mViewCommands.afterApply(this)
        }
    }

    override fun showCancellableDialog(e: Throwable) {
        ShowCancellableDialogCommand(e).apply {
            mViewCommands.beforeApply(this)
            if (mViews?.isEmpty() ?: return) return

            mViews.forEach { view -> view.showCancellableDialog(e) }
            mViewCommands.afterApply(this)
        }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        ShowCancellableDialog1Command(titleResourceId, resourceId).apply {
            mViewCommands.beforeApply(this)
            if (mViews?.isEmpty() ?: return) return

            mViews.forEach { view -> view.showCancellableDialog(titleResourceId, resourceId) }
            mViewCommands.afterApply(this)
        }
    }

    inner class ShowMainCommand :
        ViewCommand<View>("showMain", SingleStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showMain()
        }
    }

    inner class ShowProgressCommand(val value: Boolean) :
        ViewCommand<View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showProgress(value)
        }
    }

    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showExitDialog(throwable)
        }
    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(throwable)
        }
    }

    /**
     * Shares the name of the throwable overload's command and differs only in class and arguments.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }

}
