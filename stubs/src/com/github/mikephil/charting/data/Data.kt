// Stand-in for MPAndroidChart's data classes (com.github.mikephil.charting.data), not the library:
// entries, data sets and chart data, held as given for the chart views.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

open class Entry(var x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

/** Radar entries have no x: the spoke is their place in the data set. */
class RadarEntry(value: Float) : Entry(0f, value)

abstract class DataSet<T : Entry>(open val entries: List<T>, val label: String) {
    private var colors = listOf(Color.rgb(140, 234, 255))
    /**
     * The chart views here never draw value labels, so this flag and valueTextColor change
     * nothing; MPAndroidChart draws each entry's value when enabled.
     */
    var isDrawValuesEnabled = true
        private set
    var valueTextColor = Color.BLACK

    fun setColors(vararg colors: Int) {
        this.colors = colors.toList()
    }

    /** The first colour; setting it sets the only one. */
    open var color: Int
        get() = colors.first()
        set(value) {
            colors = listOf(value)
        }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }
}

class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label), IBarDataSet

class RadarDataSet(entries: List<RadarEntry>, label: String) : DataSet<RadarEntry>(entries, label) {
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85
    var lineWidth = 2.5f
    /**
     * Highlight settings are only stored, because these charts have no highlighting.
     */
    var isDrawHighlightCircleEnabled = false
    var isDrawFilledEnabled = false
        private set
    var isHighlightIndicatorsEnabled = true
        private set

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setDrawHighlightIndicators(enabled: Boolean) {
        isHighlightIndicatorsEnabled = enabled
    }
}

abstract class ChartData<T>(val dataSets: List<T>) {
    abstract fun setDrawValues(enabled: Boolean)
    abstract fun setValueTextColor(color: Int)
}

class BarData(dataSets: List<IBarDataSet>) : ChartData<IBarDataSet>(dataSets) {
    constructor() : this(emptyList())

    override fun setDrawValues(enabled: Boolean) = dataSets.forEach { (it as? DataSet<*>)?.setDrawValues(enabled) }
    override fun setValueTextColor(color: Int) = dataSets.forEach { (it as? DataSet<*>)?.valueTextColor = color }
}

class RadarData(vararg dataSets: RadarDataSet) : ChartData<RadarDataSet>(dataSets.toList()) {
    override fun setDrawValues(enabled: Boolean) = dataSets.forEach { it.setDrawValues(enabled) }
    override fun setValueTextColor(color: Int) = dataSets.forEach { it.valueTextColor = color }
}
