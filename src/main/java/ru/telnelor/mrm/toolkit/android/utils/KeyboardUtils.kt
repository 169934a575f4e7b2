package ru.telnelor.mrm.toolkit.android.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard from the activity's focused view (or its window when nothing has focus). */
    fun hideKeyBoardFrom(context: Activity) {
        val view = context.currentFocus ?: View(context)
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
