/*
 * Thin wrappers around android.util.Log with an optional throwable that defaults to null; e
 * requires a non-null tag, unlike d and i.
 */
package ru.telnelor.mrm.toolkit.android.utils

import android.util.Log

@Suppress("unused")
object Logger {

    fun d(tag: String?, message: String, error: Throwable? = null) {
        Log.d(tag, message, error)
    }

    fun i(tag: String?, message: String, error: Throwable? = null) {
        Log.i(tag, message, error)
    }

    fun e(tag: String, message: String, error: Throwable? = null) {
        Log.e(tag, message, error)
    }
}
