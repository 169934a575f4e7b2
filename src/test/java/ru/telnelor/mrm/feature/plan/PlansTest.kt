/*
 * Robolectric tests of the plan screens: the calendar with its per-day counts, the list for
 * choosing stores, the confirm screen and deleting plans. Expected values come from the server
 * through the app's own PlanRepository calls wrapped in io and executeRequest, then are compared
 * with what the screens show. Views are reached by scrolling RecyclerViews into place with row,
 * walking view trees with all, and by reflection into MaterialCalendarView's day views and
 * SwipeRefreshLayout's listener. Plan syncs started by the screens are read from Robolectric's
 * queue of started services, which startedPlanSyncs empties, so tests drain it before the step
 * they check.
 */
package ru.telnelor.mrm.feature.plan

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.net.ConnectivityManager
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import host.Host
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.sync.SyncRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmFragment
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.testing.AppDriver.io
import ru.telnelor.mrm.toolkit.android.calendar.PlansDaySpan
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Plans as sokolova.ei (stores 1001-1006) against the server stand-in, from the menu. The stand-in's
 * seeds for her: 1003 two days ago, 1001 and 1004 tomorrow (1004 also by Гусева, ССК), 1002 in 3 days,
 * 1005 in 6 days; 1004 is her problem store. Other tests share the stand-in, so each test works on its
 * own days and reads from the server what others may change.
 */
