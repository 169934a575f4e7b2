/*
 * Checks the history table's column filters on plain ChecklistHistory rows, with no Android
 * runtime. Rows come from a factory with defaults, so each test sets only the column under test.
 * Each filter is configured by text, by a chosen day, or by turning off entries of its filters
 * map, then onFilter is run and the surviving storeIds are compared in order. isEnabled is also
 * checked, which tells whether the filter counts as switched on.
 */
package ru.telnelor.mrm.feature.history

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.filters.CheckLisGroupNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListFinisTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListSentTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.RatingFilter
import ru.telnelor.mrm.feature.history.table.filters.StatusFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreAddressFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreFormatFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreNameFilter
import ru.telnelor.mrm.feature.history.table.filters.StringFilter
import java.util.Calendar

/** The rules the history table's column filters rest on (plain JVM). */
class HistoryFiltersTest {

    /**
     * The id becomes storeId. The fixed 1 and 11 fill the two positional arguments between rating
     * and the checklist name. By default status is 40 and sent is null.
     */
    private fun row(id: Long, name: String = "Магазин $id", format: String = "Супермаркет", address: String = "Тула, ул. Советская, 47",
                    rating: Double = 4.0, checklist: String = "Ежедневный обход", group: String? = "Операционные проверки",
                    finished: Long = 0, sent: Long? = null, status: Int = 40) =
        ChecklistHistory(id, name, format, address, rating, 1, 11, checklist, group, finished, sent, status)

    private fun List<ChecklistHistory>.ids() = map { it.storeId }

    /**
     * apply returns the same filter, so setting the text chains straight into onFilter.
     */
    private fun <T : StringFilter> T.with(text: String) = apply { setFilteredLetters(StringBuilder(text)) }

    /** Unix seconds of the given local day and hour. */
    private fun seconds(day: Int, hour: Int) = Calendar.getInstance().apply { clear(); set(2024, Calendar.JUNE, day, hour, 0) }.timeInMillis / 1000

    @Test
    fun textFiltersMatchTheirOwnColumnIgnoringCaseAndBlankKeepsAll() {
        val rows = listOf(
            row(1, name = "Продукты Рядом №12", format = "Супермаркет", address = "Тула, ул. Советская, 47", checklist = "Ежедневный обход", group = "Операционные проверки"),
            row(2, name = "Продукты Рядом №21", format = "У дома", address = "Новомосковск, ул. Комсомольская, 32", checklist = "Аудит службы качества", group = null))
        assertEquals(listOf(2L), StoreNameFilter().with("№21").onFilter(rows).ids())
        // "КОМСОМ" in capitals still matches the lower-case address of row 2, and "у дома" matches
        // "У дома".
        assertEquals(listOf(2L), StoreAddressFilter().with("КОМСОМ").onFilter(rows).ids())
        assertEquals(listOf(2L), StoreFormatFilter().with("у дома").onFilter(rows).ids())
        assertEquals(listOf(1L), CheckListNameFilter().with("обход").onFilter(rows).ids())
        // A checklist without a group never matches a group search.
        assertEquals(listOf(1L), CheckLisGroupNameFilter().with("проверки").onFilter(rows).ids())
        // A search of only spaces keeps both rows.
        assertEquals(listOf(1L, 2L), StoreAddressFilter().with("  ").onFilter(rows).ids())
        // A blank search switches the column's filter off; an untouched one is off too.
        assertFalse(StoreNameFilter().with(" ").isEnabled)
        assertFalse(StoreNameFilter().isEnabled)
        assertTrue(StoreNameFilter().with("№").isEnabled)
    }

