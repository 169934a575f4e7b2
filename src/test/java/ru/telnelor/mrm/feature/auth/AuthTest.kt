/*
 * Drives the login activity under Robolectric through AppDriver, covering form validation, a
 * refusal from the server, a stored session that skips the form, and the error codes that end a
 * session. State is read back through repositories resolved from Koin and by counting rows
 * directly in the Room database. Dialogs are found as the latest one ShadowDialog recorded, and
 * started activities are drained from the application's shadow, so each check sees only what
 * happened since the previous drain. Permissions are granted before every test.
 */
package ru.telnelor.mrm.feature.auth

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.sun.net.httpserver.HttpServer
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.testing.AppDriver
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

/** Login form, first sync, stored session and the session-ending replies (BasePresenter.handleApiError). */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val users get() = app.get<UserRepository>()
    /**
     * Current time in seconds, the unit that the status start times here use.
     */
    private val now get() = System.currentTimeMillis() / 1000

    /** The user has granted what BaseActivity asks for, so no permission screen starts. */
    @Before
    fun grantPermissions() = shadowOf(app).grantPermissions(*PERMISSIONS)

    /** The classes of the activities started since the last call. */
    private fun started(): List<String?> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()

    /**
     * Counts rows with raw SQL through Room's open helper, so any table can be checked without a
     * DAO; the table name is placed inside backticks in the query.
     */
    private fun count(table: String) = app.get<MrmRoomDatabase>().openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM `$table`").use { it.moveToFirst(); it.getInt(0) }

    /**
     * Inserts a status for store 1001 and checklist 11 that finishes 600 seconds after it starts,
     * and returns it.
     */
    private fun status(startTime: Long, status: Int) = ChecklistStatus(startTime, 1001, 11, status)
        .apply { finishTime = startTime + 600 }
        .also { app.get<ChecklistRepository>().insertChecklistStatus(it) }

    /**
     * Stores a user as if a login had already happened, with the given token, so that opening
     * AuthActivity starts from that session.
     */
    private fun storeSession(token: String) =
        users.setUser(User().apply { id = 202; domainLogin = AppDriver.LOGIN; displayName = "Соколова"; this.token = token; device = "test" })

    private fun error(auth: AuthActivity, id: Int) = auth.findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Both conditions must hold, so a form hidden behind the progress group does not count as
     * shown.
     */
    private fun formShown(auth: AuthActivity) =
        auth.findViewById<View>(R.id.groupLogin).visibility == View.VISIBLE &&
            auth.findViewById<View>(R.id.groupProgress).visibility == View.GONE

    /** Waits for a dialog other than [before] to show and returns it. */
    private fun awaitDialog(before: Dialog?): AlertDialog {
        // Polls for up to 15 seconds; the identity comparison with before skips a dialog already
        // handled in an earlier round.
        Host.waitFor(15_000) { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no new dialog", dialog !== before && dialog?.isShowing == true)
        return dialog as AlertDialog
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun goodLoginSyncsEverythingAndOpensMain() {
        val main = AppDriver.loginToMain()
        val user = users.getUser()
        assertEquals(AppDriver.LOGIN, user.domainLogin)
        assertEquals(202L, user.id)
        assertTrue(user.token.isNotEmpty())
        // config (showAnswerDirector is false by default, true on the server)
        assertTrue(app.get<SettingsRepository>().getConfig().showAnswerDirector)
        // every step of AuthInteractor.sync wrote its rows, and the incremental ones their sync time
        val tables = listOf("notification_store", "store", "plan", "plan_employee", "history", "checklist",
            "checklist_relation", "questions", "question_blocks", "question_types", "answer_command",
            "complementary_commands", "employees", "employee_roles", "completed_checklist_history",
            "order_role_relation", "sync_time")
        // associateWith keeps each table name next to its count, so the failure message names any
        // table left empty.
        val counts = tables.associateWith(::count)
        assertTrue("empty after sync: $counts", counts.values.all { it > 0 })
        // Six stores, the same number the store list shows under All in the checklist flow.
        assertEquals(6, counts["store"])
        assertTrue(AppDriver.screen(main) is MenuFragment)
    }

    @Test
    fun formChecksShowErrorsOnTheFieldsAndSendNothing() {
        Host.server
        val auth = AppDriver.submitLogin("", "")
        // A short pause lets the click's validation run before the field errors are read.
        Host.waitFor(300)
        val empty = app.getString(R.string.common_form_field_is_empty)
        assertEquals(empty, error(auth, R.id.textInputLayoutLogin))
        assertEquals(empty, error(auth, R.id.textInputLayoutPassword))
        // typing clears that field's error only
        auth.findViewById<TextView>(R.id.editTextLogin).text = AppDriver.LOGIN
        assertNull(error(auth, R.id.textInputLayoutLogin))
        assertEquals(empty, error(auth, R.id.textInputLayoutPassword))
        // 11 characters once trimmed, though 15 typed
        auth.findViewById<TextView>(R.id.editTextPassword).text = "  Sokolova!Tu  "
        auth.findViewById<View>(R.id.buttonEnter).performClick()
        Host.waitFor(500)
        assertNull(error(auth, R.id.textInputLayoutLogin))
        // Login now passes and the password field shows the too-short message; since the
        // 12-character password in the next test gets through the form, the limit after trimming
        // lies between 11 and 12.
        assertEquals(app.getString(R.string.auth_activity_change_password_new_password_small), error(auth, R.id.textInputLayoutPassword))
        assertTrue(formShown(auth))
        // No activity was started and no token was stored, so the rejected form led to no login.
        assertEquals(emptyList<String>(), started())
        assertEquals("", users.getUser().token)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndTheFormStays() {
        // 12 characters: the form lets it through, the server refuses it (code 122)
        val auth = AppDriver.submitLogin(AppDriver.LOGIN, "Sokolova!Tul")
        // Passing null accepts any dialog that is showing.
        val dialog = awaitDialog(null)
        assertEquals(app.getString(R.string.common_server_error_code_database_error_incorrect_password), dialog.message())
        Host.waitFor(200)
        assertTrue(formShown(auth))
        assertEquals(emptyList<String>(), started())
        assertEquals("", users.getUser().token)
        // the form takes a second try once the first has failed
        dialog.dismiss()
        auth.findViewById<TextView>(R.id.editTextPassword).text = AppDriver.PASSWORD
        auth.findViewById<View>(R.id.buttonEnter).performClick()
        // The second attempt reaches MainActivity, so the form stays usable after a failed first
        // attempt.
        assertEquals(MainActivity::class.java.name, AppDriver.awaitStarted(auth)?.component?.className)
    }

    @Test
    fun storedSessionSkipsTheFormSyncsAndOpensMain() {
        AppDriver.loginToMain()
        val token = users.getUser().token
        val day = 86_400L
        // A day is 86400 seconds, so old starts 30 days back and recent starts 1 day back, one on
        // each side of the 7-day limit.
        val old = status(now - 30 * day, 100)
        val recent = status(now - day, 100)
        // setup() takes the activity through create, start and resume, so the stored session is
        // acted on at once.
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, AppDriver.awaitStarted(auth)?.component?.className)
        assertFalse(formShown(auth))
        // AuthActivity is finishing itself after starting MainActivity.
        assertTrue(auth.isFinishing)
        assertEquals(token, users.getUser().token)
        // the sync ran to its last step: statuses sent before the config's 7 days are deleted
        val left = app.get<ChecklistRepository>().getNotSyncedChecklistStatuses().map { it.startTime }
        assertFalse(old.startTime in left)
        assertTrue(recent.startTime in left)
    }

    @Test
    fun endedSessionShowsTheExitDialogWhoseOkLeadsToTheLoginForm() {
        Host.server
        storeSession("stale-token")
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // the server stand-in answers an unknown session with code 102
        val dialog = awaitDialog(null)
        assertEquals(app.getString(R.string.common_server_error_code_password_expired_102), dialog.message())
        // The dialog cannot be cancelled, so the only way out is the OK button pressed below.
        assertFalse(shadowOf(dialog).isCancelable)
        // The token is already blank while the dialog is showing, before OK is pressed.
        assertEquals("", users.getUser().token)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val intent = AppDriver.awaitStarted(auth, 2_000)
        assertEquals(AuthActivity::class.java.name, intent?.component?.className)
        // The clear-task and new-task flags leave the login screen as the only activity in its
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent!!.flags)
        // The new activity, built from that intent, shows the form, and started() confirms it
        // moves on to no other screen.
        val login = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        Host.waitFor(300)
        assertTrue(formShown(login))
        assertEquals(emptyList<String>(), started())
    }

    @Test
    fun sessionEndingCodesClearAllDataOrBlankTheToken() {
        // A server that ends every session with the current code.
        val code = AtomicReference("")
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            ex.requestBody.readBytes()
            val body = """{"error":{"code":"${code.get()}","name":"AuthError","message":"ended"}}""".toByteArray()
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The earlier URL is saved here and restored in finally, so the shared server address
        // survives this test.
        val saved = System.getProperty("mrm.server.url")
        System.setProperty("mrm.server.url", "http://127.0.0.1:${server.address.port}/")
        try {
            var last: Dialog? = null
            // Five codes expected to wipe all local data and two expected only to blank the token,
            // each paired with its expected outcome.
            for ((c, clearsAll) in listOf("101", "104", "121", "123", "124").map { it to true } + listOf("102", "125").map { it to false }) {
                code.set(c)
                storeSession("token-$c")
                // A status row makes the wipe visible: 0 rows left means all data was cleared, and
                // 1 means only the token was blanked.
                status(now, 100)
                Robolectric.buildActivity(AuthActivity::class.java).setup()
                // Passing the previous round's dialog makes the wait ignore it, since it stays the
                // latest dialog until a new one shows.
                last = awaitDialog(last)
                val user = users.getUser()
                assertEquals(c, "", user.token)
                // Codes 102 and 125 keep the login; the other five also clear it.
                assertEquals(c, if (clearsAll) "" else AppDriver.LOGIN, user.domainLogin)
                assertEquals(c, if (clearsAll) 0 else 1, count("checklists_status"))
                // Empties every table so the next code starts from an empty database.
                app.get<MrmRoomDatabase>().clearAllTables()
            }
        } finally {
            if (saved == null) System.clearProperty("mrm.server.url") else System.setProperty("mrm.server.url", saved)
            server.stop(0)
        }
    }

    /**
     * The permissions that are granted before each test.
     */
    companion object {
        val PERMISSIONS = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