@RunWith(RobolectricTestRunner::class)
class PlansTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val plans get() = app.get<PlanRepository>()
    /**
     * Store ids and the names their rows show; storeRow finds a row by looking up its id's name
     * here.
     */
    private val names = mapOf(1001L to "Продукты Рядом №12", 1002L to "Продукты Рядом №15", 1003L to "Продукты Рядом ГМ Тула",
        1004L to "Продукты Рядом №21", 1005L to "Продукты Рядом №24", 1006L to "Продукты Рядом №27")

    /**
     * Waits up to 10 s for a match, ignores the wait's result, then asserts once more so a timeout
     * fails showing both expected and actual values.
     */
    private fun <T> eventually(expected: T, actual: () -> T) {
        Host.waitFor(10_000) { actual() == expected }
        assertEquals(expected, actual())
    }

    /**
     * A new Calendar offset by whole days from now, keeping the current time of day.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }
    /**
     * The dd.MM.yyyy form matches the date shown in the screens' header rows.
     */
    private fun label(c: Calendar) = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(c.time)
    /**
     * plantime is in seconds, so it is scaled to milliseconds; comparing CalendarDay values
     * ignores the time of day.
     */
    private fun sameDay(seconds: Long, c: Calendar) = CalendarDay.from(Date(seconds * 1000)) == CalendarDay.from(c)

    /** The user's plans on the server that day (deleted ones too), asked with the app's own get_plan. */
    private fun serverPlans(c: Calendar) =
        io { executeRequest(plans.getAll(c.time, app.get<UserRepository>().getUser())) }.filter { sameDay(it.plantime, c) }

    /**
     * Collects the view and all its descendants of the given type, depth first, parents before
     * children.
     */
    private fun <T : View> all(v: View, type: Class<T>): List<T> = (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), type) } else emptyList())

    /** Scrolls the list to [pos] as the user would and returns that row. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Scrolling alone does not bind the row, so this waits up to 15 s for its view holder; the
        // !! throws if it never appears.
        rv.scrollToPosition(pos)
        Host.waitFor(15_000) { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun list(f: Fragment, id: Int) = f.requireView().findViewById<RecyclerView>(id)
    /**
     * Positions 0 and 1 hold the header rows (on the calendar, the calendar and the date label),
     * so store rows start at 2; each row is scrolled to, so long lists are read in full.
     */
    private fun storeNames(rv: RecyclerView) = (2 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.textViewStoreName).text.toString() }
    /**
     * A store's position is its index among the store names, offset by the two header rows.
     */
    private fun storeRow(rv: RecyclerView, id: Long) = row(rv, 2 + storeNames(rv).indexOf(names[id]))

    // ---- the calendar -----------------------------------------------------------------------
    private fun openCalendar(main: MainActivity) = AppDriver.open(main, main.findViewById(R.id.textViewPlan), PlansCalendarFragment::class.java)
    /**
     * The calendar widget lives in the list's first row.
     */
    private fun calendar(cal: Fragment) = row(list(cal, R.id.recyclerViewCalendar), 0).findViewById<MaterialCalendarView>(R.id.calendarView)
    /**
     * Picks the day cell by its class's simple name and by calling getDate through reflection;
     * first throws if the day is not among the cells shown.
     */
    private fun dayView(cal: Fragment, c: Calendar) = all(calendar(cal), TextView::class.java).first {
        it.javaClass.simpleName == "DayView" && it.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(it) == CalendarDay.from(c)
    }

    /** The number the calendar draws on the day, or null where it draws none. */
    private fun countOn(cal: Fragment, c: Calendar): Int? {
        val text = dayView(cal, c).text as? Spanned ?: return null
        var drawn: String? = null
        val canvas = object : Canvas() {
            override fun drawText(t: String, x: Float, y: Float, paint: Paint) { drawn = t }
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {}
        }
        // Each span is drawn with fixed bounds 0 to 40 by 0 to 20 over the whole text.
        text.getSpans(0, text.length, PlansDaySpan::class.java).forEach { it.drawBackground(canvas, Paint(), 0, 40, 0, 10, 20, text, 0, text.length, 0) }
        return drawn?.toInt()
    }

    /** Pages to the day's month as the arrows do and taps the day. */
    private fun showDay(cal: Fragment, c: Calendar) {
        val shown = calendar(cal).currentDate
        // Year difference times 12 plus month difference: a day one year ahead and two months back
        // gives 12 - 2 = 10 pages forward, a negative result pages back.
        val months = (c.get(Calendar.YEAR) - shown.year) * 12 + c.get(Calendar.MONTH) - shown.month
        repeat(Math.abs(months)) { if (months > 0) calendar(cal).goToNext() else calendar(cal).goToPrevious() }
        // The pause is taken only after paging; the 500 ms below lets the tapped day's list load.
        if (months != 0) Host.waitFor(1_500)
        dayView(cal, c).performClick()
        Host.waitFor(500)
    }

    private fun dayStores(cal: Fragment) = storeNames(list(cal, R.id.recyclerViewCalendar))
    private fun planRow(cal: Fragment, id: Long) = storeRow(list(cal, R.id.recyclerViewCalendar), id)

    private fun deletePlan(cal: Fragment, id: Long, confirm: Boolean) {
        // Taps the row's delete icon, checks the confirmation text and presses the positive button
        // to confirm or the negative one to cancel.
        planRow(cal, id).findViewById<View>(R.id.appCompatImageViewDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Удалить магазин из плана?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(if (confirm) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.waitFor(500)
    }

    private fun pullToRefresh(cal: Fragment) {
        // What the layout hands a pull released past its threshold to (the gesture's animation needs drawing).
        val swipe = cal.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * nextStartedService removes each intent it returns until the queue is empty, so a call also
     * discards earlier starts; only PlansSyncService intents are kept.
     */
    private fun startedPlanSyncs() = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.component?.className == PlansSyncService::class.java.name }.toList()

    // ---- choosing stores ----------------------------------------------------------------------
    private fun openAddList(main: MainActivity, cal: Fragment): PlansAddListFragment {
        // Opens the store list from the add button and waits until all six store names are listed.
        val add = AppDriver.open(main, cal.requireView().findViewById(R.id.floatingActionButtonAddPlan), PlansAddListFragment::class.java)
        eventually(names.values.toSet()) { storeNames(list(add, R.id.recyclerViewStores)).toSet() }
        return add
    }

    /**
     * The filter toggles sit in the list's first row; the short pause lets the list refilter.
     */
    private fun toggle(rv: RecyclerView, id: Int) {
        row(rv, 0).findViewById<View>(id).performClick()
        Host.waitFor(300)
    }

    @Test
    fun calendarCountsPlansRefreshesDeletesAndOpensTheStore() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        // Every day of the current month, each as its own Calendar.
        val month = (1..day(0).getActualMaximum(Calendar.DAY_OF_MONTH)).map { d -> day(0).apply { set(Calendar.DAY_OF_MONTH, d) } }
        // Expected: for each day with at least one not-deleted server plan, that count; actual:
        // the days on which the calendar draws a number, with the number.
        eventually(month.associate { d -> d.get(Calendar.DAY_OF_MONTH) to serverPlans(d).count { it.deleted == 0 } }.filterValues { it > 0 }) {
            month.mapNotNull { d -> countOn(cal, d)?.let { d.get(Calendar.DAY_OF_MONTH) to it } }.toMap()
        }

        // Another device plans 1002 in four days and this one forgets its history: a pull brings both.
        val target = day(4)
        showDay(cal, target)
        // The target day starts with no plans in the list.
        assertEquals(emptyList<String>(), dayStores(cal))
        // Creates the plan through the app's own repository call with ACTION_CREATE, as another
        // device would.
        io { executeRequest(plans.addPlansAsync(listOf(PlanSync(1002, target.timeInMillis / 1000, PlanSync.ACTION_CREATE)), app.get<UserRepository>().getUser())) }
        val db = app.get<MrmRoomDatabase>()
        // Empties the history table and sets the plans history sync time to the epoch, so the
        // refresh must fetch the whole history.
        io { db.history().delete(db.history().getAll()); app.get<SyncRepository>().savePlansHistorySyncTime(Date(0)) }
        pullToRefresh(cal)
        eventually(1) { countOn(cal, target) }
        eventually(listOf(names[1002])) { dayStores(cal) }
        // The date header is the list's second row.
        assertEquals("Планы на ${label(target)}", row(list(cal, R.id.recyclerViewCalendar), 1).findViewById<TextView>(R.id.textViewPlansDate).text)
        assertTrue(planRow(cal, 1002).findViewById<TextView>(R.id.textViewChecklistStatistic).text.startsWith("Проверок: "))

        // Deleting it, once confirmed, sends delete_plan.
        deletePlan(cal, 1002, confirm = true)
        eventually(emptyList<String>()) { dayStores(cal) }
        // The server keeps the plan and marks it deleted instead of dropping it.
        eventually(1) { serverPlans(target).single { it.storeId == 1002L }.deleted }

        // A plan opens the checklists of its store. The day's rows come in as inserted ones.
        val inserted = mutableListOf<Pair<Int, Int>>()
        list(cal, R.id.recyclerViewCalendar).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        showDay(cal, day(1))
        eventually(true) { names[1001] in dayStores(cal) }
        // After tapping the day, exactly one insertion is seen, at position 2 and covering all the
        // day's store rows.
        assertEquals(listOf(2 to dayStores(cal).size), inserted)
        AppDriver.open(main, planRow(cal, 1001), SelectFragment::class.java)
        eventually(true) { AppDriver.texts(main).any { it.startsWith(names[1001]!!) } }
    }

    @Test
    fun addListShowsVisitorsAndConfirmsTheChosenStores() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        val target = day(1)
        showDay(cal, target)
        val add = openAddList(main, cal)
        val rv = list(add, R.id.recyclerViewStores)
        // The store list's date header is its second row.
        assertEquals("Магазины для плана на ${label(target)}", row(rv, 1).findViewById<TextView>(R.id.textViewStoresDate).text)
        // Another's visit marks the row; the user's own alone does not.
        fun visitors(id: Long) = all(storeRow(rv, id).findViewById(R.id.linearLayoutVisitors), TextView::class.java).map { it.text.toString() }
        // The resource id the row's background drawable was created from.
        fun background(id: Long) = shadowOf(storeRow(rv, id).background).createdFromResId
        assertTrue("ССК Гусева М.П." in visitors(1004))
        assertEquals(R.drawable.shape_ripple_effect_background_light_yellow, background(1004))
        assertEquals(listOf("ТМ Соколова Е.И."), visitors(1001))
        assertEquals(R.drawable.shape_ripple_effect, background(1001))

        val button = add.requireView().findViewById<Button>(R.id.buttonConfirmPlan)
        // The confirm button stays disabled until at least one store is chosen.
        assertFalse(button.isEnabled)
        storeRow(rv, 1006).performClick()
        assertTrue(button.isEnabled)
        val confirm = AppDriver.open(main, button, PlansConfirmFragment::class.java)
        eventually(listOf("Магазины в плане на ${label(target)}:", "1. ПРОДУКТЫ РЯДОМ №27, УЛ. ПАХОМОВА, 5")) {
            Host.visibleTexts(list(confirm, R.id.recyclerViewConfirm))
        }
    }

    @Test
    fun confirmingStoresThePlansStartsTheSyncAndTheCalendarShowsThem() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        val target = day(5)
        showDay(cal, target)
        val add = openAddList(main, cal)
        val rv = list(add, R.id.recyclerViewStores)
        // Tapping the row and tapping its checkbox both select a store.
        storeRow(rv, 1005).performClick()
        storeRow(rv, 1006).findViewById<View>(R.id.checkboxStore).performClick()
        val confirm = AppDriver.open(main, add.requireView().findViewById(R.id.buttonConfirmPlan), PlansConfirmFragment::class.java)
        // Three items: the header and the two chosen stores.
        eventually(3) { list(confirm, R.id.recyclerViewConfirm).adapter!!.itemCount }
        // Drains syncs started earlier so the one started by confirming can be picked out below.
        startedPlanSyncs()

        confirm.requireView().findViewById<View>(R.id.buttonSetPlans).performClick()
        val header = { row(list(confirm, R.id.recyclerViewConfirm), 0) }
        eventually("Запланировано магазинов: 2 на ${label(target)}") { header().findViewById<TextView>(R.id.textViewConfirm)?.text?.toString() }
        // Confirming must start exactly one plan sync.
        val sync = startedPlanSyncs().single()

        // The checks below read cal, the calendar fragment opened at the start of the test.
        AppDriver.open(main, header().findViewById(R.id.textViewPlan), PlansCalendarFragment::class.java)
        eventually(setOf(names[1005], names[1006])) { dayStores(cal).toSet() }
        eventually(2) { countOn(cal, target) }

        // The started sync sends them to the server.
        Robolectric.buildService(PlansSyncService::class.java, sync).create().startCommand(0, 1)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        eventually(setOf(1005L, 1006L)) { serverPlans(target).filter { it.deleted == 0 }.map { it.storeId }.toSet() }
    }

    // ---- rules ----------------------------------------------------------------------------------
    @Test
    fun storeListFiltersBySearchFreeProblemAndSelected() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        showDay(cal, day(1))
        val add = openAddList(main, cal)
        val rv = list(add, R.id.recyclerViewStores)

        // The window must contain exactly one SearchView; single throws otherwise.
        val search = all(main.window.decorView, SearchView::class.java).single()
        // A lower-case query must still match the one store whose name contains it in upper case.
        search.setQuery("гм", false)
        eventually(listOf(names[1003])) { storeNames(rv) }
        search.setQuery("", false)
        eventually(6) { storeNames(rv).size }

        // Free: no store that the user or a colleague visits that day (1001 hers, 1004 hers and Гусевой).
        toggle(rv, R.id.toggleButtonFreeForVisit)
        // Waits until the list is no longer all six stores.
        eventually(false) { storeNames(rv).size == 6 }
        assertTrue(storeNames(rv).containsAll(listOf(names[1005], names[1006])))
        assertFalse(storeNames(rv).any { it == names[1001] || it == names[1004] })
        toggle(rv, R.id.toggleButtonFreeForVisit)

        // Problem: only problem stores, each with one line per checking role in their order.
        toggle(rv, R.id.toggleButtonProblemStore)
        // Problem stores are the store ids found in the completed checklist history.
        val problem = io { app.get<MrmRoomDatabase>().completedChecklistHistory().getStoreIds() }.map { names[it] }.toSet()
        eventually(problem) { storeNames(rv).toSet() }
        val row = storeRow(rv, 1004)
        // Each problem row carries five info lines, one per checking role, read in their layout
        // order.
        val lines = listOf(R.id.textViewChecklistInfoFirst, R.id.textViewChecklistInfoSecond, R.id.textViewChecklistInfoThird,
            R.id.textViewChecklistInfoFourth, R.id.textViewChecklistInfoFifth).map { row.findViewById<TextView>(it).text.toString() }
        assertTrue(lines[0], lines[0].startsWith("Соколова Е.И., Территориальный менеджер, "))
        assertEquals("Региональный директор: проверок нет", lines[1])
        assertTrue(lines[2], lines[2].startsWith("Гусева М.П., Специалист службы качества, "))
        assertEquals(listOf("Менеджер по санитарии: проверок нет", "Специалист по охране труда: проверок нет"), lines.drop(3))

        // Selected: only the chosen stores, whatever else is on.
        row.performClick()
        toggle(rv, R.id.toggleButtonSelectedStores)
        toggle(rv, R.id.toggleButtonProblemStore)
        eventually(listOf(names[1004])) { storeNames(rv) }
        assertTrue(storeRow(rv, 1004).findViewById<CheckBox>(R.id.checkboxStore).isChecked)
    }

    @Test
    fun deletingAsksFirstAndTheDeletedPlanLeavesTheDayEvenOffline() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        val target = day(6)
        showDay(cal, target)
        eventually(true) { names[1005] in dayStores(cal) }
        // The day's count of not-deleted plans on the server, which the calendar must match.
        val count = serverPlans(target).count { it.deleted == 0 }
        eventually(count) { countOn(cal, target) }
        // Cancelling the dialog keeps the plan listed.
        deletePlan(cal, 1005, confirm = false)
        assertTrue(names[1005] in dayStores(cal))

        // Drains earlier sync starts so the count below sees only the start caused by the delete.
        startedPlanSyncs()
        // The network goes: this app's HTTP client takes no more calls.
        app.get<OkHttpClient>().dispatcher().executorService().shutdown()
        deletePlan(cal, 1005, confirm = true)
        eventually(false) { names[1005] in dayStores(cal) }
        // The drawn count drops by one; with a single plan left, none, so no number is drawn: 2
        // becomes 1, 1 becomes null.
        eventually(if (count > 1) count - 1 else null) { countOn(cal, target) }
        // Kept for the plan sync, which the screen starts.
        assertTrue(io { plans.getPlansForSync() }.any { it.storeId == 1005L && it.action == PlanSync.ACTION_DELETE })
        // Exactly one plan sync has been started since the drain.
        assertEquals(1, startedPlanSyncs().size)
    }

    @Test
    fun pastDaysOfferNeitherDeletingNorAddingPlans() {
        val main = AppDriver.loginToMain()
        val cal = openCalendar(main)
        val fab = cal.requireView().findViewById<View>(R.id.floatingActionButtonAddPlan)
        // Two days back, the plan row has no delete icon and the add button is hidden.
        showDay(cal, day(-2))
        eventually(true) { names[1003] in dayStores(cal) }
        assertEquals(View.GONE, planRow(cal, 1003).findViewById<View>(R.id.appCompatImageViewDelete).visibility)
        eventually(View.GONE) { fab.visibility }

        // For tomorrow both come back.
        showDay(cal, day(1))
        eventually(true) { names[1001] in dayStores(cal) }
        assertEquals(View.VISIBLE, planRow(cal, 1001).findViewById<View>(R.id.appCompatImageViewDelete).visibility)
        eventually(View.VISIBLE) { fab.visibility }
    }
}
