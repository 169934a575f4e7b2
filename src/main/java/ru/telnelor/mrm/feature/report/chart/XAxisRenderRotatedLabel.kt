/*
 * Draws x-axis labels turned -90 degrees and anchored just above the bottom of the chart content.
 * renderAxisLabels sets the paint from the axis and hands a horizontally centred, top anchor to
 * the inherited drawLabels. Each label then comes back through drawLabel to drawXAxisValue, which
 * rotates the text about its centre and shifts it so that it reaches up from the anchor point.
 */
package ru.telnelor.mrm.feature.report.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.FSize
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class XAxisRenderRotatedLabel(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * Rect and font-metric buffers are reused for every label, so that drawing does not allocate.
     */
    private val mDrawTextRectBuffer = Rect()
    private val mFontMetricsBuffer = Paint.FontMetrics()

    init {
        // These settings are applied at construction, so any rotation or position set on the axis
        // earlier is overwritten.
        xAxis.labelRotationAngle = -90f
        xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
    }

    override fun renderAxisLabels(c: Canvas?) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        val yOffset: Float = mXAxis.getYOffset()
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface())
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize())
        mAxisLabelPaint.setColor(mXAxis.getTextColor())
        // Anchor (0.5, 0) centres a label on its x position and fixes its top edge at y, which
        // keeps the text above contentBottom minus yOffset.
        val pointF: MPPointF = MPPointF.getInstance(0.5f, 0f)
        drawLabels(c, mViewPortHandler.contentBottom() - yOffset, pointF)
        // The point comes from a pool, so it must go back before the method returns.
        MPPointF.recycleInstance(pointF)
    }

    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String?,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        if (c == null || formattedLabel == null || anchor == null) return
        // Calls the local drawing routine instead of the library default, so the offsets below
        // decide where each label goes.
        drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees)
    }

    private fun drawXAxisValue(
        c: Canvas,
        text: String,
        x: Float,
        y: Float,
        paint: Paint,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        var drawOffsetX = 0f
        var drawOffsetY = 0f
        // Fills the metrics buffer and returns the font's line spacing, which the rotated size and
        // the vertical centring below use as the text height.
        val fontMetrics = paint.getFontMetrics(mFontMetricsBuffer)
        paint.getTextBounds(text, 0, text.length, mDrawTextRectBuffer)
        // Android doesn't have a middle alignment,
        // so compensate it by the text height
        drawOffsetX -= mDrawTextRectBuffer.left
        drawOffsetY -= mFontMetricsBuffer.ascent
        val originalTextAlign = paint.textAlign
        paint.textAlign = Paint.Align.LEFT
        // Move the text drawing rect in a way that it always rotates around its center
        drawOffsetX -= mDrawTextRectBuffer.width() * 0.5f
        // Finds the bounding box of the text once rotated: at -90 degrees, a 100-wide label with a
        // line spacing of 20 gives a box about 20 wide and 100 high.
        val rotatedSize: FSize = Utils.getSizeOfRotatedRectangleByDegrees(
            mDrawTextRectBuffer.width().toFloat(),
            fontMetrics,
            angleDegrees
        )
        val translateX = x - rotatedSize.width * (anchor.x - 0.5f)
        // With anchor y 0, the centre moves up by half the rotated height: for a 100-high box it
        // sits at y - 50, so the label covers y - 100 to y.
        val translateY = y + rotatedSize.height * (anchor.y - 0.5f)
        FSize.recycleInstance(rotatedSize)
        // Save and restore limit the translate and rotate to this label.
        c.save()
        c.translate(translateX, translateY)
        c.rotate(angleDegrees)
        // Taking off half the line spacing centres the text vertically on the rotation origin.
        c.drawText(text, drawOffsetX, drawOffsetY - fontMetrics * 0.5f, paint)
        c.restore()
        // The paint is shared with other axis drawing, so its alignment is put back.
        paint.textAlign = originalTextAlign
    }
}
