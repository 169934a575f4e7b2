// Stand-in for MPAndroidChart's chart views (com.github.mikephil.charting.charts), not the
// library: plain views that hold their settings and data and draw them simply (bars with their
// x-axis labels; a radar polygon with numbered spokes). No touch, zoom, legend or animation.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

abstract class Chart<T : Any>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Description and legend are only held here: onDraw draws neither, while MPAndroidChart draws
     * both when they are enabled.
     */
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val viewPortHandler = ViewPortHandler()
    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewPortHandler.setChartDimens(w.toFloat(), h.toFloat())
    }
}

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<BarData>(context, attrs) {
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    private val leftTransformer = Transformer(viewPortHandler)
    private val rightTransformer = Transformer(viewPortHandler)
    private var xAxisRenderer = XAxisRenderer(viewPortHandler, xAxis, leftTransformer)
    private var fitBars = false
    private var scaleEnabled = true
    private var drawGridBackground = false
    private var drawBarShadow = false

    /**
     * This flag and the next three are only stored, and onDraw never reads them. In MPAndroidChart
     * they widen the x range to fit the bars, allow pinch zoom, fill the grid background and draw
     * bar shadows.
     */
    fun setFitBars(enabled: Boolean) {
        fitBars = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    fun setXAxisRenderer(renderer: XAxisRenderer) {
        xAxisRenderer = renderer
    }

    fun getTransformer(which: YAxis.AxisDependency) =
        if (which == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    /** Bars 0.85 wide centred on their x, over x = -0.5 .. last + 0.5 and the left axis range. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets ?: return
        val entries = sets.flatMap { it.entries }
        val count = maxOf(xAxis.labelCount, (entries.maxOfOrNull { it.x } ?: -1f).toInt() + 1)
        // The maximum is the largest value with no spaceTop margin added, and spaceTop and
        // spaceBottom are ignored throughout, unlike the automatic axis range in MPAndroidChart.
        val max = if (axisLeft.axisMaximum.isNaN()) entries.maxOfOrNull { it.y } ?: 1f else axisLeft.axisMaximum
        leftTransformer.prepareMatrixValuePx(-0.5f, count.toFloat(), max - axisLeft.axisMinimum, axisLeft.axisMinimum)
        for (set in sets) {
            paint.color = set.color
            for (e in set.entries) {
                val box = floatArrayOf(e.x - 0.425f, minOf(e.y, max), e.x + 0.425f, axisLeft.axisMinimum)
                leftTransformer.pointValuesToPixel(box)
                canvas.drawRect(box[0], box[1], box[2], box[3], paint)
            }
        }
        xAxisRenderer.renderAxisLabels(canvas)
    }
}

class RadarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Chart<RadarData>(context, attrs) {
    val yAxis = YAxis(YAxis.AxisDependency.LEFT)
    /**
     * Only stored: the chart cannot be turned by touch here, unlike MPAndroidChart.
     */
    var isRotationEnabled = true

    /** One spoke per entry from the top, clockwise; values scaled to the y axis range. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSets?.firstOrNull() ?: return
        val n = set.entries.size
        if (n == 0) return
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(viewPortHandler.contentWidth(), viewPortHandler.contentHeight()) / 2f * 0.85f
        val max = if (yAxis.axisMaximum.isNaN()) set.entries.maxOf { it.y } else yAxis.axisMaximum
        val range = (max - yAxis.axisMinimum).takeIf { it > 0f } ?: 1f
        val path = Path()
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = xAxis.getTextSize()
        set.entries.forEachIndexed { i, e ->
            val angle = Math.toRadians(i * 360.0 / n - 90.0)
            val r = (e.y.coerceAtMost(max) - yAxis.axisMinimum) / range * radius
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            paint.color = Color.LTGRAY
            paint.style = Paint.Style.STROKE
            canvas.drawLine(cx, cy, cx + (radius * cos(angle)).toFloat(), cy + (radius * sin(angle)).toFloat(), paint)
            paint.color = xAxis.getTextColor()
            paint.style = Paint.Style.FILL
            val label = xAxis.valueFormatter.getAxisLabel(i.toFloat(), xAxis)
            canvas.drawText(label, cx + (radius * 1.1f * cos(angle)).toFloat(),
                cy + (radius * 1.1f * sin(angle)).toFloat() + Utils.convertDpToPixel(4f), paint)
        }
        path.close()
        if (set.isDrawFilledEnabled) {
            paint.style = Paint.Style.FILL
            paint.color = set.fillColor
            paint.alpha = set.fillAlpha
            canvas.drawPath(path, paint)
        }
        paint.style = Paint.Style.STROKE
        paint.color = set.color
        paint.strokeWidth = set.lineWidth
        canvas.drawPath(path, paint)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
    }
}
