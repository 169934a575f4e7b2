// Stand-in for MPAndroidChart's utils (com.github.mikephil.charting.utils), not the library:
// sizes, points, the content area of a chart and the value-to-pixel mapping.
package com.github.mikephil.charting.utils

import android.content.res.Resources
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** A width and a height; recycleInstance is a no-op (the library pools instances). */
class FSize(@JvmField var width: Float, @JvmField var height: Float) {
    companion object {
        @JvmStatic fun getInstance(width: Float, height: Float) = FSize(width, height)
        @JvmStatic fun recycleInstance(instance: FSize) {}
    }
}

/** A point; used as a label anchor (0..1 of the label's size). recycleInstance is a no-op. */
class MPPointF(@JvmField var x: Float, @JvmField var y: Float) {
    companion object {
        @JvmStatic fun getInstance(x: Float, y: Float) = MPPointF(x, y)
        @JvmStatic fun recycleInstance(instance: MPPointF) {}
    }
}

object Utils {
    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** The bounding box of a w x h rectangle turned by the given degrees. */
    @JvmStatic
    fun getSizeOfRotatedRectangleByDegrees(rectangleWidth: Float, rectangleHeight: Float, degrees: Float): FSize {
        val r = Math.toRadians(degrees.toDouble())
        return FSize.getInstance(
            abs(rectangleWidth * cos(r)).toFloat() + abs(rectangleHeight * sin(r)).toFloat(),
            abs(rectangleWidth * sin(r)).toFloat() + abs(rectangleHeight * cos(r)).toFloat()
        )
    }
}

/** The part of the chart view that data is drawn in: the view less an offset on every side. */
class ViewPortHandler {
    val contentRect = RectF()

    fun setChartDimens(width: Float, height: Float) {
        val offset = Utils.convertDpToPixel(16f)
        contentRect.set(offset, offset, width - offset, height - offset)
    }

    fun contentLeft() = contentRect.left
    fun contentBottom() = contentRect.bottom
    fun contentWidth() = contentRect.width()
    fun contentHeight() = contentRect.height()
}

/** Maps chart values (x, y) linearly onto the view port's content area. */
class Transformer(private val viewPortHandler: ViewPortHandler) {
    private var xMin = 0f
    private var xRange = 1f
    private var yMin = 0f
    private var yRange = 1f

    fun prepareMatrixValuePx(xChartMin: Float, deltaX: Float, deltaY: Float, yChartMin: Float) {
        xMin = xChartMin
        xRange = if (deltaX == 0f) 1f else deltaX
        yMin = yChartMin
        yRange = if (deltaY == 0f) 1f else deltaY
    }

    /** Turns pairs (x, y) of values into pixels in place. */
    fun pointValuesToPixel(pts: FloatArray) {
        for (i in 0 until pts.size - 1 step 2) {
            pts[i] = viewPortHandler.contentLeft() + (pts[i] - xMin) / xRange * viewPortHandler.contentWidth()
            pts[i + 1] = viewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yRange * viewPortHandler.contentHeight()
        }
    }
}
