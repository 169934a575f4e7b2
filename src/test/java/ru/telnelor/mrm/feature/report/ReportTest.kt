package ru.telnelor.mrm.feature.report

import android.app.DatePickerDialog
import android.content.DialogInterface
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
import ru.telnelor.mrm.feature.report.table.common.ReportCommonFragment
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragment
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeFragment
import ru.telnelor.mrm.feature.report.table.store.ReportStoreFragment
import ru.telnelor.mrm.testing.AppDriver
import java.util.Calendar

/**
 * The report screens from the menu, as orlov.ds (regional director over Sokolova, Belov and Guseva),
 * against the server stand-in. Every test first picks the period from 40 to 13 days ago: only
 * seeded inspections fall in it (none of them on its edge days), so the tables are fixed.
 */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private lateinit var main: MainActivity

    // ---- driving the screens ------------------------------------------------------------------

    private fun dialog(f: Fragment, tag: String): DialogFragment {
        Host.waitFor(5_000) { f.childFragmentManager.findFragmentByTag(tag) != null }
        return f.childFragmentManager.findFragmentByTag(tag) as? DialogFragment ?: error("no dialog $tag")
    }

    private fun click(f: Fragment, id: Int) {
        f.requireView().findViewById<View>(id).performClick()
        Host.waitFor(300)
    }

    private fun adapter(f: Fragment) = f.requireView().findViewById<TableView>(R.id.tableViewReport).adapter as ReportCommonAdapter
    private fun table(f: Fragment) = adapter(f).data
    private fun rows(f: Fragment) = table(f).rowHeaders.zip(table(f).data).toMap()

    /** Runs [action] and waits until the table shows data newer than before it. */
    private fun reloads(f: Fragment, action: () -> Unit) {
        val before = table(f)
        action()
        assertTrue("no new data", Host.waitFor(10_000) {
            table(f) !== before && f.requireView().findViewById<View>(R.id.progressBar).visibility != View.VISIBLE
        })
        Host.waitFor(300)
    }

    private fun <T : Fragment> screen(type: Class<T>): T {
        Host.waitFor(10_000) { type.isInstance(AppDriver.screen(main)) && AppDriver.screen(main)!!.isResumed }
        return type.cast(AppDriver.screen(main)) ?: error("${type.simpleName} not on screen but ${AppDriver.screen(main)}")
    }

    private fun <T : ReportCommonFragment> loaded(type: Class<T>): T {
        val f = screen(type)
        assertTrue(Host.waitFor(10_000) { table(f).rowHeaders.isNotEmpty() })
        Host.waitFor(300)
        return f
    }

    private fun pickDate(f: Fragment, field: Int, tag: String, daysAgo: Int) {
        click(f, field)
        val picker = dialog(f, tag).dialog as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor(200)
    }

    /** Opens the filter panel and picks the fixed period; the caller applies it. */
    private fun pickPeriod(f: Fragment) {
        click(f, R.id.checkboxDropdown)
        pickDate(f, R.id.editTextStartDate, "TAG_DATE_START", 40)
        pickDate(f, R.id.editTextEndDate, "TAG_DATE_END", 13)
    }

    /** Menu, Reports, the fixed period applied, the filter panel closed again. */
    private fun inspectorReport(): ReportEmployeeFragment {
        main = AppDriver.loginToMain("orlov.ds", "Orlov#Region-47")
        AppDriver.open(main, main.findViewById(R.id.textViewReport), ReportEmployeeFragment::class.java)
        val f = loaded(ReportEmployeeFragment::class.java)
        reloads(f) { pickPeriod(f); click(f, R.id.buttonFilterOk) }
        click(f, R.id.checkboxDropdown)
        return f
    }

    private fun find(v: View, p: (View) -> Boolean): View? {
        if (p(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), p)?.let { return it }
        return null
    }

    /** A finger tap on the table at the middle of [v]. */
    private fun tap(f: Fragment, v: View) {
        val tv = f.requireView().findViewById<TableView>(R.id.tableViewReport)
        var p = v.parent
        while (p != null && p !is HorizontalScrollView) p = p.parent
        if (p is HorizontalScrollView) {
            val content = IntArray(2).also { p.getChildAt(0).getLocationInWindow(it) }
            p.scrollTo(IntArray(2).also { v.getLocationInWindow(it) }[0] - content[0], 0)
        }
        val a = IntArray(2).also { v.getLocationInWindow(it) }
        val b = IntArray(2).also { tv.getLocationInWindow(it) }
        val x = (a[0] - b[0] + v.width / 2).toFloat()
        val y = (a[1] - b[1] + v.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Host.waitFor(300)
    }

    private fun tapText(f: Fragment, textId: Int, text: String) =
        tap(f, find(f.requireView().findViewById(R.id.tableViewReport)) { it.id == textId && (it as TextView).text == text && it.isShown }
            ?: error("no $text on the table"))

    private fun tapCell(f: Fragment, row: Int, column: Int) {
        val line = f.requireView().findViewById<TableView>(R.id.tableViewReport).cellRecyclerView
            .findViewHolderForAdapterPosition(row)!!.itemView as ViewGroup
        tap(f, line.getChildAt(column))
    }

    /** The column header's (or the corner's) menu, then its item. */
    private fun columnMenu(f: Fragment, column: String?, item: Int) {
        if (column == null) adapter(f).cornerView!!.performClick() else tapText(f, R.id.textViewColumnName, column)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        Host.waitFor(300)
    }

    /** In a searchable check dialog: clicks the rows with these labels, then OK. */
    private fun checkSearch(f: Fragment, tag: String, vararg labels: String) {
        val d = dialog(f, tag).dialog as AlertDialog
        Host.waitFor(300)
        val list = d.findViewById<RecyclerView>(R.id.recyclerViewList)!!
        for (label in labels) {
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { find(it) { v -> v is TextView && v.text == label } != null } ?: error("no $label in $tag")
            row.performClick()
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor(300)
    }

    // ---- the jobs -----------------------------------------------------------------------------

    @Test
    fun inspectorReportFiltersByPeriodInspectorAndStore() {
        val f = inspectorReport()
        assertEquals(listOf("Соколова Елена Игоревна", "Белов Андрей Николаевич", "Гусева Марина Павловна", "Итого"), table(f).rowHeaders)
        assertEquals(listOf("Территориальный менеджер", "2", "", "", "4.64", "0.00", "5.00", "4.12"), rows(f)["Соколова Елена Игоревна"])
        assertEquals(listOf("", "4", "5.00", "5.00", "4.33", "1.43", "5.00", "4.18"), rows(f)["Итого"])
        assertTrue(AppDriver.texts(main).any { it.startsWith("Отчёт: все инспекторы, с ") })

        // Inspector filter, applied with the menu's refresh: only Belov's inspection counts.
        click(f, R.id.checkboxDropdown)
        click(f, R.id.editTextInspector)
        checkSearch(f, "TAG_INSPECTOR", "Белов Андрей Николаевич")
        assertEquals("Белов", f.requireView().findViewById<TextView>(R.id.editTextInspector).text.toString())
        reloads(f) { shadowOf(main).clickMenuItem(R.id.refresh) }
        assertEquals(listOf("1", "3.82"), rows(f)["Итого"]!!.let { listOf(it[1], it.last()) })
        assertEquals("0", rows(f)["Соколова Елена Игоревна"]!![1])

        // Stores without inspectors: the store report takes over, with that store only.
        click(f, R.id.editTextInspector)
        checkSearch(f, "TAG_INSPECTOR", "Белов Андрей Николаевич")
        click(f, R.id.editTextStore)
        checkSearch(f, "TAG_INSPECTOR", "Продукты Рядом №12")
        assertEquals("Продукты Рядом №12", f.requireView().findViewById<TextView>(R.id.editTextStore).text.toString())
        click(f, R.id.buttonFilterOk)
        val store = loaded(ReportStoreFragment::class.java)
        assertEquals(listOf("Продукты Рядом №12", "Итого"), table(store).rowHeaders)
        assertEquals(listOf("Тула", "1", "4.29", "0.00", "5.00", "3.82"), rows(store)["Продукты Рядом №12"])
    }

    @Test
    fun columnToolsSortFilterHideAndRatingBands() {
        val f = inspectorReport()
        // Sort by the total, descending: the summary row stays last.
        columnMenu(f, "Итого", R.id.sortItem)
        val sort = dialog(f, "Итого").dialog as AlertDialog
        sort.listView.performItemClick(null, 1, 1)
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor(300)
        assertEquals(listOf("Гусева Марина Павловна", "Соколова Елена Игоревна", "Белов Андрей Николаевич", "Итого"), table(f).rowHeaders)
        assertEquals("Итого", table(f).sortedColumn)

        // Rating filter on the total: without "4 to 5" only Belov (3.82) is left.
        columnMenu(f, "Итого", R.id.filterItem)
        checkSearch(f, "TAG_FILTER_COLUMNSИтого", "От 4 до 5")
        assertEquals(listOf("Белов Андрей Николаевич"), table(f).rowHeaders)

        // The corner's text filter on the names, over the same rows.
        columnMenu(f, null, R.id.filterItem)
        checkSearch(f, "TAG_FILTER_COLUMNSСотрудник", "Белов Андрей Николаевич")
        assertEquals(emptyList<String>(), table(f).rowHeaders)
        assertEquals(listOf("Итого", "Сотрудник"), table(f).filteredColumns.sorted())

        // Reset: every row back in the server's order, then hide the role column.
        reloads(f) { shadowOf(main).clickMenuItem(R.id.filterReset) }
        assertEquals(listOf("Соколова Елена Игоревна", "Белов Андрей Николаевич", "Гусева Марина Павловна", "Итого"), table(f).rowHeaders)
        reloads(f) { pickPeriod(f); click(f, R.id.buttonFilterOk) }
        shadowOf(main).clickMenuItem(R.id.filterColumns)
        checkSearch(f, "TAG_VISIBLE_COLUMNS", "Должность")
        assertEquals(listOf("Проверок", "Вход и прикассовая зона"), table(f).columnHeaders.take(2))
        assertEquals("2", rows(f)["Соколова Елена Игоревна"]!![0])
        assertTrue(table(f).hasHiddenColumns)

        // Rating bands: "below 3" marks just the cells under 3.
        click(f, R.id.buttonBelowThree)
        click(f, R.id.switchFilterRating)
        click(f, R.id.checkboxDropdown)
        Host.waitFor(500)
        val marked = mutableListOf<String>()
        val plain = mutableListOf<String>()
        val cells = f.requireView().findViewById<TableView>(R.id.tableViewReport).cellRecyclerView
        for (i in 0 until cells.childCount) {
            val line = cells.getChildAt(i) as ViewGroup
            for (j in 0 until line.childCount) {
                val text = line.getChildAt(j).findViewById<TextView>(R.id.textViewCell)?.text?.toString() ?: continue
                val mark = line.getChildAt(j).findViewById<ImageView>(R.id.imageViewRatingColor)
                if (mark.visibility == View.VISIBLE) marked += text else plain += text
            }
        }
        assertTrue(marked.toString(), marked.isNotEmpty() && marked.all { it.toDouble() < 3.0 })
        assertTrue(plain.toString(), plain.none { it.toDoubleOrNull()?.let { v -> v < 3.0 } == true && it.contains('.') })
    }

    @Test
    fun inspectorRowGoesDownToTheStoreReport() {
        val f = inspectorReport()
        tapText(f, R.id.textViewRow, "Соколова Елена Игоревна")
        val store = loaded(ReportStoreFragment::class.java)
        assertEquals(
            listOf("Продукты Рядом №12", "Продукты Рядом №15", "Продукты Рядом ГМ Тула", "Продукты Рядом №21",
                "Продукты Рядом №24", "Продукты Рядом №27", "Итого"), table(store).rowHeaders)
        assertEquals(listOf("Тула", "1", "5.00", "0.00", "5.00", "4.41"), rows(store)["Продукты Рядом №15"])
        assertEquals(listOf("", "2", "4.64", "0.00", "5.00", "4.12"), rows(store)["Итого"])
        assertTrue(AppDriver.texts(main).any { it.startsWith("Отчёт: Соколова Елена Игоревна, с ") })
        main.onBackPressed()
        val back = loaded(ReportEmployeeFragment::class.java)
        println("BACK ${table(back).rowHeaders} ${rows(back)["Итого"]} " + AppDriver.texts(main))
    }

    private fun questionTypeReport(): ReportQuestionTypeFragment {
        val f = inspectorReport()
        tapText(f, R.id.textViewRow, "Соколова Елена Игоревна")
        val store = loaded(ReportStoreFragment::class.java)
        tapText(store, R.id.textViewRow, "Продукты Рядом №12")
        return loaded(ReportQuestionTypeFragment::class.java)
    }

    @Test
    fun storeRowGoesToQuestionTypesByBlockWithTheirFilter() {
        val t0 = System.currentTimeMillis()
        val f = questionTypeReport()
        println("T qt ${System.currentTimeMillis() - t0}")
        assertEquals("Тип вопроса", table(f).cornerHeader)
        assertEquals(listOf("Фреш-отдел", "Склад и подсобные помещения", "Персонал", "Итого"), table(f).columnHeaders)
        assertEquals(listOf("5.00", "0.00", "", "4.09"), rows(f)["Сроки годности и хранение"])
        assertEquals(listOf("4.29", "0.00", "5.00", "3.82"), rows(f)["Итого"])
        assertTrue(AppDriver.texts(main).any { it.contains("магазин Продукты Рядом №12") })

        click(f, R.id.checkboxDropdown)
        click(f, R.id.editTextQuestionType)
        println("T dlg ${System.currentTimeMillis() - t0}")
        checkSearch(f, "ReportQuestionTypeFragment", "Выкладка товара")
        println("T chk ${System.currentTimeMillis() - t0}")
        assertEquals("Выкладка товара", f.requireView().findViewById<TextView>(R.id.editTextQuestionType).text.toString())
        reloads(f) { click(f, R.id.buttonFilterOk) }
        assertEquals(listOf("Выкладка товара", "Итого"), table(f).rowHeaders)
        assertEquals(listOf("5.00", "", "", "5.00"), rows(f)["Итого"])
    }

    @Test
    fun questionTypeCellGoesToItsQuestions() {
        val f = questionTypeReport()
        // The total column leads nowhere; the type's cell in a block does.
        tapCell(f, 0, 3)
        assertTrue(AppDriver.screen(main) is ReportQuestionTypeFragment)
        tapCell(f, 0, 0)
        val q = loaded(ReportQuestionFragment::class.java)
        assertEquals(listOf("Чек-лист", "Ответов", "Да", "Нет", "Рейтинг"), table(q).columnHeaders)
        assertEquals(listOf("Контроль свежей продукции", "1", "1", "0", "5.00"), rows(q)["Овощи и фрукты перебраны, нет гнили и увядания"])
        assertTrue(AppDriver.texts(main).any { it.endsWith("тип вопросов Выкладка товара, блок Фреш-отдел") })

        click(q, R.id.checkboxDropdown)
        click(q, R.id.editTextQuestion)
        Host.waitFor(300)
        val d = dialog(q, "ReportQuestionFragment").dialog as AlertDialog
        val list = d.findViewById<RecyclerView>(R.id.recyclerViewList)!!
        // The first question of the list that is not this one: the table keeps only the total.
        val other = (1 until list.childCount).map { find(list.getChildAt(it)) { v -> v is TextView && v.id == R.id.textView }!! as TextView }
            .first { it.text != "Овощи и фрукты перебраны, нет гнили и увядания" }.text.toString()
        checkSearch(q, "ReportQuestionFragment", other)
        reloads(q) { click(q, R.id.buttonFilterOk) }
        assertEquals(listOf("Итого"), table(q).rowHeaders)
        assertEquals(listOf("", "0", "0", "0", ""), rows(q)["Итого"])
    }

    @Test
    fun chartShowsTheReportTotalsAndSwitchesToQuestionTypes() {
        val blocks = table(inspectorReport()).columnHeaders.drop(2)
        shadowOf(main).clickMenuItem(R.id.chart)
        val chart = screen(ReportChartFragment::class.java)
        Host.waitFor(300)
        val bar = chart.requireView().findViewById<BarChart>(R.id.barChart)
        fun labels() = (0 until bar.data!!.dataSets.size).map { bar.xAxis.valueFormatter.getFormattedValue(it.toFloat()) }
        fun values() = bar.data!!.dataSets.map { (it as BarDataSet).entries[0].y.toDouble() }
        assertEquals(blocks, labels())
        assertEquals(listOf(5.0, 5.0, 4.33, 1.43, 5.0, 4.18), values().map { Math.round(it * 100) / 100.0 })
        val legend = chart.requireView().findViewById<TextView>(R.id.textViewRadarLegend)
        assertTrue(legend.text.startsWith("1. Вход и прикассовая зона\n2. Торговый зал\n"))

        click(chart, R.id.buttonRadarChart)
        assertEquals(View.GONE, chart.requireView().findViewById<View>(R.id.radarChart).visibility)
        assertEquals(View.VISIBLE, bar.visibility)

        // Question types instead of blocks: the same period asked again.
        click(chart, R.id.buttonTypeQuestion)
        assertTrue(Host.waitFor(10_000) { labels().first() != "Вход и прикассовая зона" })
        assertEquals("Итого", labels().last())
        assertTrue(labels().toString(), labels().dropLast(1).all { it in setOf("Выкладка товара", "Ценники и промо", "Чистота и порядок", "Сроки годности и хранение", "Персонал и сервис") })
        assertEquals(4.18, Math.round(values().last() * 100) / 100.0, 0.0)

        // The chart's own store filter, without inspectors: the stores' report of that store.
        click(chart, R.id.buttonTypeBlock)
        click(chart, R.id.checkboxDropdown)
        click(chart, R.id.editTextStore)
        val d = dialog(chart, "TAG_STORE").dialog as AlertDialog
        val i = (0 until d.listView.adapter.count).first { d.listView.adapter.getItem(it) == "Продукты Рядом №12" }
        d.listView.performItemClick(null, i, i.toLong())
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor(300)
        click(chart, R.id.buttonFilterOk)
        assertTrue(Host.waitFor(10_000) { labels().first() == "Фреш-отдел" })
        assertEquals(listOf("Фреш-отдел", "Склад и подсобные помещения", "Персонал", "Итого"), labels())
        assertEquals(listOf(4.29, 0.0, 5.0, 3.82), values().map { Math.round(it * 100) / 100.0 })
    }
}
