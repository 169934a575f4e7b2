/*
 * Logs in through AppDriver, writes finished runs of checklist 11 through the same interactors the
 * questions screen uses, then drives the history table with synthetic touches, popup-menu picks
 * and dialog buttons, and checks which store rows remain. Every test follows one order: fill runs,
 * open the table, settle so the debounced row flow delivers, then act and settle again before
 * asserting. Views are found by a depth-first walk of the hierarchy. Popup menus live in their own
 * windows, so they are reached through WindowManagerGlobal's private view list. The other tests
 * open a row's answers read-only and check where its photos come from, and list the commands of a
 * checked store.
 */
package ru.telnelor.mrm.feature.history

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.feature.checklist.questions.QuestionsContract
import ru.telnelor.mrm.feature.checklist.select.SelectContract
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsFragment
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsFragment
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.viewimages.ViewImagesFragment
import ru.telnelor.mrm.feature.viewimages.ViewImagesQuestionFragment
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.testing.AppDriver
import ru.telnelor.mrm.testing.AppDriver.rows
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.android.viewimages.MediaSource
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

/** History, as user sokolova.ei against the server stand-in: the table, a checklist's answers, the stores' commands. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1400dp-h3000dp")
class HistoryTest {
    /**
     * A getter, so each access reads the current test's application, from which Koin's get
     * resolves the app's interactors and repositories.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The names as the table's row headers show them; the trailing comments pair them with the
     * store ids passed to fill.
     */
    private val store12 = "Продукты Рядом №12" // 1001, Тула
    private val store21 = "Продукты Рядом №21" // 1004, Новомосковск

    /** Fills checklist 11 as the questions screen does: a new run, one answer a question (1 yes, 0 no), the end. */
    private fun fill(storeId: Long, answers: String, photoFor: Int? = null): Long = runBlocking {
        // The !! fails the test at once if no run was created; the run is keyed by its startTime
        // together with the store id and checklist 11.
        val run = app.get<SelectContract.Interactor>().createChecklistStatus(storeId, 11)!!
        val questions = app.get<QuestionsContract.Interactor>()
        val item = questions.getChecklistWithQuestions(run.startTime, storeId, 11, false)
        // Questions are flattened across blocks in order and zipped with the characters, so a
        // shorter answer string leaves the rest unanswered and extra characters are ignored; a -
        // '0' turns '1' into 1 and '0' into 0, so "11101111" gives 1, 1, 1, 0, 1, 1, 1, 1.
        item.questionBlockItems!!.flatMap { it.questions }.zip(answers.toList()).forEach { (q, a) ->
            questions.saveAnswer(Answer(run.startTime, storeId, 11, q.idQuestion, a - '0', Date().time / 1000))
        }
        if (photoFor != null) {
            // Copies a served photo into filesDir under a per-store name, which the answers test
            // later expects as the local photo's path.
            val file = File(app.filesDir, "answer_$storeId.png").apply { writeBytes(File("stubs/server/photos/501.png").readBytes()) }
            questions.saveAnswersPhoto(run.startTime, storeId, 11, photoFor, file.path)
        }
        // Ending the run comes after the answers and the photo are saved; the returned startTime
        // lets a test read the run's finish time back.
        questions.endChecklist(run.startTime, storeId, 11)
        run.startTime
    }

    /** The table takes its rows from a flow debounced by one second of the main looper's clock. */
    private fun settle() {
        // Real-time waits around the looper jump let background work post before the debounce
        // window opens and run after it fires; 1.1 s of main-looper time passes the one-second
        // debounce.
        Host.waitFor(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        Host.waitFor(300)
    }

    private fun openTable(main: MainActivity): Pair<HistoryTableFragment, TableView> {
        val table = AppDriver.open(main, main.findViewById(R.id.textViewHistory), HistoryTableFragment::class.java)
        settle()
        return table to table.requireView().findViewById(R.id.tableViewHistory)
    }

    /** A finger tap on the table, where [target] is drawn. */
    private fun tap(table: View, target: View) {
        // Converts the target's window position into the table's own coordinates and aims at its
        // centre: a table at (0, 100) and a 100×40 target at (200, 340) give x = 250, y = 260.
        val a = IntArray(2).also { table.getLocationInWindow(it) }
        val b = IntArray(2).also { target.getLocationInWindow(it) }
        val x = (b[0] - a[0] + target.width / 2).toFloat()
        val y = (b[1] - a[1] + target.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        // Both events share the down time t, and the up comes 50 ms later, so the table sees a
        // short tap rather than a long press.
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Host.waitFor(300)
    }

    /**
     * Pre-order depth-first search: the view itself, then each child subtree in index order; null
     * when nothing matches.
     */
    private fun first(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) first(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Exact match on the whole text, so a cell that only contains the string is not found.
     */
    private fun find(v: View, text: String) = first(v) { it is TextView && it.text.toString() == text }

    /** Picks [item] in the popup menu shown last (its own window). */
    @Suppress("UNCHECKED_CAST")
    private fun popupItem(item: String) {
        // The popup window is not part of the activity's hierarchy; the global window list holds
        // every window's root, and the last ListView found is the most recently added popup.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        val list = views.mapNotNull { first(it) { v -> v is ListView } as ListView? }.last()
        // first throws NoSuchElementException when no item has that text, which fails the test.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
        Host.waitFor(300)
    }

    /**
     * Tapping the header text opens that column's popup menu; the !! fails if the header text is
     * not drawn.
     */
    private fun columnMenu(tv: TableView, column: String, item: String) {
        tap(tv, find(tv, column)!!)
        popupItem(item)
    }

    /**
     * Waits first so the dialog fragment's transaction has committed; a missing tag fails the
     * cast.
     */
    private fun dialog(f: HistoryTableFragment, tag: String): android.app.Dialog {
        Host.waitFor(300)
        return (f.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
    }

    /**
     * Each label toggles its row's checked state, and the positive button applies all of them at
     * once.
     */
    private fun toggle(d: AlertDialog, vararg labels: String) {
        val list = d.listView
        for (label in labels) {
            val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == label }
            // getChildAt(i) takes the i-th laid-out row, which matches adapter position i only
            // while the list is unscrolled and that row is on screen.
            list.performItemClick(list.getChildAt(i), i, i.toLong())
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * setQuery with submit false only fills the field; the positive button applies it, and an
     * empty query clears that column's filter.
     */
    private fun search(d: AlertDialog, text: String) {
        d.findViewById<SearchView>(R.id.searchView)!!.setQuery(text, false)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Runs the toolbar item's action as a click would, then lets the table refresh.
     */
    private fun toolbarItem(main: MainActivity, id: Int) {
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        settle()
    }

    /**
     * Child 1 of the TableView holds the row headers, whose visible texts are the store names in
     * row order.
     */
    private fun stores(tv: TableView) = Host.visibleTexts(tv.getChildAt(1))

    /**
     * Matches on a substring of any visible text and throws if no row has it.
     */
    private fun row(rv: RecyclerView, text: String) = rows(rv).first { v -> Host.visibleTexts(v).any { it.contains(text) } }

    @Test
    fun tableShowsFinishedChecklistsSortsFiltersHidesClearsAndSends() {
        val main = AppDriver.loginToMain()
        // The start time is kept to look up this run's finish time.
        val start = fill(1001, "11101111")
        fill(1004, "00000001")
        val (table, tv) = openTable(main)

        assertEquals(listOf(store12, store21), stores(tv))
        // finishTime is in seconds, so it is multiplied by 1000 for Date and formatted dd.MM.yy as
        // the table prints it.
        val finish = app.get<ChecklistRepository>().getChecklistStatus(start, 1001, 11)!!.finishTime
        val texts = Host.visibleTexts(tv)
        for (t in listOf("Тула, ул. Советская, 47", "Супермаркет", "4.06", "Ежедневный обход магазина", "Операционные проверки",
                SimpleDateFormat("dd.MM.yy").format(Date(finish * 1000)), "Нужны координаты", "Новомосковск, ул. Комсомольская, 32", "0.31"))
            assertTrue("$t in $texts", t in texts)

        // Ascending order puts store21 (0.31) before store12 (4.06); descending restores the first
        // order.
        columnMenu(tv, "Рейтинг", "Сортировка")
        toggle(dialog(table, "STORE_RATING") as AlertDialog, "По возрастанию")
        assertEquals(listOf(store21, store12), stores(tv))
        columnMenu(tv, "Рейтинг", "Сортировка")
        toggle(dialog(table, "STORE_RATING") as AlertDialog, "По убыванию")
        assertEquals(listOf(store12, store21), stores(tv))

        columnMenu(tv, "Рейтинг", "Фильтр")
        // Toggling the low range drops store21 with 0.31 and leaves store12 with 4.06.
        toggle(dialog(table, "STORE_RATING") as AlertDialog, "Низкий (0 – 2,99)")
        assertEquals(listOf(store12), stores(tv))

        toolbarItem(main, R.id.filterItem)
        // Toggling the address entry hides the whole column: both its header and its cell text
        // disappear.
        toggle(dialog(table, "ROW_CHECK_FILTER") as AlertDialog, "Адрес")
        assertFalse("Адрес" in Host.visibleTexts(tv))
        assertFalse("Тула, ул. Советская, 47" in Host.visibleTexts(tv))

        // One toolbar action resets both the rating filter and the hidden column.
        toolbarItem(main, R.id.clearFilters)
        assertEquals(listOf(store12, store21), stores(tv))
        assertTrue("Адрес" in Host.visibleTexts(tv))

        // Drains the service intents queued so far, so the next read sees only the one the toolbar
        // item starts.
        while (shadowOf(app).nextStartedService != null) Unit
        toolbarItem(main, R.id.startService)
        assertEquals(ChecklistSyncService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test
    fun searchDateAndStatusFiltersNarrowTogetherAndResetAlone() {
        val main = AppDriver.loginToMain()
        fill(1001, "11101111")
        fill(1004, "00000001")
        val (table, tv) = openTable(main)

        columnMenu(tv, "Адрес", "Фильтр")
        // "комсом" matches only store21's "Комсомольская", written with a capital letter, so the
        // address match ignores case.
        search(dialog(table, "STORE_ADDRESS") as AlertDialog, "комсом")
        assertEquals(listOf(store21), stores(tv))
        columnMenu(tv, "Адрес", "Фильтр")
        search(dialog(table, "STORE_ADDRESS") as AlertDialog, "")
        assertEquals(listOf(store12, store21), stores(tv))

        // The store name has no column header: its menu opens from the corner.
        columnMenu(tv, "Магазин", "Фильтр")
        // This name filter stays in force through the date checks below.
        search(dialog(table, "STORE_NAME") as AlertDialog, "№12")
        assertEquals(listOf(store12), stores(tv))

        // Both runs finished today, so a finish-date filter set to yesterday leaves no rows.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        columnMenu(tv, "Завершён", "Фильтр")
        (dialog(table, "CHECK_LIST_FINISH_TIME") as DatePickerDialog).apply {
            updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        assertEquals(emptyList<String>(), stores(tv))
        columnMenu(tv, "Завершён", "Фильтр")
        (dialog(table, "CHECK_LIST_FINISH_TIME") as DatePickerDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle()
        assertEquals(listOf(store12), stores(tv))

        columnMenu(tv, "Статус", "Фильтр")
        // Toggling this status while the name filter is on empties the table.
        toggle(dialog(table, "CHECK_LIST_STATUS") as AlertDialog, "Не отправленные")
        assertEquals(emptyList<String>(), stores(tv))
    }

    @Test
    fun rowOpensItsAnswersReadOnlyWithServerAndLocalPhotos() {
        val main = AppDriver.loginToMain()
        fill(1001, "11101111", photoFor = 1104)
        val (_, tv) = openTable(main)

        tap(tv, find(tv, "Тула, ул. Советская, 47")!!)
        // Polls up to 10 s until the answers screen is on top.
        Host.waitFor(10_000) { AppDriver.screen(main) is HistoryQuestionsFragment }
        val answers = AppDriver.screen(main) as HistoryQuestionsFragment
        Host.waitFor(1_000)
        // The complete button is hidden, so the saved run cannot be finished again from here.
        assertEquals(View.GONE, answers.requireView().findViewById<View>(R.id.buttonChecklistComplete).visibility)
        val rv = answers.requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        assertTrue(AppDriver.texts(main).contains("Оценка: 4.06"))
        // Tapping the block header expands it, so its question rows are bound and can be found.
        row(rv, "2. Торговый зал").performClick()
        Host.waitFor(1_000)
        val shelves = row(rv, "Полки заполнены")
        assertTrue(shelves.findViewById<CompoundButton>(R.id.toggleButtonNo).isChecked)
        // The unchosen answer button is disabled, so answers cannot be changed.
        assertFalse(shelves.findViewById<CompoundButton>(R.id.toggleButtonYes).isEnabled)

        val serverPhoto = AppDriver.open(main, shelves.findViewById(R.id.imageViewBadWay), ViewImagesQuestionFragment::class.java)
        // single() asserts that exactly one item was passed to the viewer.
        val shown = serverPhoto.requireArguments().getParcelableArrayList<MediaContent>("VIEW_IMAGES_QUESTION_FRAGMENT_ARG_MEDIA_CONTENT")!!.single()
        assertEquals(MediaSource.URL, shown.source)
        // The URL carries the server's getfile method and that photo's file id, with the full URL
        // as the failure message.
        assertTrue(shown.value, shown.value.contains("method=getfile") && shown.value.contains("idfile=502"))

        // Going back rebuilds the answers screen, so the RecyclerView is looked up again rather
        // than reused.
        main.onBackPressed()
        Host.waitFor(10_000) { AppDriver.screen(main) is HistoryQuestionsFragment }
        Host.waitFor(1_000)
        val again = (AppDriver.screen(main) as HistoryQuestionsFragment).requireView().findViewById<RecyclerView>(R.id.recyclerViewQuestionsAndAnswers)
        // The collected-photos button opens the local viewer with the file that fill saved for
        // store 1001.
        val localPhotos = AppDriver.open(main, row(again, "Полки заполнены").findViewById(R.id.imageViewCollectedPhotos), ViewImagesFragment::class.java)
        val local = localPhotos.requireArguments().getParcelableArrayList<MediaContent>("ARG_MEDIA_CONTENT")!!.single()
        assertEquals(MediaSource.PATH, local.source)
        assertEquals(File(app.filesDir, "answer_1001.png").path, local.value)
    }

    @Test
    fun commandsButtonShowsTheCheckedStoresCommandsFromTheServer() {
        val main = AppDriver.loginToMain()
        fill(1001, "11101111")
        fill(1004, "00000001")
        val (table, tv) = openTable(main)
        // The button stays hidden until a row is checked.
        val button = table.requireView().findViewById<View>(R.id.buttonCommandList)
        assertEquals(View.GONE, button.visibility)

        // Tapping store21's row header checks that row and shows the button.
        tap(tv, find(tv, store21)!!)
        settle()
        assertEquals(View.VISIBLE, button.visibility)
        val commands = AppDriver.open(main, button, HistoryCommandsFragment::class.java)
        Host.waitFor(1_000)
        val rv = commands.requireView().findViewById<RecyclerView>(R.id.recyclerViewHistoryCommands)
        // The list holds only the checked store, and store12's name appears nowhere.
        assertEquals(1, rv.adapter!!.itemCount)
        assertFalse(AppDriver.texts(main).any { it.contains(store12) })

        // Clicking the store row loads its commands from the server; the wait ends once more than
        // two items are listed.
        row(rv, store21).performClick()
        Host.waitFor(10_000) { rv.adapter!!.itemCount > 2 }
        Host.waitFor(500)
        val done = row(rv, "Организовать уборку входной группы")
        assertEquals("Вход и прикассовая зона: Входная группа чистая, коврики на месте",
                done.findViewById<TextView>(R.id.textViewBlockAndQuestion).text.toString())
        assertEquals("Выполнено", done.findViewById<TextView>(R.id.textViewCommandStatus).text.toString())
        // The expected done date is eight days before today, printed dd.MM.yyyy with the time in
        // parentheses.
        assertEquals(LocalDate.now().minusDays(8).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " (12:00)",
                done.findViewById<TextView>(R.id.textViewDoneDate).text.toString())
        val overdue = row(rv, "Заполнить пустоты на полках бакалеи")
        assertEquals("Торговый зал: Полки заполнены, нет пустот шире 10 см", overdue.findViewById<TextView>(R.id.textViewBlockAndQuestion).text.toString())
        assertEquals("Просрочено", overdue.findViewById<TextView>(R.id.textViewCommandStatus).text.toString())
        // An overdue command has no done date, so the field is empty.
        assertEquals("", overdue.findViewById<TextView>(R.id.textViewDoneDate).text.toString())
    }
}
