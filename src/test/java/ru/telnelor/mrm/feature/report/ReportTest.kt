/*
 * Drives the report screens end to end under Robolectric. Each test logs in through AppDriver and
 * opens the employee report from the menu, then walks down to the store, question type and
 * question reports or over to the chart. Assertions read the TableView adapter's data rather than
 * drawn text. The presenters load off the main thread, so every helper pauses or polls with
 * Host.waitFor. reloads() detects a finished load by a new data object in ReportCommonAdapter
 * together with a hidden progress bar. Each test starts with inspectorReport(), the only place
 * that assigns main, so menu() and AppDriver.texts(main) work only after it.
 */
package ru.telnelor.mrm.feature.report

import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.report.chart.ReportChartFragment
import ru.telnelor.mrm.feature.report.table.common.ReportCommonAdapter
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragment
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeFragment
import ru.telnelor.mrm.feature.report.table.store.ReportStoreFragment
import ru.telnelor.mrm.testing.AppDriver
import java.util.Calendar

/**
 * The report screens from the menu, as orlov.ds (regional director over Sokolova, Belov and Guseva),
 * against the server stand-in. Each test first picks the period from 40 to 13 days ago: only seeded
 * inspections fall in it, none on its edge days, so the tables are fixed.
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    /**
     * Assigned by inspectorReport() at each login. Helpers that touch the activity before that
     * throw an uninitialized-property error.
     */
    private lateinit var main: MainActivity
    /**
     * The first inspector's full name, used as the row header that looks up and taps that row.
     */
    private val sokolova = "Соколова Елена Игоревна"

    /**
     * The 300 ms pause lets work posted by the click run before the next step.
     */
    private fun click(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).performClick().also { Host.waitFor(300) }
    /**
     * Clicks go through the activity's options menu via its shadow, so the toolbar does not need
     * to be drawn.
     */
    private fun menu(id: Int) = shadowOf(main).clickMenuItem(id).also { Host.waitFor(300) }
    /**
     * The adapter's data holds rowHeaders, columnHeaders and the cell rows that the tests compare.
     */
    private fun table(f: Fragment) = (f.requireView().findViewById<TableView>(R.id.tableViewReport).adapter as ReportCommonAdapter).data
    /**
     * Keys each row's cells by its header. A repeated header would keep only its last row.
     */
    private fun rows(f: Fragment) = table(f).rowHeaders.zip(table(f).data).toMap()
    private fun text(f: Fragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    /** The dialog the screen shows now. */
    private fun dialog(f: Fragment): DialogFragment {
        // Polls up to 15 s for a showing child dialog. On timeout nothing fails here; the next
        // line throws NoSuchElementException instead.
        Host.waitFor(15_000) { f.childFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } }
        // last picks the most recently added of the showing dialogs.
        return f.childFragmentManager.fragments.last { it is DialogFragment && it.dialog?.isShowing == true } as DialogFragment
    }

    /** Runs [action] and waits for the table's next data. */
    private fun reloads(f: Fragment, action: () -> Unit) {
        // Kept for an identity check, since a finished load installs a new data object even when
        // the values are equal.
        val before = table(f)
        action()
        // The check needs both a new object and a hidden progress bar, so a load that is still
        // running does not pass.
        assertTrue(Host.waitFor(10_000) { table(f) !== before && f.requireView().findViewById<View>(R.id.progressBar).visibility != View.VISIBLE })
        Host.waitFor(300)
    }

    /** Waits (the presenters work off the main thread) until [actual] gives [expected]. */
    private fun <T> eventually(expected: T, actual: () -> T) {
        // The wait's result is ignored, and assertEquals then reports both values if they still
        // differ.
        Host.waitFor(15_000) { actual() == expected }
        assertEquals(expected, actual())
    }

    private fun <T : Fragment> screen(type: Class<T>): T {
        // isResumed is also required, so a fragment that is attached but not yet resumed is not
        // returned.
        Host.waitFor(10_000) { AppDriver.screen(main).let { type.isInstance(it) && it!!.isResumed } }
        // If the wait timed out, the error names whatever is on screen instead.
        return AppDriver.screen(main).let { if (type.isInstance(it)) type.cast(it)!! else error("${type.simpleName} is not on screen but $it") }
    }

    /**
     * Waits for at least one row header, meaning the first load is done, then lets the table
     * settle.
     */
    private fun <T : Fragment> loaded(type: Class<T>) = screen(type).also { f -> assertTrue(Host.waitFor(10_000) { table(f).rowHeaders.isNotEmpty() }); Host.waitFor(300) }

    /** Opens the filter panel and picks the fixed period; the caller applies it. */
    private fun pickPeriod(f: Fragment) {
        // checkboxDropdown toggles the filter panel; here it opens it.
        click(f, R.id.checkboxDropdown)
        // The start is 40 days back and the end 13 days back, each picked in the date dialog its
        // field opens.
        for ((field, daysAgo) in listOf(R.id.editTextStartDate to 40, R.id.editTextEndDate to 13)) {
            click(f, field)
            val picker = dialog(f).dialog as DatePickerDialog
            // Counted back from today. If today is the 20th, 13 days ago is the 7th of the same
            // month.
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
            // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(BUTTON_POSITIVE).performClick()
            Host.waitFor(200)
        }
    }

    /** Menu, Reports, the fixed period applied, the filter panel closed again. */
    private fun inspectorReport(): ReportEmployeeFragment {
        // Each test logs in anew and replaces main.
        main = AppDriver.loginToMain("orlov.ds", "Orlov#Region-47")
        // The reports entry lands on the employee report first.
        AppDriver.open(main, main.findViewById(R.id.textViewReport), ReportEmployeeFragment::class.java)
        val f = loaded(ReportEmployeeFragment::class.java)
        // reloads waits until the table holds the data for the fixed period.
        reloads(f) { pickPeriod(f); click(f, R.id.buttonFilterOk) }
        // A second toggle closes the panel so it no longer covers the table.
        click(f, R.id.checkboxDropdown)
        return f
    }

    /**
     * Searches depth-first and returns the first view, in pre-order, that p accepts, or null.
     */
    private fun find(v: View, p: (View) -> Boolean): View? =
        if (p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /** A finger tap on the table at the middle of [v], scrolled into sight first. */
    private fun tap(f: Fragment, v: View) {
        // Touches are dispatched to the TableView, so coordinates are taken relative to it.
        val tv = f.requireView().findViewById<TableView>(R.id.tableViewReport)
        fun at(w: View) = IntArray(2).also { w.getLocationInWindow(it) }
        var p = v.parent
        // Walks up to the nearest HorizontalScrollView ancestor of v, if there is one.
        while (p != null && p !is HorizontalScrollView) p = p.parent
        // The difference is v's offset from the start of the scrolled content, and scrolling by it
        // brings v's left edge to the visible start. For example, content at window x 0 and v at
        // 900 scrolls to 900.
        if (p is HorizontalScrollView) p.scrollTo(at(v)[0] - at(p.getChildAt(0))[0], 0)
        // Window position minus the TableView's gives the point inside it, and half the size aims
        // at v's centre.
        val x = (at(v)[0] - at(tv)[0] + v.width / 2).toFloat()
        val y = (at(v)[1] - at(tv)[1] + v.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP 50 ms apart at one point make a tap rather than a long press.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Host.waitFor(300)
    }

    /**
     * isShown skips hidden or recycled views that carry the same id and text.
     */
    private fun tapText(f: Fragment, textId: Int, text: String) =
        tap(f, find(f.requireView()) { it.id == textId && (it as TextView).text == text && it.isShown } ?: error("no $text on the table"))

    /**
     * row is an adapter position that must be bound, or !! throws. column is the cell's child
     * index within the row's layout.
     */
    private fun tapCell(f: Fragment, row: Int, column: Int) = tap(f,
        (f.requireView().findViewById<TableView>(R.id.tableViewReport).cellRecyclerView.findViewHolderForAdapterPosition(row)!!.itemView as ViewGroup).getChildAt(column))

    /** The column header's (or with null the corner's) menu, then its item. */
    private fun columnMenu(f: Fragment, column: String?, item: Int) {
        // null means the corner, and the click goes to the parent view of the corner's text.
        if (column == null) find(f.requireView()) { it.id == R.id.textViewCorner }!!.let { (it.parent as View).performClick() }
        else tapText(f, R.id.textViewColumnName, column)
        // Takes the popup that click opened and calls its listener directly with the wanted item.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        Host.waitFor(300)
    }

    /** In the shown check dialog with search: clicks the rows with these labels, then OK. */
    private fun checkSearch(f: Fragment, vararg labels: String) {
        // Only the list's laid-out children are searched, so a label must be visible without
        // scrolling, or first throws.
        val d = dialog(f).dialog as AlertDialog
        val list = d.findViewById<RecyclerView>(R.id.recyclerViewList)!!
        // Clicks each label's row once, which toggles its check.
        for (label in labels) (0 until list.childCount).map { list.getChildAt(it) }
            .first { find(it) { v -> v is TextView && v.text == label } != null }.performClick()
        d.getButton(BUTTON_POSITIVE).performClick()
        Host.waitFor(300)
    }

    /**
     * A negative position clicks no list item, only the button.
     */
    private fun sortDialog(f: Fragment, button: Int, position: Int = -1) {
        val d = dialog(f).dialog as AlertDialog
        if (position >= 0) d.listView.performItemClick(null, position, position.toLong())
        d.getButton(button).performClick()
        Host.waitFor(300)
    }

    @Test
    fun inspectorReportFiltersByPeriodInspectorAndStore() {
        val f = inspectorReport()
        // Rows come in the server's order, with the summary last.
        eventually(listOf(sokolova, "Белов Андрей Николаевич", "Гусева Марина Павловна", "Итого")) { table(f).rowHeaders }
        assertEquals(listOf("Территориальный менеджер", "2", "", "", "4.64", "0.00", "5.00", "4.12"), rows(f)[sokolova])
        assertEquals(listOf("", "4", "5.00", "5.00", "4.33", "1.43", "5.00", "4.18"), rows(f)["Итого"])
        // The header names all inspectors and then gives the period.
        assertTrue(AppDriver.texts(main).any { it.startsWith("Отчёт: все инспекторы, с ") })

        // An inspector, applied by the menu's refresh: only Belov's inspection counts.
        click(f, R.id.checkboxDropdown)
        // The inspector field opens a search check dialog, and the second inspector is checked
        // there.
        click(f, R.id.editTextInspector)
        checkSearch(f, "Белов Андрей Николаевич")
        // The field shows only the surname of the picked inspector.
        eventually("Белов") { text(f, R.id.editTextInspector) }
        // The menu's refresh applies the selection without the panel's OK button.
        reloads(f) { menu(R.id.refresh) }
        // With only the second inspector's inspection counted, the summary shows a count of 1 and
        // a total of 3.82.
        assertEquals(listOf("1", "3.82"), rows(f)["Итого"]!!.let { listOf(it[1], it.last()) })
        // The first inspector's row stays in the table, with a count of 0.
        assertEquals("0", rows(f)[sokolova]!![1])

        // A store and no inspector: the store report takes over, with that store only.
        click(f, R.id.editTextInspector)
        // Clicking the checked name again unchecks it and empties the field.
        checkSearch(f, "Белов Андрей Николаевич")
        eventually("") { text(f, R.id.editTextInspector) }
        click(f, R.id.editTextStore)
        checkSearch(f, "Продукты Рядом №12")
        eventually("Продукты Рядом №12") { text(f, R.id.editTextStore) }
        // With a store set and no inspector, OK opens the store report instead of reloading this
        // one.
        click(f, R.id.buttonFilterOk)
        val store = loaded(ReportStoreFragment::class.java)
        assertEquals(listOf("Продукты Рядом №12", "Итого"), table(store).rowHeaders)
        // The cells are the city, the count, then the block ratings and the total for that store.
        assertEquals(listOf("Тула", "1", "4.29", "0.00", "5.00", "3.82"), rows(store)["Продукты Рядом №12"])
    }

    @Test
    fun columnToolsSortFilterHideAndRatingBands() {
        val f = inspectorReport()
        // Sorted by the total, descending, then the sort reset: the summary row stays last.
        columnMenu(f, "Итого", R.id.sortItem)
        // Position 1 in the sort dialog is descending, and the positive button applies it.
        sortDialog(f, BUTTON_POSITIVE, 1)
        eventually(listOf("Гусева Марина Павловна", sokolova, "Белов Андрей Николаевич", "Итого")) { table(f).rowHeaders }
        columnMenu(f, "Проверок", R.id.sortItem)
        // The neutral button clears the sort and brings back the server order.
        sortDialog(f, BUTTON_NEUTRAL)
        eventually(listOf(sokolova, "Белов Андрей Николаевич", "Гусева Марина Павловна", "Итого")) { table(f).rowHeaders }

        // The total's rating bands without "4 to 5", then the corner's names without Belov.
        columnMenu(f, "Итого", R.id.filterItem)
        // Unchecking the top band drops every row with a total of 4 or more, including the summary
        // at 4.18.
        checkSearch(f, "От 4 до 5")
        // One employee row remains.
        eventually(listOf("Белов Андрей Николаевич")) { table(f).rowHeaders }
        columnMenu(f, null, R.id.filterItem)
        checkSearch(f, "Белов Андрей Николаевич")
        // Unchecking that name in the corner's filter leaves no rows, not even the summary.
        eventually(emptyList<String>()) { table(f).rowHeaders }

        // Reset brings every row back; then the role column is hidden.
        reloads(f) { menu(R.id.filterReset) }
        // The reset brings back the three employee rows plus the summary.
        assertEquals(4, table(f).rowHeaders.size)
        // The period is picked and applied again before the column tools are used.
        reloads(f) { pickPeriod(f); click(f, R.id.buttonFilterOk) }
        menu(R.id.filterColumns)
        // Checking the role column in the column dialog hides it.
        checkSearch(f, "Должность")
        eventually(listOf("Проверок", "Вход и прикассовая зона")) { table(f).columnHeaders.take(2) }
        // A row's first cell is now its count.
        assertEquals("2", rows(f)[sokolova]!![0])

        // Colour marks for the band "below 3": exactly the ratings under 3 get one.
        click(f, R.id.buttonBelowThree)
        click(f, R.id.switchFilterRating)
        click(f, R.id.checkboxDropdown)
        val cells = f.requireView().findViewById<TableView>(R.id.tableViewReport).cellRecyclerView
        // Reads every laid-out cell and treats only texts with a dot as ratings, which skips
        // counts and roles.
        val ratings = (0 until cells.childCount).flatMap { i -> (cells.getChildAt(i) as ViewGroup).let { l -> (0 until l.childCount).map { l.getChildAt(it) } } }
            .mapNotNull { c -> c.findViewById<TextView>(R.id.textViewCell)?.text?.toString()?.takeIf { '.' in it }?.let { it.toDouble() to c.findViewById<ImageView>(R.id.imageViewRatingColor).isShown } }
        // At least one mark must show, and a cell must be marked exactly when its rating is under
        // 3.0.
        assertTrue(ratings.toString(), ratings.any { it.second } && ratings.all { it.second == it.first < 3.0 })
    }

    @Test
    fun inspectorRowGoesDownToTheStoreReport() {
        // Tapping an employee's row header opens the store report for that inspector.
        tapText(inspectorReport(), R.id.textViewRow, sokolova)
        val store = loaded(ReportStoreFragment::class.java)
        assertEquals(listOf("Продукты Рядом №12", "Продукты Рядом №15", "Продукты Рядом ГМ Тула", "Продукты Рядом №21",
            "Продукты Рядом №24", "Продукты Рядом №27", "Итого"), table(store).rowHeaders)
        assertEquals(listOf("Тула", "1", "5.00", "0.00", "5.00", "4.41"), rows(store)["Продукты Рядом №15"])
        // The store report's summary equals that inspector's row in the employee report.
        assertEquals(listOf("", "2", "4.64", "0.00", "5.00", "4.12"), rows(store)["Итого"])
        // The header names the chosen inspector.
        assertTrue(AppDriver.texts(main).any { it.startsWith("Отчёт: $sokolova, с ") })
    }

    /**
     * Goes from the employee report through the first inspector and store №12 to the question type
     * report.
     */
    private fun questionTypeReport(): ReportQuestionTypeFragment {
        tapText(inspectorReport(), R.id.textViewRow, sokolova)
        tapText(loaded(ReportStoreFragment::class.java), R.id.textViewRow, "Продукты Рядом №12")
        return loaded(ReportQuestionTypeFragment::class.java)
    }

    @Test
    fun storeRowGoesToQuestionTypesByBlockWithTheirFilter() {
        val f = questionTypeReport()
        // The columns are the blocks covered at that store, plus the total.
        assertEquals(listOf("Фреш-отдел", "Склад и подсобные помещения", "Персонал", "Итого"), table(f).columnHeaders)
        assertEquals(listOf("5.00", "0.00", "", "4.09"), rows(f)["Сроки годности и хранение"])
        assertEquals(listOf("4.29", "0.00", "5.00", "3.82"), rows(f)["Итого"])
        // The header names the store.
        assertTrue(AppDriver.texts(main).any { it.contains("магазин Продукты Рядом №12") })

        click(f, R.id.checkboxDropdown)
        click(f, R.id.editTextQuestionType)
        checkSearch(f, "Выкладка товара")
        eventually("Выкладка товара") { text(f, R.id.editTextQuestionType) }
        reloads(f) { click(f, R.id.buttonFilterOk) }
        // The question type filter keeps that type's row and the summary, whose cells now count
        // that type only.
        assertEquals(listOf("Выкладка товара", "Итого"), table(f).rowHeaders)
        assertEquals(listOf("5.00", "", "", "5.00"), rows(f)["Итого"])
    }

    @Test
    fun questionTypeCellGoesToItsQuestions() {
        val f = questionTypeReport()
        // The total column leads nowhere; a block's cell does.
        tapCell(f, 0, 3)
        assertTrue(AppDriver.screen(main) is ReportQuestionTypeFragment)
        // Column 0 is the first block, and tapping it opens that block's questions.
        tapCell(f, 0, 0)
        val q = loaded(ReportQuestionFragment::class.java)
        val question = "Овощи и фрукты перебраны, нет гнили и увядания"
        assertEquals(listOf(question, "Итого"), table(q).rowHeaders)
        assertEquals(listOf("Контроль свежей продукции", "1", "1", "0", "5.00"), rows(q)[question])
        // The header ends with the question type and the block that were tapped.
        assertTrue(AppDriver.texts(main).any { it.endsWith("тип вопросов Выкладка товара, блок Фреш-отдел") })

        // Another question picked in the filter: only the (empty) total is left.
        click(q, R.id.checkboxDropdown)
        click(q, R.id.editTextQuestion)
        val list = (dialog(q).dialog as AlertDialog).findViewById<RecyclerView>(R.id.recyclerViewList)!!
        // Reads names from index 1 on, skipping the first child, and takes the first one that
        // differs from the shown question.
        val other = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textView).text.toString() }.first { it != question }
        checkSearch(q, other)
        // The field can show more than the name, so only its start is compared.
        eventually(true) { text(q, R.id.editTextQuestion).startsWith(other) }
        reloads(q) { click(q, R.id.buttonFilterOk) }
        // The other question has no answers here, which leaves only a summary row with zero counts
        // and empty ratings.
        assertEquals(mapOf("Итого" to listOf("", "0", "0", "0", "")), rows(q))
    }

    @Test
    fun chartShowsTheReportTotalsAndFollowsItsFilters() {
        // The first two columns, role and count, do not appear on the chart.
        val blocks = table(inspectorReport()).columnHeaders.drop(2)
        menu(R.id.chart)
        val chart = screen(ReportChartFragment::class.java)
        val bar = chart.requireView().findViewById<BarChart>(R.id.barChart)
        // There is one data set per bar, and the x-axis formatter turns a bar's index into its
        // label.
        fun labels() = bar.data!!.dataSets.indices.map { bar.xAxis.valueFormatter.getFormattedValue(it.toFloat()) }
        // Values are rounded to two decimals so they compare with the table's printed numbers.
        fun values() = bar.data!!.dataSets.map { Math.round((it as BarDataSet).entries[0].y * 100) / 100.0 }
        assertEquals(blocks, labels())
        // The bars equal the employee report's summary row.
        assertEquals(listOf(5.0, 5.0, 4.33, 1.43, 5.0, 4.18), values())
        // The radar legend numbers the blocks in chart order.
        assertTrue(chart.requireView().findViewById<TextView>(R.id.textViewRadarLegend).text.startsWith("1. Вход и прикассовая зона\n2. Торговый зал\n"))
        click(chart, R.id.buttonRadarChart)
        // After the radar button is pressed, the radar chart is hidden.
        assertEquals(View.GONE, chart.requireView().findViewById<View>(R.id.radarChart).visibility)

        // Question types instead of blocks: the same period asked again.
        click(chart, R.id.buttonTypeQuestion)
        // Question types reload for the same period, detected by a change of the first label.
        assertTrue(Host.waitFor(10_000) { labels().first() != blocks.first() })
        assertEquals("Итого", labels().last())
        // Every label except the last is one of the seeded question types.
        assertTrue(labels().toString(), labels().dropLast(1).all { it in setOf("Выкладка товара", "Ценники и промо", "Чистота и порядок", "Сроки годности и хранение", "Персонал и сервис") })
        // The total is the same for both groupings.
        assertEquals(4.18, values().last(), 0.0)

        // Blocks again, and a store without inspectors: the totals of that store.
        click(chart, R.id.buttonTypeBlock)
        click(chart, R.id.checkboxDropdown)
        click(chart, R.id.editTextStore)
        // The store field opens a plain list dialog, so the item is found through the dialog's
        // adapter.
        val d = dialog(chart).dialog as AlertDialog
        val i = (0 until d.listView.adapter.count).first { d.listView.adapter.getItem(it) == "Продукты Рядом №12" }
        d.listView.performItemClick(null, i, i.toLong())
        d.getButton(BUTTON_POSITIVE).performClick()
        eventually("Продукты Рядом №12") { text(chart, R.id.editTextStore) }
        click(chart, R.id.buttonFilterOk)
        assertTrue(Host.waitFor(10_000) { labels().first() == "Фреш-отдел" })
        // These equal the summary row of store №12's question type report.
        assertEquals(listOf("Фреш-отдел", "Склад и подсобные помещения", "Персонал", "Итого") to listOf(4.29, 0.0, 5.0, 3.82), labels() to values())
    }
}
