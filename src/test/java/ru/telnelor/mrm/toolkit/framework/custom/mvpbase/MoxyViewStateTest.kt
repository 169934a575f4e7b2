/*
 * Sends commands to the view state that Moxy generates for AuthContract.View while no view is
 * attached, then attaches new RecordingView instances and compares the calls each one received.
 * presenterViewState asks MoxyReflector for AuthPresenter's view state, and attachNewView returns
 * the call log of one newly attached view. Attaching twice therefore shows what a view that comes
 * later gets replayed, as opposed to the first view.
 */
package ru.telnelor.mrm.toolkit.framework.custom.mvpbase

import com.arellomobile.mvp.MoxyReflector
import com.arellomobile.mvp.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.telnelor.mrm.feature.auth.AuthContract
import ru.telnelor.mrm.feature.auth.AuthPresenter
import ru.telnelor.mrm.feature.auth.`AuthContract$View$$State`

/**
 * Commands sent through a presenter's view state while no view is attached, and what a view gets
 * when it attaches, per strategy. AuthContract.View uses all three: showProgress is AddToEndSingle,
 * showCancellableDialog OneExecution, showExitDialog SingleState. Each attach uses a new view
 * instance, as a recreated screen does.
 */
class MoxyViewStateTest {

    /**
     * Each call is logged as a string with its arguments, so both the order and the values a view
     * received can be compared as one list.
     */
    private class RecordingView : AuthContract.View {
        val calls = mutableListOf<String>()
        override fun showMain() { calls += "showMain" }
        override fun showProgress(value: Boolean) { calls += "showProgress($value)" }
        override fun showExitDialog(throwable: Throwable) { calls += "showExitDialog(${throwable.message})" }
        override fun showCancellableDialog(throwable: Throwable) { calls += "showCancellableDialog(${throwable.message})" }
        override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) { calls += "showCancellableDialog($titleResourceId, $resourceId)" }
    }

    /** The view state Moxy gives AuthPresenter (MvpPresenter's constructor asks the registry). */
    @Suppress("UNCHECKED_CAST")
    private fun presenterViewState() =
        MoxyReflector.getViewState(AuthPresenter::class.java) as MvpViewState<AuthContract.View>

    /**
     * No earlier view is detached; each call only attaches one more new view and returns what that
     * view alone received.
     */
    private fun attachNewView(state: MvpViewState<AuthContract.View>) =
        RecordingView().also { state.attachView(it) }.calls

    @Test
    fun registryGivesEachPresenterItsOwnViewState() {
        // The registry gives the generated state class and a new instance on every call, so the
        // tests never share queued commands.
        val first = presenterViewState()
        assertTrue(first is `AuthContract$View$$State`)
        assertNotSame(first, presenterViewState())
    }

    @Test
    fun addToEndSingleReplaysOnlyTheLatestCommand() {
        val state = presenterViewState()
        (state as AuthContract.View).showProgress(true)
        // After the cast above, state is smart-cast to the view interface. This second
        // showProgress replaces the first one in the queue instead of being added after it.
        state.showProgress(false)

        assertEquals(listOf("showProgress(false)"), attachNewView(state))
        assertEquals(listOf("showProgress(false)"), attachNewView(state))
    }

    @Test
    fun oneExecutionWaitsForTheFirstViewAndIsNotReplayed() {
        val state = presenterViewState()
        (state as AuthContract.View).showCancellableDialog(1, 2)

        assertEquals(listOf("showCancellableDialog(1, 2)"), attachNewView(state))
        // The first view already ran the command, so nothing is left to replay to the second view.
        assertEquals(emptyList<String>(), attachNewView(state))
    }

    @Test
    fun singleStateDropsEveryEarlierCommand() {
        val state = presenterViewState()
        (state as AuthContract.View).showProgress(true)
        state.showCancellableDialog(Throwable("cancel"))
        state.showExitDialog(Throwable("exit"))

        // showExitDialog clears both showProgress and the cancellable dialog, and is itself
        // replayed to every view that attaches later.
        assertEquals(listOf("showExitDialog(exit)"), attachNewView(state))
        assertEquals(listOf("showExitDialog(exit)"), attachNewView(state))
    }
}