    @Test
    fun dateFiltersKeepTheChosenLocalDayAndResetSwitchesThemOff() {
        // Only rows 2 and 3 finish on day 12, at 8:00 and 22:00. Rows 1 and 4 are the only ones
        // sent on day 12, at 1:00 and 23:00.
        val rows = listOf(
            row(1, finished = seconds(11, 22), sent = seconds(12, 1)),
            row(2, finished = seconds(12, 8), sent = null),
            row(3, finished = seconds(12, 22), sent = seconds(13, 9)),
            row(4, finished = seconds(13, 1), sent = seconds(12, 23)))
        // The arguments are ordered day, month, year, with the month as a Calendar constant.
        val finished = CheckListFinisTimeFilter().apply { setDate(12, Calendar.JUNE, 2024) }
        assertEquals(listOf(2L, 3L), finished.onFilter(rows).ids())
        // The picker reopens on the chosen day.
        assertEquals(listOf(12, Calendar.JUNE, 2024), listOf(finished.getDay(), finished.getMonth(), finished.getYear()))
        // A checklist not sent yet has no sent day.
        assertEquals(listOf(1L, 4L), CheckListSentTimeFilter().apply { setDate(12, Calendar.JUNE, 2024) }.onFilter(rows).ids())
        // No day chosen keeps every row; the dialog's reset gives a switched-off filter.
        assertEquals(listOf(1L, 2L, 3L, 4L), CheckListSentTimeFilter().onFilter(rows).ids())
        assertTrue(finished.isEnabled)
        assertFalse(CheckListFinisTimeFilter().apply { enableFlag = false }.isEnabled)
    }

    @Test
    fun ratingBandsIncludeTheirBoundsAndAnUncheckedBandDrops() {
        // The expected order groups rows by band, low then middle then high, rather than keeping
        // input order. 2.995 sits between 2.99 and 3.0 and lands in the low band.
        val rows = listOf(row(1, rating = 0.0), row(2, rating = 2.99), row(3, rating = 3.0), row(4, rating = 3.99), row(5, rating = 4.0), row(6, rating = 5.0), row(7, rating = 2.995))
        val all = RatingFilter()
        // A rating between two bands' printed bounds falls in the lower band.
        assertEquals(listOf(1L, 2L, 7L, 3L, 4L, 5L, 6L), all.onFilter(rows).ids())
        assertFalse(all.isEnabled)
        // The filters map is keyed by string resource ids. Setting middle to false drops 3.0 and
        // 3.99 and makes the filter count as enabled.
        val noMiddle = RatingFilter().apply { filters[R.string.history_table_fragment_dialog_check_filter_middle] = false }
        assertEquals(listOf(1L, 2L, 7L, 5L, 6L), noMiddle.onFilter(rows).ids())
        assertTrue(noMiddle.isEnabled)
        val lowOnly = RatingFilter().apply {
            filters[R.string.history_table_fragment_dialog_check_filter_middle] = false
            filters[R.string.history_table_fragment_dialog_check_filter_high] = false
        }
        assertEquals(listOf(1L, 2L, 7L), lowOnly.onFilter(rows).ids())
    }

    @Test
    fun statusFilterTellsSentChecklistsFromAllOthers() {
        // Only status 110 counts as sent. Statuses 40, 50 and 100 all fall under not sent.
        val rows = listOf(row(1, status = 40), row(2, status = 110), row(3, status = 50), row(4, status = 100))
        val sentOnly = StatusFilter().apply { filters[R.string.history_table_fragment_dialog_filter_not_send] = false }
        assertEquals(listOf(2L), sentOnly.onFilter(rows).ids())
        val notSentOnly = StatusFilter().apply { filters[R.string.history_table_fragment_dialog_filter_send] = false }
        assertEquals(listOf(1L, 3L, 4L), notSentOnly.onFilter(rows).ids())
        // With every entry unchecked, no row passes.
        val none = StatusFilter().apply { filters.keys.forEach { filters[it] = false } }
        assertEquals(emptyList<Long>(), none.onFilter(rows).ids())
        // A fresh StatusFilter has every entry checked, and it counts as switched off.
        assertFalse(StatusFilter().isEnabled)
    }
}
