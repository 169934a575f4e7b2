/*
 * Base for filters keyed on one chosen calendar day. setDate stores the day as epoch milliseconds,
 * and the day, month and year getters read it back, falling back to the current date while nothing
 * is chosen. Whether the filter applies depends on enableFlag alone, not on whether a date was
 * set.
 */
package ru.telnelor.mrm.feature.history.table.filters

import java.util.Calendar

abstract class TimeFilter : FilterHandler {

    companion object {
        /**
         * Sentinel meaning no date has been chosen; each getter treats it as a request for today's
         * value.
         */
        const val NO_SELECTED = 0L
        /**
         * Length of one day in milliseconds (24 × 60 × 60 × 1000), held as an Int.
         */
        const val ONE_DAY = 86400000
    }

    var enableFlag = true
    protected var selectedTime = NO_SELECTED

    fun setDate(day: Int, month: Int, year: Int) {
        // Month is zero-based, as in Calendar, so 0 is the first month; hour of day and minute are
        // set to zero.
        this.selectedTime = Calendar
            .getInstance()
            .apply { set(year, month, day, 0,0) }
            .timeInMillis
    }

    fun getDay(): Int {
        return if (selectedTime == NO_SELECTED) {
            val calendar = Calendar.getInstance()
            calendar.get(Calendar.DAY_OF_MONTH)
        } else {
            Calendar.getInstance().apply {
                timeInMillis = selectedTime
            }.get(Calendar.DAY_OF_MONTH)
        }
    }

    fun getMonth(): Int {
        // Returns the zero-based Calendar month, for example 11 for the last month of the year.
        return if (selectedTime == NO_SELECTED) {
            val calendar = Calendar.getInstance()
            calendar.get(Calendar.MONTH)
        } else {
            Calendar.getInstance().apply {
                timeInMillis = selectedTime
            }.get(Calendar.MONTH)
        }
    }

    fun getYear(): Int {
        return if (selectedTime == NO_SELECTED) {
            val calendar = Calendar.getInstance()
            calendar.get(Calendar.YEAR)
        } else {
            Calendar.getInstance().apply {
                timeInMillis = selectedTime
            }.get(Calendar.YEAR)
        }
    }
    override val isEnabled: Boolean get() = enableFlag
}
