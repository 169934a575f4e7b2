/*
 * Filters rows by store rating using three checkbox ranges: 0 up to 3, 3 up to 4, and 4 to 5
 * inclusive.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class RatingFilter : CheckBoxFilter() {

    /**
     * Rating bounds per checkbox; keys must match the ids in filters. Lower bounds are inclusive
     * and upper bounds exclusive, except the high range's upper bound, which is inclusive.
     */
    private var filteredValues: Map<Int, Pair<Double, Double>> = mapOf(
            R.string.history_table_fragment_dialog_check_filter_low to (0.0 to 3.0),
            R.string.history_table_fragment_dialog_check_filter_middle to (3.0 to 4.0),
            R.string.history_table_fragment_dialog_check_filter_high to (4.0 to 5.0)
    )

    /**
     * Iteration order of this insertion-ordered map decides the output order, so results come back
     * grouped as low, middle, then high.
     */
    override var filters: MutableMap<Int, Boolean> = mutableMapOf(
            R.string.history_table_fragment_dialog_check_filter_low to true,
            R.string.history_table_fragment_dialog_check_filter_middle to true,
            R.string.history_table_fragment_dialog_check_filter_high to true
    )

    /**
     * Rows are appended range by range, so the original list order is kept only within each range.
     * Because the ranges do not overlap, no row is added twice.
     */
    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        val filteredList: MutableList<ChecklistHistory> = mutableListOf()

        filters.forEach { (id, flag) ->
            if (flag) {
                // A checked id without bounds adds nothing.
                val values = filteredValues[id] ?: return@forEach

                filteredList.addAll(list.filter {
                    // For example, a rating of 4.0 fails the middle range because 4.0 < 4.0 is
                    // false, but it matches the high range. A rating of 5.0 passes only through
                    // the equality clause for high. Ratings below 0 or above 5 match no range.
                    it.storeRating >= values.first && (it.storeRating < values.second ||
                        (it.storeRating == values.second && id == R.string.history_table_fragment_dialog_check_filter_high))
                })
            }
        }

        return filteredList
    }

    override val column: HistoryTableColumns
        get() = HistoryTableColumns.STORE_RATING
}
