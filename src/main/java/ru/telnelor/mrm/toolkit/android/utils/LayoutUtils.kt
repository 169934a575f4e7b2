/*
 * Converts between pixels and density-independent pixels using the display density, and derives a
 * grid column count.
 */
package ru.telnelor.mrm.toolkit.android.utils

import android.content.Context

object LayoutUtils {
    /**
     * Truncation rounds down, e.g. 1080 px at density 3 is 360 dp, which gives 2 columns of 180.
     */
    fun calculateNoOfColumns(context: Context, width: Int = 180): Int {
        val displayMetrics = context.resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return (dpWidth / width).toInt()
    }

    fun getDpFromPx(context: Context, px: Int) =
        px / context.resources.displayMetrics.density

    fun getPxFromDp(context: Context, dp: Int) =
        dp * context.resources.displayMetrics.density
}
