// Stand-in for MPAndroidChart's XAxisRenderer (com.github.mikephil.charting.renderer), not the
// library: draws the x-axis labels (one per index 0 until labelCount) under a chart's content.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

open class XAxisRenderer(
    @JvmField protected val mViewPortHandler: ViewPortHandler,
    @JvmField protected val mXAxis: XAxis,
    @JvmField protected val mTrans: Transformer
) {
    @JvmField
    protected val mAxisLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    open fun renderAxisLabels(c: Canvas?) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        mAxisLabelPaint.typeface = mXAxis.getTypeface()
        mAxisLabelPaint.textSize = mXAxis.getTextSize()
        mAxisLabelPaint.color = mXAxis.getTextColor()
        val anchor = MPPointF.getInstance(0.5f, 0f)
        // Labels are always drawn below the content, ignoring mXAxis.position, which
        // MPAndroidChart honours.
        drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), anchor)
        MPPointF.recycleInstance(anchor)
    }

    /** Draws the label of each index at its x pixel, at height pos. */
    protected open fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF) {
        // There is one label per index from 0 until labelCount, ignoring granularity and the
        // data's range, unlike the axis entries MPAndroidChart computes.
        for (i in 0 until mXAxis.labelCount) {
            val point = floatArrayOf(i.toFloat(), 0f)
            mTrans.pointValuesToPixel(point)
            val label = mXAxis.valueFormatter.getAxisLabel(i.toFloat(), mXAxis)
            drawLabel(c, label, point[0], pos, anchor, mXAxis.labelRotationAngle)
        }
    }

    protected open fun drawLabel(c: Canvas?, formattedLabel: String?, x: Float, y: Float, anchor: MPPointF?, angleDegrees: Float) {
        if (c == null || formattedLabel == null) return
        c.save()
        c.rotate(angleDegrees, x, y)
        c.drawText(formattedLabel, x, y - mAxisLabelPaint.ascent(), mAxisLabelPaint)
        c.restore()
    }
}
