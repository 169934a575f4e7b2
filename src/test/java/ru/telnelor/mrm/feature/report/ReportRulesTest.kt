/*
 * Checks the pure table rules that the report screens share, on small in-memory reports: string
 * and rating-band filters, chained filters, sorting, hidden columns, chart data and rating
 * colours. Every fixture comes from report(). Its row info gives each employee row an id equal to
 * its 1-based position and gives the appended summary row null, so ids() shows whether row info
 * moved with the cells. The assertSame checks make sure that a transform with nothing to do
 * returns the same instance rather than a copy.
 */
package ru.telnelor.mrm.feature.report

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponseData
import ru.telnelor.mrm.data.model.report.ReportEmployeeColumnInfo
import ru.telnelor.mrm.data.model.report.ReportEmployeeRowInfo
import ru.telnelor.mrm.feature.report.chart.ReportChartMapper
import ru.telnelor.mrm.feature.report.table.common.ReportFilterFormatter
import ru.telnelor.mrm.feature.report.table.common.ReportSort
import ru.telnelor.mrm.feature.report.table.common.filter.ReportRatingFilter
import ru.telnelor.mrm.feature.report.table.common.filter.ReportStringFilter
import ru.telnelor.mrm.feature.report.table.common.filtered
import ru.telnelor.mrm.feature.report.table.common.selectedColumns
import ru.telnelor.mrm.feature.report.table.common.sorted

/** The table rules behind every report screen: column filters, rating bands, sort, hidden columns, chart. */
class ReportRulesTest {

    /** Employee rows (name, role, total) as the server sends them, the summary row last. */
    private fun report(vararg rows: Pair<String, String>): ReportResponse {
        // Every fixture ends with the summary row "Итого" at 3.50, so n given rows make n+1 rows
        // and the summary is always last. The value 3.50 falls in the middle rating band, which
        // the band tests depend on.
        val all = rows.toList() + ("Итого" to "3.50")
        // Cells are name, role and total, and the summary row gets an empty role. Row ids are
        // index+1, so the third given row carries id 3. The third column is typed "float", which
        // makes sorting and rating filters read it as numbers.
        return ReportResponseData(
            listOf("Сотрудник", "Должность", "Итого"),
            all.map { (name, total) -> listOf(name, if (name == "Итого") "" else "ТМ", total) },
            all.mapIndexed { i, (name, _) -> ReportEmployeeRowInfo(if (name == "Итого") null else i + 1L, "store", name) },
            listOf(ReportEmployeeColumnInfo("string", "Сотрудник"), ReportEmployeeColumnInfo("string", "Должность"), ReportEmployeeColumnInfo("float", "Итого"))
        )
    }

    private fun ReportResponse.names() = rows().map { it[0] }
    private fun ReportResponse.ids() = rowsInfo().map { it.getRowId() }

    /**
     * The band keys are string resource ids. They serve as the rating filter's map keys and also
     * as the order that ReportRatingFilter.keys gives.
     */
    private val low = R.string.report_table_common_fragment_dialog_check_filter_low
    private val middle = R.string.report_table_common_fragment_dialog_check_filter_middle
    private val high = R.string.report_table_common_fragment_dialog_check_filter_high

    @Test
    fun stringFilterKeepsCheckedValuesWithTheirRowInfo() {
        val r = report("А" to "4.00", "Б" to "2.00", "В" to "3.00")
        // The map is keyed by cell value in the named column, and true keeps the row.
        val f = ReportStringFilter("Сотрудник", mapOf("А" to false, "В" to true, "Итого" to true))
        val out = f.onFilter(r)
        // "Б" is missing from the map and counts as unchecked.
        assertEquals(listOf("В", "Итого"), out.names())
        // The kept third row carries id 3 and the summary keeps its null id, so row info was
        // filtered in step with the cells.
        assertEquals(listOf(3L, null), out.ids())
        // A column the report lacks leaves the report untouched, down to the same instance.
        assertSame(r, ReportStringFilter("Нет такого", mapOf("А" to true)).onFilter(r))
        // With no value checked, the filter counts as not enabled.
        assertFalse(ReportStringFilter("Сотрудник", mapOf("А" to false)).isEnabled)
    }

    @Test
    fun ratingFilterBandsAreInclusiveAndDropCellsWithoutNumbers() {
        // Band edges: 2.99 is low, 3.00 and 3.99 are middle, 4.00 and 5.00 are high. "е" has no
        // number and "ж" holds 3.995.
        val r = report("а" to "2.99", "б" to "3.00", "в" to "3.99", "г" to "4.00", "д" to "5.00", "е" to "", "ж" to "3.995")
        // kept(...) turns the listed bands on and the rest off, then returns the names that
        // survive.
        fun kept(vararg on: Int) = ReportRatingFilter("Итого", listOf(low, middle, high).associateWith { it in on }).onFilter(r).names()
        // 3.995 lies between the middle band's printed top and the high band's bottom.
        assertEquals(listOf("б", "в", "ж", "Итого"), kept(middle))
        // Low plus high drops the summary, whose 3.50 is in the middle band.
        assertEquals(listOf("а", "г", "д"), kept(low, high))
        // All bands on still drop the empty cell.
        assertEquals(listOf("а", "б", "в", "г", "д", "ж", "Итого"), kept(low, middle, high))
        assertEquals(listOf(low, middle, high), ReportRatingFilter.keys)
        // With every band off, the filter is not enabled.
        assertFalse(ReportRatingFilter("Итого", mapOf(low to false, middle to false, high to false)).isEnabled)
    }

