/*
 * A MaterialCalendarView decorator that matches one day and marks it with a PlansDaySpan, which
 * carries the plan count, a text color and a circle color.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import ru.telnelor.mrm.toolkit.android.calendar.PlansDaySpan

class CalendarDecorator(
    private val day: CalendarDay,
    private val count: Int,
    private val textColor: Int,
    private val circleColor: Int
) : DayViewDecorator {

    override fun shouldDecorate(checkDay: CalendarDay): Boolean {
        // Matching uses CalendarDay equality, so each day that needs a mark needs its own
        // decorator.
        return checkDay == this.day
    }

    override fun decorate(view: DayViewFacade) {
        view.addSpan(PlansDaySpan(count, textColor, circleColor))
    }

}
