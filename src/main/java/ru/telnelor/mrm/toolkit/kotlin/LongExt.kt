/*
 * Formats epoch times with SimpleDateFormat in the default locale, returning an empty string if
 * formatting throws.
 */
package ru.telnelor.mrm.toolkit.kotlin

import java.text.SimpleDateFormat
import java.util.Locale

fun Long.formatDate(): String = addMilliseconds().tryFormatDate("dd.MM.yy,HH:mm")
fun Long.tryFormatDate(format: String = "dd.MM.yyyy, HH:mm"): String {
    return try {
        SimpleDateFormat(format, Locale.getDefault()).format(this)
    } catch (e: Throwable) {
        ""
    }
}

fun Long.addMilliseconds(): Long {
    return when {
        // Fewer than 13 characters counts as seconds, so a 10-digit value is multiplied by 1000.
        toString().toCharArray().size < 13 -> this * 1000
        else -> this
    }
}
