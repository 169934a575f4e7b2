/*
 * A line background span that draws the count as text on a filled circle placed below the line.
 * Each draw measures the text and paints the circle, then the text, in the span's colors. It then
 * restores the paint's original color.
 */
package ru.telnelor.mrm.toolkit.android.calendar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineBackgroundSpan

class PlansDaySpan(
    private val count: Int,
    private val textColor: Int,
    private val circleColor: Int
) : LineBackgroundSpan {
    private val textCountBounds = Rect()
    private var textCount = ""

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        charSequence: CharSequence,
        start: Int,
        end: Int,
        lineNum: Int
    ) {
        val color = paint.color

        textCount = "$count"
        paint.getTextBounds(textCount, 0, textCount.length, textCountBounds)
        // The baseline sits one line height below bottom, shifted by the bounds' center offset
        // plus 3 px; with top 0 and bottom 40 that starts from 80.
        val centralY: Float = bottom + (bottom - top) +
                textCountBounds.exactCenterY() + 3
        // The center uses integer-divided line width measured from zero, not from left, minus half
        // the text width.
        val centralX: Float = ((right - left) / 2) -
                textCountBounds.exactCenterX()
        paint.color = circleColor
        // The circle is centered on the text's bounds, and its radius equals the text height.
        canvas.drawCircle(
            textCountBounds.exactCenterX() + centralX, textCountBounds.exactCenterY() + centralY,
            textCountBounds.height().toFloat(), paint
        )
        paint.color = textColor
        canvas.drawText(textCount, centralX, centralY, paint)
        // The paint is shared, so its color is restored to keep later drawing untinted.
        paint.color = color
    }
}
