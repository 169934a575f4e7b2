/*
 * Records every CommandListContract.View call as a command so Moxy can replay it to views that
 * attach later. Each method follows one pattern: it builds the command and passes it to
 * mViewCommands.beforeApply, then returns if no view is attached. Otherwise it calls the same
 * method on every attached view and then calls afterApply. Each nested command class pairs one
 * view method with a strategy, and the strategy decides whether the command is kept for replay.
 */
package ru.telnelor.mrm.feature.checklist.command

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.command.CommandListContract.View
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem

open class `CommandListContract$View$$State` : MvpViewState<View>(), View {
	/**
	 * When no view is attached, beforeApply has already queued the command, so it runs on attach;
	 * e.g. two calls while detached leave only the second store queued.
	 */
	override fun setStoreTitle(store: Store) {
		val command = SetStoreTitleCommand(store)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.setStoreTitle(store) }
		mViewCommands.afterApply(command)
	}

	override fun setChecklistTitle(checklist: Checklist) {
		val command = SetChecklistTitleCommand(checklist)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.setChecklistTitle(checklist) }
		mViewCommands.afterApply(command)
	}

	override fun showCommands(list: List<ChecklistCommandItem>) {
		val command = ShowCommandsCommand(list)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.showCommands(list) }
		mViewCommands.afterApply(command)
	}

	override fun showExitDialog(throwable: Throwable) {
		val command = ShowExitDialogCommand(throwable)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.showExitDialog(throwable) }
		mViewCommands.afterApply(command)
	}

	override fun showCancellableDialog(throwable: Throwable) {
		val command = ShowCancellableDialogCommand(throwable)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.showCancellableDialog(throwable) }
		mViewCommands.afterApply(command)
	}

	override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
		val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return
		mViews.forEach { view -> view.showCancellableDialog(titleResourceId, resourceId) }
		mViewCommands.afterApply(command)
	}

	/**
	 * This is a separate command for the overload that takes two resource ids; it shares the tag
	 * showCancellableDialog with the throwable variant.
	 */
	inner class ShowCancellableDialog1Command constructor(
		val titleResourceId: Int,
		val resourceId: Int
	):
		ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java
	) {
		override fun apply(view: View) {
			view.showCancellableDialog(titleResourceId, resourceId)
		}
	}

	/**
	 * With OneExecutionStateStrategy, the command is dropped after it is first applied, so the
	 * dialog is not shown again when a view reattaches.
	 */
	inner class ShowCancellableDialogCommand constructor(val throwable: Throwable):
		ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java
	) {
		override fun apply(view: View) {
			view.showCancellableDialog(throwable)
		}
	}

	/**
	 * SingleStateStrategy clears all earlier queued commands and keeps only this one, so after the
	 * exit dialog a reattached view replays nothing else.
	 */
	inner class ShowExitDialogCommand constructor(val throwable: Throwable):
		ViewCommand<View>("showExitDialog", SingleStateStrategy::class.java
	) {
		override fun apply(view: View) {
			view.showExitDialog(throwable)
		}
	}

	/**
	 * AddToEndSingleStrategy removes an earlier queued command of the same kind before adding this
	 * one, so only the latest list is replayed.
	 */
	inner class ShowCommandsCommand constructor(val list: List<ChecklistCommandItem>):
		ViewCommand<View>("showCommands", AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: View) {
			view.showCommands(list)
		}
	}

	/**
	 * As with the command list, only the latest checklist title is kept for replay.
	 */
	inner class SetChecklistTitleCommand constructor(val checklist: Checklist):
		ViewCommand<View>("setChecklistTitle", AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: View) {
			view.setChecklistTitle(checklist)
		}
	}

	/**
	 * Only the latest store title is kept for replay.
	 */
	inner class SetStoreTitleCommand constructor(val store: Store):
		ViewCommand<View>("setStoreTitle", AddToEndSingleStrategy::class.java
	) {
		override fun apply(view: View) {
			view.setStoreTitle(store)
		}
	}
}
