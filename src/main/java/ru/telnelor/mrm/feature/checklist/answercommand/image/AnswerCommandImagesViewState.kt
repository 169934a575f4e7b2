/*
 * Stands between the presenter and the fragment. Each view call is wrapped in a command, queued by
 * its strategy, sent to every attached view, and replayed to views that attach later. Besides
 * showImages, it covers the dialog methods the contract view inherits from its base view
 * interface.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent

class `AnswerCommandImagesContract$View$$State` : MvpViewState<AnswerCommandImagesContract.View>(),
    AnswerCommandImagesContract.View {


    /**
     * Holds the arguments of one showImages call so it can be replayed; its strategy keeps only
     * the latest such command in the queue.
     */
    inner class ShowImagesCommand(@JvmField val list: List<MediaContent>, @JvmField val afterDelete: Boolean)
      : ViewCommand<AnswerCommandImagesContract.View>("showImages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AnswerCommandImagesContract.View?) {
            view?.showImages(list, afterDelete)
        }
    }

    override fun showImages(list: List<MediaContent>, afterDelete: Boolean) {
        val command = ShowImagesCommand(list, afterDelete)
        // The command is queued before the views are checked, so a call made with no view attached
        // is kept and applied when a view attaches.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showImages(list, afterDelete)
        }

        // Lets the strategy drop or keep the command once every attached view has received it.
        mViewCommands.afterApply(command)
    }

    /**
     * The single-state strategy clears the queue and keeps only this command, so a replayed view
     * sees just the exit dialog.
     */
    inner class ShowExitDialogCommand(@JvmField val throwable: Throwable)
      : ViewCommand<AnswerCommandImagesContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: AnswerCommandImagesContract.View?) {
            view?.showExitDialog(throwable)
        }
    }

    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showExitDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The one-execution strategy delivers the command once and removes it after applying, so the
     * dialog is not shown again when the view is recreated.
     */
    inner class ShowCancellableDialogCommand(@JvmField val throwable: Throwable)
      : ViewCommand<AnswerCommandImagesContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AnswerCommandImagesContract.View?) {
            view?.showCancellableDialog(throwable)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showCancellableDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Uses the same tag as the throwable variant, but serves the overload that takes string
     * resource ids.
     */
    inner class ShowCancellableDialog1Command(@JvmField val titleResourceId: Int, @JvmField val resourceId: Int)
      : ViewCommand<AnswerCommandImagesContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AnswerCommandImagesContract.View?) {
            view?.showCancellableDialog(titleResourceId, resourceId)
        }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }
        for (view in mViews!!) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

        mViewCommands.afterApply(command)
    }
}
