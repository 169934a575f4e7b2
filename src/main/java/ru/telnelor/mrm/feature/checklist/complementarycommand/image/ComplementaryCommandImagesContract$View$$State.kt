/*
 * Records view calls for the Moxy MVP library so they can be replayed to views that attach later.
 * Each method wraps its arguments in a command and passes it to mViewCommands.beforeApply, which
 * stores it according to the command's strategy. It then calls the same method on every attached
 * view and reports afterApply. When no view is attached, the command just stays stored, and the
 * library applies it when a view attaches. showImages keeps only its newest call. The exit dialog
 * replaces everything stored before it. Cancellable dialogs are meant to run once.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent

class `ComplementaryCommandImagesContract$View$$State` :
    MvpViewState<ComplementaryCommandImagesContract.View>(),
    ComplementaryCommandImagesContract.View {

    override fun showImages(list: MutableList<MediaContent>, afterDelete: Boolean) {
        val command = ShowImagesCommand(list, afterDelete)
        mViewCommands.beforeApply(command)

        // afterApply is reached only when at least one view received the call. With no views, a
        // one-execution command stays queued until a view attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showImages(list, afterDelete)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showExitDialog(e: Throwable) {
        val command = ShowExitDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showExitDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(e: Throwable) {
        val command = ShowCancellableDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The second showCancellableDialog overload needs its own command class. It shares the tag of
     * the Throwable version but stores resource ids instead.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(titleResourceId, resourceId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * OneExecutionStateStrategy removes the command after it has been applied, so a dialog is not
     * shown again when the view is recreated.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<ComplementaryCommandImagesContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ComplementaryCommandImagesContract.View) {
            view.showCancellableDialog(this.titleResourceId, this.resourceId)
        }
    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<ComplementaryCommandImagesContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ComplementaryCommandImagesContract.View) {
            view.showCancellableDialog(this.throwable)
        }
    }

    /**
     * SingleStateStrategy clears all stored commands before keeping this one, so after a rotation
     * the restored view only shows the exit dialog.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<ComplementaryCommandImagesContract.View>(
                "showExitDialog",
                SingleStateStrategy::class.java
        ) {
        override fun apply(view: ComplementaryCommandImagesContract.View) {
            view.showExitDialog(this.throwable)
        }
    }

    /**
     * AddToEndSingleStrategy drops earlier showImages commands, so a reattached view receives only
     * the latest list and its afterDelete flag.
     */
    inner class ShowImagesCommand(
            val list: MutableList<MediaContent>,
            val afterDelete: Boolean
    ) :
        ViewCommand<ComplementaryCommandImagesContract.View>("showImages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ComplementaryCommandImagesContract.View) {
            view.showImages(this.list, this.afterDelete)
        }
    }
}
