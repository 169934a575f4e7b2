// Stand-in for MPAndroidChart's components (com.github.mikephil.charting.components), not the
// library: the settings of a chart's axes, description and legend, held for the chart views.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils

abstract class ComponentBase {
    var isEnabled = true
    private var yOffset = Utils.convertDpToPixel(5f)
    private var textSize = Utils.convertDpToPixel(10f)
    private var textColor = Color.BLACK
    private var typeface: Typeface? = null

    fun getYOffset() = yOffset
    fun getTextSize() = textSize
    fun getTextColor() = textColor
    fun getTypeface() = typeface
}

class Description : ComponentBase()

class Legend : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var axisMinimum = 0f
    /** NaN until set: the chart then takes the largest value. */
    var axisMaximum = Float.NaN
    var granularity = 1f
    var labelCount = 6
    var valueFormatter: ValueFormatter = object : ValueFormatter() {}
    var isDrawGridLinesEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }
}

class XAxis : AxisBase() {
    var labelRotationAngle = 0f
    var position = XAxisPosition.TOP

    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }
}

class YAxis(val axisDependency: AxisDependency = AxisDependency.LEFT) : AxisBase() {
    /** Space above / below the values, in percent of the range. */
    var spaceTop = 10f
    var spaceBottom = 10f

    enum class AxisDependency { LEFT, RIGHT }
}