    @Test
    fun filtersApplyOneAfterAnother() {
        val r = report("А" to "4.00", "Б" to "2.00", "В" to "4.50")
        // The high band keeps А (4.00) and В (4.50) and drops the summary (3.50). The name filter
        // then drops В, which leaves one row.
        val out = r.filtered(listOf(
            ReportRatingFilter("Итого", mapOf(low to false, middle to false, high to true)),
            ReportStringFilter("Сотрудник", mapOf("А" to true, "Б" to true, "В" to false))))
        assertEquals(listOf("А"), out.names())
        assertSame(r, r.filtered(emptyList()))
    }

    @Test
    fun sortMovesRowInfoAlongAndKeepsTheSummaryRowLast() {
        val r = report("А" to "3.10", "Б" to "4.90", "В" to "1.20")
        // Descending by total gives Б 4.90, А 3.10, В 1.20. Sorted with the rest, the summary's
        // 3.50 would have landed second.
        val desc = r.sorted(ReportSort("Итого", ReportSort.SortType.DESC))
        assertEquals(listOf("Б", "А", "В", "Итого"), desc.names())
        // Ids 2, 1, 3 show that the row info was reordered together with its rows.
        assertEquals(listOf(2L, 1L, 3L, null), desc.ids())
        assertEquals(listOf("В", "А", "Б", "Итого"), r.sorted(ReportSort("Итого", ReportSort.SortType.ASC)).names())
        // A float column sorts by number: 9 before 10.
        assertEquals(listOf("б", "а", "Итого"), report("а" to "10.00", "б" to "9.00").sorted(ReportSort("Итого", ReportSort.SortType.ASC)).names())
        // UNSORTED returns the same instance, and so does an unknown column on the next line.
        assertSame(r, r.sorted(ReportSort("Итого", ReportSort.SortType.UNSORTED)))
        assertSame(r, r.sorted(ReportSort("Нет такого", ReportSort.SortType.ASC)))
    }

    @Test
    fun hiddenColumnsLeaveNamesInfoAndCellsAligned() {
        // Index 1, the role column, is hidden. Names, column info and every row's cells all lose
        // that same position.
        val out = report("А" to "4.00").selectedColumns(listOf(1))
        assertEquals(listOf("Сотрудник", "Итого"), out.columns())
        assertEquals(listOf("Сотрудник", "Итого"), out.columnsInfo().map { it.getColumnName() })
        assertEquals(listOf(listOf("А", "4.00"), listOf("Итого", "3.50")), out.rows())
        assertEquals(listOf(1L, null), out.ids())
    }

    @Test
    fun chartTakesTheFloatColumnsOfTheSummaryRow() {
        val r = ReportResponseData(
            listOf("Сотрудник", "Проверок", "Блок 1", "Блок 2", "Итого"),
            listOf(listOf("А", "2", "4.00", "", "4.00"), listOf("Итого", "2", "4.50", "", "4.25")),
            listOf(ReportEmployeeRowInfo(1, "store", "А"), ReportEmployeeRowInfo(null, "", "Итого")),
            listOf("string", "string", "float", "float", "float").zip(listOf("Сотрудник", "Проверок", "Блок 1", "Блок 2", "Итого"))
                .map { (type, name) -> ReportEmployeeColumnInfo(type, name) })
        // An empty cell (no answers in that block) is drawn as 0.
        assertEquals(listOf("Блок 1", "Блок 2", "Итого") to listOf(4.5, 0.0, 4.25), ReportChartMapper.toReportChartData(r))
        // An empty report maps to two empty lists.
        assertEquals(emptyList<String>() to emptyList<Double>(), ReportChartMapper.toReportChartData(ReportResponseData(emptyList(), emptyList(), emptyList(), emptyList())))
        // This report is the same one with its last row, the summary, removed. The mapper then
        // throws IllegalStateException.
        val noSummary = ReportResponseData(r.columns(), r.rows().take(1), r.rowsInfo().take(1), r.columnsInfo())
        assertTrue(runCatching { ReportChartMapper.toReportChartData(noSummary) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun ratingColourBands() {
        // Under 3 is red, 3 up to under 4 is yellow, and 4 or more is green. NaN also gets red.
        assertEquals(
            listOf(R.color.red, R.color.yellow, R.color.yellow, R.color.green, R.color.green, R.color.red),
            listOf(2.99, 3.0, 3.99, 4.0, 5.0, Double.NaN).map { ReportFilterFormatter.getRatingColor(it) })
    }
}
