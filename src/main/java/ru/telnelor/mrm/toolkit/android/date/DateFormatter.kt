/*
 * Formats how long ago a date was as a plural resource string in days, weeks, months or years. It
 * returns empty text for dates in the future or less than one full day old.
 */
package ru.telnelor.mrm.toolkit.android.date

import android.content.Context
import androidx.annotation.PluralsRes
import java.util.Date

/** One day in milliseconds. */
private const val DAY_FULL = 86400000L

fun Date.formatDateAgo(
  context: Context,
  @PluralsRes dayPlural: Int,
  @PluralsRes weekPlural: Int,
  @PluralsRes monthPlural: Int,
  @PluralsRes yearPlural: Int,
  dayLimit: Int = 14,
  daysToWeekLimit: Int = 30,
  daysToMonthLimit: Int = 365,
  currentDate: Date = Date()
): String {
    return if (currentDate.time > time && currentDate.time - time >= DAY_FULL) {
        // Whole elapsed days plus one; exactly 48 hours gives 3.
        val days = ((currentDate.time - time) / 1000 / 60 / 60 / 24 + 1).toInt()
        // With the defaults, 20 days maps to weekPlural with 2, and 400 days maps to yearPlural
        // with 1.
        when {
            days < dayLimit -> context.resources.getQuantityString(dayPlural, days, days)
            days < daysToWeekLimit -> context.resources.getQuantityString(weekPlural, days / 7, days / 7)
            days < daysToMonthLimit -> context.resources.getQuantityString(monthPlural, days / 30, days / 30)
            else -> context.resources.getQuantityString(yearPlural, days / 365, days / 365)
        }
    } else {
        ""
    }
}
