/*
 * Extension helpers for java.util.Calendar that read single fields, set the day and time fields,
 * reset to a month start, compare calendar days and format as dd.MM.yyyy. The setters change the
 * receiver in place and return it, so they chain, as in calendar.setDay(y, m, d).setTime() for
 * midnight of that day.
 */
package ru.telnelor.mrm.toolkit.kotlin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

val Calendar.year: Int
    get() = get(Calendar.YEAR)

/**
 * Zero-based as Calendar.MONTH gives it, so January is 0; setDay expects the same numbering.
 */
val Calendar.month: Int
    get() = get(Calendar.MONTH)

val Calendar.monthsDay: Int
    get() = get(Calendar.DAY_OF_MONTH)

/**
 * year, month and monthsDay in the two call forms the code uses: calendar.getYear() and
 * getYear(calendar).
 */
@JvmName("calendarYear") fun Calendar.getYear(): Int = year
@JvmName("calendarMonth") fun Calendar.getMonth(): Int = month
@JvmName("calendarMonthsDay") fun Calendar.getMonthsDay(): Int = monthsDay
@JvmName("yearOf") fun getYear(calendar: Calendar): Int = calendar.year
@JvmName("monthOf") fun getMonth(calendar: Calendar): Int = calendar.month
@JvmName("monthsDayOf") fun getMonthsDay(calendar: Calendar): Int = calendar.monthsDay

inline var Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) {
        set(Calendar.HOUR_OF_DAY, value)
    }

val Calendar.minutes: Int
    get() = get(Calendar.MINUTE)

/**
 * Whole seconds since the epoch; the leftover milliseconds are dropped by integer division.
 */
val Calendar.unixtime: Long
    get() = timeInMillis / 1000

fun Calendar.setMinute(value: Int) = set(Calendar.MINUTE, value)

fun Calendar.setDay(year: Int, month: Int, dayOfMonth: Int): Calendar {
    set(Calendar.DAY_OF_MONTH, dayOfMonth)
    set(Calendar.MONTH, month)
    set(Calendar.YEAR, year)
    return this
}

fun Calendar.setTime(hours: Int = 0, minutes: Int = 0, seconds: Int = 0, milliseconds: Int = 0): Calendar {
    set(Calendar.HOUR_OF_DAY, hours)
    set(Calendar.MINUTE, minutes)
    set(Calendar.SECOND, seconds)
    set(Calendar.MILLISECOND, milliseconds)
    return this
}

fun Calendar.setBeginMonth(): Calendar {
    set(Calendar.DAY_OF_MONTH, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    // Adds the zone's raw offset, ignoring daylight saving, so in a UTC+3 zone the result is 03:00
    // local on the 1st, which is midnight UTC.
    add(Calendar.MILLISECOND, timeZone.rawOffset)
    return this
}

/**
 * Only day, month and year are compared, each read in its own calendar's time zone.
 */
fun Calendar.isEqualDays(calendar: Calendar): Boolean {
    return get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
            get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
            get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
}

fun Calendar.formatDateCustom(): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(time)!!
