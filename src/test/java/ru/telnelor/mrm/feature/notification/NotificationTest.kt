/*
 * Robolectric tests that drive the notification screens of a logged-in app and check every switch
 * against both the server and the local Room database. Each test seeds server state through
 * serverApi, logs in with AppDriver, opens the checklist list from the menu and, for one
 * checklist, its store list. It then clicks switches and polls with Host.waitFor until
 * serverStores (read back with get_notification) and cachedStores (read from notification_store)
 * show the expected ids. Rows are found by laying out the RecyclerView at a fixed size and keying
 * its children by their text, so every lookup runs layout again. Failures are seen through the
 * latest ShadowDialog.
 */
package ru.telnelor.mrm.feature.notification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import host.Host
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistFragment
import ru.telnelor.mrm.feature.notification.store.NotificationStoreFragment
import ru.telnelor.mrm.testing.AppDriver

/** Notifications: which checklists and stores the user is told about (menu -> Notifications). */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    /**
     * Both are getters, so each use fetches the current application and the database Koin provides
     * for it, instead of keeping one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = app.get<MrmRoomDatabase>()

    /**
     * The trailing numbers are the checklist ids that the serverApi calls below use for these
     * names.
     */
    private val daily = "Ежедневный обход магазина"     // 11
    private val fresh = "Контроль свежей продукции"     // 12
    private val audit = "Аудит службы качества"         // 13

    @Test
    fun checklistsShowTheirSwitchSearchAndSwitchingOffDeletesAllStores() {
        // Seeds the server before logging in: checklist 11 gets stores 1001 and 1002, 12 gets
        // 1003, and 13 loses all of them, so 11 and 12 should show on and 13 off.
        serverApi("set_ch_notification", mapOf("idchecklist" to 11, "add" to listOf(1001, 1002)))
        serverApi("set_ch_notification", mapOf("idchecklist" to 12, "add" to listOf(1003)))
        serverApi("set_ch_notification", mapOf("idchecklist" to 13, "del" to "ALL"))
        val main = AppDriver.loginToMain()
        val screen = openChecklists(main)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
        // waitFor's result is asserted, so a timeout fails the test instead of letting later
        // lookups throw "no row".
        assertTrue(Host.waitFor(15_000) { checklistRows(list).size == 3 })
        assertTrue(switchOf(checklistRow(list, daily)).isChecked)
        assertFalse(switchOf(checklistRow(list, audit)).isChecked)
        // A checklist that is off shows no arrow into its stores.
        assertEquals(View.INVISIBLE, checklistRow(list, audit).findViewById<View>(R.id.imageViewArrowRight).visibility)

        val search = searchView(main)
        // The query is upper case while the name is not, so matching must ignore case and leave
        // only the fresh checklist.
        search.setQuery("СВЕЖЕЙ", false)
        assertTrue(Host.waitFor(15_000) { checklistRows(list).keys == setOf(fresh) })
        search.setQuery("", false)
        assertTrue(Host.waitFor(15_000) { checklistRows(list).size == 3 })

        // Switching a checklist off must remove every store for checklist 11 on the server and in
        // the database, after which its row is disabled.
        switchOf(checklistRow(list, daily)).performClick()
        assertTrue(Host.waitFor(10_000) { serverStores(11).isEmpty() && cachedStores(11).isEmpty() })
        assertFalse(checklistRow(list, daily).isEnabled)

        // A checklist opens its stores; coming back reloads the list from the database.
        val stores = AppDriver.open(main, checklistRow(list, fresh), NotificationStoreFragment::class.java)
        assertTrue(Host.waitFor(15_000) { AppDriver.texts(main).any { it.startsWith("$fresh > ") } })
        assertTrue(stores.requireView().findViewById<RecyclerView>(R.id.recyclerViewStores).adapter!!.itemCount > 2)
        main.onBackPressed()
        assertTrue(Host.waitFor(15_000) { AppDriver.screen(main) is NotificationChecklistFragment })
        // The list is looked up again from the screen that is now current instead of reusing list
        // from before the store screen was opened.
        val list2 = AppDriver.screen(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
        // The view state first replays the list it last showed; wait for the reloaded one.
        assertTrue(Host.waitFor(15_000) { checklistRows(list2).size == 3 && !switchOf(checklistRow(list2, daily)).isChecked })
        // The fresh checklist stays on because only daily was switched off.
        assertTrue(switchOf(checklistRow(list2, fresh)).isChecked)
    }

    @Test
    fun storeSwitchesSendTheirStoresAndAreKeptInTheDatabase() {
        // Clears checklist 13 on the server so the test starts from no stores whatever earlier
        // tests left.
        serverApi("set_ch_notification", mapOf("idchecklist" to 13, "del" to "ALL"))
        val main = AppDriver.loginToMain()
        val list = openStores(main, audit)
        // Six rows means stores 1001 to 1006; storeRows skips the all row because that row has no
        // name view.
        assertTrue(Host.waitFor(15_000) { storeRows(list).size == 6 })
        assertFalse(switchOf(allRow(list)).isChecked)

        switchOf(storeRow(list, 1002)).performClick()
        // The reply rebinds the row after the database is written: wait until the progress hides.
        assertTrue(Host.waitFor(10_000) { serverStores(13) == setOf(1002L) && cachedStores(13) == setOf(1002L) && settled() })
        // By now the row has been rebound from the saved reply, so its switch shows the stored
        // state.
        assertTrue(switchOf(storeRow(list, 1002)).isChecked)
        switchOf(storeRow(list, 1002)).performClick()
        assertTrue(Host.waitFor(10_000) { serverStores(13).isEmpty() && cachedStores(13).isEmpty() && settled() })
        assertFalse(switchOf(storeRow(list, 1002)).isChecked)

        // The all switch sends every store at once: server and database must both hold exactly
        // 1001 to 1006, and every row switch then turns on.
        switchOf(allRow(list)).performClick()
        val mine = (1001L..1006L).toSet()
        assertTrue(Host.waitFor(10_000) { serverStores(13) == mine && cachedStores(13) == mine })
        assertTrue(Host.waitFor(10_000) { switchOf(allRow(list)).isChecked && storeRows(list).values.all { switchOf(it).isChecked } })
        // Turning all off again must empty both sides and clear every row switch.
        switchOf(allRow(list)).performClick()
        assertTrue(Host.waitFor(10_000) { serverStores(13).isEmpty() && cachedStores(13).isEmpty() })
        assertTrue(Host.waitFor(15_000) { storeRows(list).values.none { switchOf(it).isChecked } })
    }

    /** A checklist the server no longer knows: every set_ch_notification for it fails. */
    @Test
    fun failedRequestsShowTheErrorAndLeaveTheDatabaseAsItWas() {
        val main = AppDriver.loginToMain()
        val gone = "Снятый чек-лист"
        // Checklist 99 exists only in the local database, with one cached store 1001, so every
        // server call made for it fails.
        db.checklist().insertOrReplace(Checklist().apply { id = 99; name = gone; statusActive = Checklist.STATUS_ACTIVE })
        db.notificationStore().insertOrReplace(NotificationStore().apply { storeId = 1001; checklistId = 99 })
        val screen = openChecklists(main)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
        // Four rows: the three seeded checklists plus 99.
        assertTrue(Host.waitFor(15_000) { checklistRows(list).size == 4 })

        // Off for all stores fails: the error shows, the cached stores stay.
        switchOf(checklistRow(list, gone)).performClick()
        assertTrue(Host.waitFor(10_000) { errorShown() })
        // The failed off request leaves the cached store set exactly as it was.
        assertEquals(setOf(1001L), cachedStores(99))
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()

        // One store on fails: its switch goes back off; all on fails: the list reloads unchanged.
        val stores = openStoresOf(main, list, gone)
        // The store screen of 99 still lists the user's six stores.
        assertTrue(Host.waitFor(15_000) { storeRows(stores).size == 6 })
        switchOf(storeRow(stores, 1003)).performClick()
        // The failed store request turns that row's switch back off.
        assertTrue(Host.waitFor(10_000) { errorShown() && !switchOf(storeRow(stores, 1003)).isChecked })
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        switchOf(allRow(stores)).performClick()
        // The failed all request leaves the all switch off, store 1001 stays on from the cache,
        // 1003 stays off, and the cache is unchanged.
        assertTrue(Host.waitFor(10_000) { errorShown() && !switchOf(allRow(stores)).isChecked })
        assertTrue(switchOf(storeRow(stores, 1001)).isChecked)
        assertFalse(switchOf(storeRow(stores, 1003)).isChecked)
        assertEquals(setOf(1001L), cachedStores(99))
    }

    // ---- helpers -------------------------------------------------------------------------------

    private fun openChecklists(main: MainActivity) =
        AppDriver.open(main, main.findViewById(R.id.textViewNotification), NotificationChecklistFragment::class.java)

    /**
     * Opens the checklist screen, waits for the named row and hands over to openStoresOf,
     * returning the store list.
     */
    private fun openStores(main: MainActivity, checklist: String): RecyclerView {
        val list = openChecklists(main).requireView().findViewById<RecyclerView>(R.id.recyclerViewChecklists)
        assertTrue(Host.waitFor(15_000) { checklist in checklistRows(list) })
        return openStoresOf(main, list, checklist)
    }

    /** Turns the checklist on (if it is off) so its row opens, then opens its stores. */
    private fun openStoresOf(main: MainActivity, list: RecyclerView, checklist: String): RecyclerView {
        val row = checklistRow(list, checklist)
        if (!switchOf(row).isChecked) switchOf(row).performClick()
        // This is checked right after the click without waiting, so switching on must enable the
        // row at once.
        assertTrue(row.isEnabled)
        val screen = AppDriver.open(main, row, NotificationStoreFragment::class.java)
        return screen.requireView().findViewById(R.id.recyclerViewStores)
    }

    /** No request of the screen is running: its progress dialog is hidden. */
    private fun settled() = ShadowDialog.getLatestDialog()?.isShowing != true

    /**
     * True only when the latest dialog is an AlertDialog that is showing with the server error
     * string as its message; any other dialog gives false.
     */
    private fun errorShown(): Boolean {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return false
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
        return dialog.isShowing && message == app.getString(R.string.common_server_error_code_skip_post_parameter_302)
    }

    /**
     * Lays the list out at 480 by 4000 px so the RecyclerView binds every item that fits in that
     * height; items beyond it are not among the children returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Maps each row's checklist name to its row; rows without the name view are skipped, and with
     * duplicate names the last row wins.
     */
    private fun checklistRows(list: RecyclerView) =
        rows(list).mapNotNull { row -> row.findViewById<TextView>(R.id.textViewChecklistName)?.let { it.text.toString() to row } }.toMap()

    private fun checklistRow(list: RecyclerView, name: String) = checklistRows(list)[name] ?: error("no row $name")

    /** Store rows by store id: the row's name is the store's name in the local database. */
    private fun storeRows(list: RecyclerView): Map<Long, View> {
        // Names from the local store table map to ids; getValue throws if a row shows a name the
        // database lacks.
        val ids = db.store().getAll().associate { it.name to it.id }
        return rows(list).mapNotNull { row -> row.findViewById<TextView>(R.id.textViewName)?.let { ids.getValue(it.text.toString()) to row } }.toMap()
    }

    private fun storeRow(list: RecyclerView, id: Long) = storeRows(list)[id] ?: error("no row for store $id")

    /**
     * The all row is the first one that has a store switch but no name view; first throws if there
     * is none.
     */
    private fun allRow(list: RecyclerView) = rows(list).first { it.findViewById<View>(R.id.textViewName) == null && it.findViewById<View>(R.id.switchStore) != null }

    /**
     * Checklist rows carry switchChecklist and store rows switchStore, so one helper serves both
     * screens.
     */
    private fun switchOf(row: View): SwitchCompat =
        row.findViewById(R.id.switchChecklist) ?: row.findViewById(R.id.switchStore)

    private fun searchView(main: MainActivity): SearchView {
        // Depth-first search of the toolbar's view tree, returning the first SearchView found.
        fun find(v: View): SearchView? = v as? SearchView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        return find(main.findViewById(R.id.toolbar)) ?: error("no search field in the toolbar")
    }

    /**
     * Only rows with deleted = 0 count, so a store marked deleted counts as removed; use closes
     * the cursor.
     */
    private fun cachedStores(checklistId: Long): Set<Long> =
        db.query("SELECT storeId FROM notification_store WHERE checklistId = ? AND deleted = 0", arrayOf(checklistId)).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toSet()
        }

    /** The stores the server notifies this user about for the checklist. */
    private fun serverStores(checklistId: Long): Set<Long> =
        serverApi("get_notification", mapOf("date" to 0)).asJsonArray.map { it.asJsonObject }
            .filter { it["idchecklist"].asLong == checklistId && it["deleted"].asInt == 0 }.map { it["idstore"].asLong }.toSet()

    /** Calls the server stand-in directly as the test user (to set up and read back its state). */
    private fun serverApi(method: String, params: Map<String, Any>) = run {
        fun post(body: Map<String, Any>): JsonObject {
            val json = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(body))
            // Both requests go to app2/api.php on the URL of Host.server.
            val request = Request.Builder().url(Host.server.url() + "app2/api.php").post(json).build()
            return OkHttpClient().newCall(request).execute().use { Gson().fromJson(it.body()!!.string(), JsonObject::class.java) }
        }
        val login = mapOf("userlogin" to AppDriver.LOGIN, "password" to AppDriver.PASSWORD)
        val session = post(mapOf("method" to "createsession", "params" to login))["result"].asJsonObject["session"].asString
        post(mapOf("method" to method, "params" to params, "sessionid" to session, "userlogin" to AppDriver.LOGIN))["result"]
    }
}
