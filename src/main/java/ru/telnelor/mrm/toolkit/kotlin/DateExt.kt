/*
 * Converts a Date to whole seconds since the epoch, to a dd.MM.yyyy string in the default locale,
 * or to a Calendar in the default zone and locale holding the same instant.
 */
package ru.telnelor.mrm.toolkit.kotlin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

inline val Date.timeInSeconds: Long
    get() = this.time / 1000

/**
 * The same value in the two call forms the code uses: date.getTimeInSeconds() and
 * getTimeInSeconds(date).
 */
@JvmName("dateTimeInSeconds")
fun Date.getTimeInSeconds(): Long = timeInSeconds

@JvmName("timeInSecondsOf")
fun getTimeInSeconds(date: Date): Long = date.timeInSeconds

fun Date.formatDateCustom(): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(this)!!

/**
 * A null Date gives a null Calendar.
 */
fun Date?.toCalendar(): Calendar? = this?.let { asCalendar() }

fun Date.asCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar
}
