// Stand-in for MPAndroidChart's formatters (com.github.mikephil.charting.formatter), not the
// library: they turn axis values into label text.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase
import kotlin.math.roundToInt

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)
}

/** Value i shows labels[i]; values outside the list show nothing. */
class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    private val values = values.toList()

    override fun getFormattedValue(value: Float): String = values.getOrElse(value.roundToInt()) { "" }
}
