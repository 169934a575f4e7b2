/*
 * Covers the main screen after login: each menu entry opens its screen with an up arrow, and the
 * back key or the toolbar arrow returns to the menu; a checklist begun and not filled adds a menu
 * button; with location providers off, a prompt leads to the system location settings; exit asks
 * for confirmation, keeps the session on "No", and on "Yes" blanks the token and restarts the
 * login activity. Permissions from AuthTest are granted before each test. Started-activity intents
 * are drained before an action, so the assertions see only what that action started.
 */
package ru.telnelor.mrm.feature.main

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.auth.AuthActivity
import ru.telnelor.mrm.feature.auth.AuthTest
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.instruction.InstructionFragment
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentAlert

/** The main screen: its toolbar, the menu, the screens the menu opens, and the exit. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Grants the permission list AuthTest publishes before each test.
     */
    @Before
    fun grantPermissions() = shadowOf(app).grantPermissions(*AuthTest.PERMISSIONS)

    /** The intents of the activities started since the last call. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Casts the current screen to MenuFragment, so the call fails if another screen is on top.
     */
    private fun menuView(main: MainActivity, id: Int): View =
        (AppDriver.screen(main) as MenuFragment).requireView().findViewById(id)

    /**
     * True when the action bar's display options include the home-as-up flag.
     */
    private fun upArrowShown(main: MainActivity) =
        main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    /**
     * The toolbar's first ImageButton child is taken as its navigation arrow.
     */
    private fun toolbarArrow(main: MainActivity): View {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        return (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }
    }

    @Test
    fun menuEntriesOpenTheirScreensAndBackOrTheArrowReturns() {
        val main = AppDriver.loginToMain()
        assertEquals(app.getString(R.string.menu_fragment_title), main.supportActionBar?.title)
        assertFalse(upArrowShown(main))
        // No unfinished run exists yet, so the button is hidden.
        assertEquals(View.GONE, menuView(main, R.id.buttonNotFilledChecklists).visibility)
        // a checklist begun and not filled: the menu shows its button when it comes back on screen
        val now = System.currentTimeMillis() / 1000
        // The status is written straight to the repository while the menu is shown; the button
        // only appears after the menu comes back on screen.
        app.get<ChecklistRepository>().insertChecklistStatus(ChecklistStatus(now, 1001, 11, 0))
        val entries = listOf<Pair<Int, Class<out Fragment>>>(
            R.id.textViewPlan to PlansCalendarFragment::class.java,
            R.id.textViewChecklist to StoreListFragment::class.java,
            R.id.textViewHistory to HistoryTableFragment::class.java,
            R.id.textViewReport to ReportEmployeeFragment::class.java,
            R.id.textViewNotification to NotificationChecklistFragment::class.java,
            R.id.textViewInstruction to InstructionFragment::class.java)
        // Even indexes return with the back key and odd ones with the arrow, so the six entries
        // cover each way three times.
        entries.forEachIndexed { i, (id, type) ->
            AppDriver.open(main, menuView(main, id), type)
            assertTrue(type.simpleName, upArrowShown(main))
            if (i % 2 == 0) main.onBackPressed() else toolbarArrow(main).performClick()
            // The wait's result is ignored; the next assertion reports the failure with the
            // screen's name.
            Host.waitFor(15_000) { AppDriver.screen(main) is MenuFragment }
            assertTrue("back from ${type.simpleName}", AppDriver.screen(main) is MenuFragment)
            assertFalse(upArrowShown(main))
        }
        // After returning to the menu, the inserted status now shows the button.
        val button = menuView(main, R.id.buttonNotFilledChecklists)
        assertEquals(View.VISIBLE, button.visibility)
        AppDriver.open(main, button, ChecklistsForFillFragment::class.java)
        main.onBackPressed()
        Host.waitFor(15_000) { AppDriver.screen(main) is MenuFragment }
        assertTrue(AppDriver.screen(main) is MenuFragment)
    }

    @Test
    fun promptToSwitchOnLocationOpensTheSystemSettings() {
        // Both providers are switched off before login, so the menu finds no location source.
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val main = AppDriver.loginToMain()
        val message = app.getString(R.string.menu_fragment_dialog_location_provider_message)
        // Matches on the message text, so any other dialog shown at the same time is skipped.
        fun prompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        Host.waitFor(15_000) { prompt() != null }
        val dialog = prompt() ?: error("no prompt to switch on the location provider")
        // Drains earlier activity intents so only the one the button starts is counted.
        started()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.waitFor(500)
        // Exactly one activity was started, and it is the location settings screen.
        assertEquals(listOf(Settings.ACTION_LOCATION_SOURCE_SETTINGS), started().map { it.action })
    }

    @Test
    fun exitAfterConfirmationBlanksTheTokenAndShowsTheLoginForm() {
        val main = AppDriver.loginToMain()
        // Drains intents from the login, so later checks see only what exit starts.
        started()
        val menu = AppDriver.screen(main) as MenuFragment
        menuView(main, R.id.textViewExit).performClick()
        // The confirmation is a dialog fragment in the menu's child manager, found by its tag.
        Host.waitFor(15_000) { menu.childFragmentManager.findFragmentByTag(DialogFragmentAlert.TAG) != null }
        val alert = menu.childFragmentManager.findFragmentByTag(DialogFragmentAlert.TAG) as DialogFragmentAlert
        assertEquals(app.getString(R.string.menu_fragment_dialog_exit_title),
            alert.dialog!!.findViewById<TextView>(android.R.id.message)?.text.toString())
        // "No" keeps the session
        (alert.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.waitFor(500)
        // "No" leaves the token in place and starts nothing.
        assertTrue(app.get<UserRepository>().getUser().token.isNotEmpty())
        assertEquals(emptyList<Intent>(), started())

        menuView(main, R.id.textViewExit).performClick()
        // The earlier fragment may still be found by tag, so the wait also requires its dialog to
        // be showing.
        Host.waitFor(15_000) { (menu.childFragmentManager.findFragmentByTag(DialogFragmentAlert.TAG) as? DialogFragmentAlert)?.dialog?.isShowing == true }
        val again = menu.childFragmentManager.findFragmentByTag(DialogFragmentAlert.TAG) as DialogFragmentAlert
        (again.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits up to 5 s for the activity the confirmation starts; null if none.
        val intent = AppDriver.awaitStarted(main, 5_000)
        assertEquals(AuthActivity::class.java.name, intent?.component?.className)
        assertNotNull(intent)
        // Exactly these two flags, so the login activity replaces the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent!!.flags)
        val user = app.get<UserRepository>().getUser()
        // Exit blanks the token but keeps the domain login.
        assertEquals("", user.token)
        assertEquals(AppDriver.LOGIN, user.domainLogin)
        // Starting the login activity from that intent shows the login form group.
        val auth = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        Host.waitFor(300)
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.groupLogin).visibility)
        // The login screen starts no further activity.
        assertEquals(emptyList<Intent>(), started())
    }
}
