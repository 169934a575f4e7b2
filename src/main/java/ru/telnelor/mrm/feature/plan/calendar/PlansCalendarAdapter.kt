/*
 * Shows a scrolling list of store visit plans under a month calendar: row 0 holds a
 * MaterialCalendarView, row 1 holds a header with the selected day or an empty-list message, and
 * each row from 2 onward holds one plan. Callers push data in through setCalendarData, which sets
 * the visible month and turns per-day plan counts into coloured day decorators, and through
 * setPlansData, which sets the plans for the selected day. Both store state in fields and send
 * targeted RecyclerView notifications rather than refreshing the whole list. Month swipes, day
 * taps, and the show and delete actions on plan rows go back out through the constructor
 * callbacks. Row text is built in builders that every bind reuses.
 */
package ru.telnelor.mrm.feature.plan.calendar

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar
import java.util.Date

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.toolkit.android.date.formatDateAgo
import ru.telnelor.mrm.toolkit.android.utils.ColorUtils
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.isEqualDays
import ru.telnelor.mrm.toolkit.kotlin.getMonthsDay
import ru.telnelor.mrm.toolkit.kotlin.getMonth
import ru.telnelor.mrm.toolkit.kotlin.getYear

class PlansCalendarAdapter(context: Context,
                           private val onMonthChangeCallback: (monthStartDate: Date) -> Unit,
                           private val onDateChangeCallback: (selectedDate: Date) -> Unit,
                           private val onShowStoreCallback: (plan: PlanWithHistory) -> Unit,
                           private val onDeleteStoreCallback: (plan: PlanWithHistory) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the day whose plans are listed. It is set by a calendar tap or by setPlansData, and it
     * drives both the header row and whether the delete icon is shown; it is null until either
     * happens.
     */
    private var selectedDate: CalendarDay? = null
    /**
     * Holds the month to scroll the calendar to. It is set only by setCalendarData; while it is
     * null, bindCalendar leaves the calendar on the month it already shows.
     */
    private var visibleDate: CalendarDay? = null
    private val foregroundAccentColorSpan: ForegroundColorSpan = ForegroundColorSpan(ColorUtils.getColor(context, R.color.colorAccent))
    private val calendarPlansCountTextColor: Int = ColorUtils.getColor(context, android.R.color.white)
    private val calendarPlansCircleColorPrevious: Int = ColorUtils.getColor(context, R.color.lightGray)
    private val calendarPlansCircleColorNotFinished: Int = ColorUtils.getColor(context, R.color.colorAccent)
    private val calendarPlansCircleColorNext: Int = ColorUtils.getColor(context, R.color.darkGray)
    /**
     * Holds "today" as captured when the adapter is created. It is not refreshed afterwards, so
     * every same-day check below compares against that moment.
     */
    private var calendarToday: Calendar = Calendar.getInstance()
    private var dateToday: Date = Date()
    /**
     * Gives getChecklistInfo one reusable Calendar for the same-day check, so no new instance is
     * made on each bind.
     */
    private val calendarChecklisInfo: Calendar = Calendar.getInstance()
    private var dayToday: CalendarDay = CalendarDay.today()
    private var plans: List<PlanWithHistory> = listOf()
    private var calendarDayDecorators: List<CalendarDecorator> = listOf()
    private val calendarDrawable = context.getDrawable(R.drawable.selector_calendar_background)!!
    /**
     * Returns true for every day, so the selector drawable becomes the selection background of
     * every cell.
     */
    private var calendarSelectedDecorator: DayViewDecorator = object: DayViewDecorator {

        override fun shouldDecorate(day: CalendarDay?) = true

        override fun decorate(view: DayViewFacade?) {
            view?.setSelectionDrawable(calendarDrawable)
        }
    }
    /**
     * Captures its own copy of today once, when the adapter is built, and colours only that cell
     * with the accent span.
     */
    private val calendarTodayDecorator: DayViewDecorator = object : DayViewDecorator {
        private val today: CalendarDay = CalendarDay.today()

        override fun shouldDecorate(day: CalendarDay?) = day == today

        override fun decorate(view: DayViewFacade) {
            view.addSpan(foregroundAccentColorSpan)
        }
    }
    /**
     * Applies to the same single cell as the decorator above, so today ends up both
     * accent-coloured and bold.
     */
    private var fontWeightDecorator = object : DayViewDecorator {

        private val today: CalendarDay = CalendarDay.today()
        private val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
        override fun shouldDecorate(day: CalendarDay?) = day == today

        override fun decorate(view: DayViewFacade?) {
            view?.addSpan(boldSpan)
        }
    }
    /**
     * CalendarDay months (material-calendarview 1.4) are 0-based like java.util.Calendar's, so
     * March is 2 in both. The hour and minutes keep the current time of day because set() changes
     * only the date fields.
     */
    private val onMonthChangedListener: (MaterialCalendarView, CalendarDay) -> Unit = { _, calendar ->
        onMonthChangeCallback.invoke(Calendar.getInstance()
                .apply {
                    set(calendar.year, calendar.month, calendar.day)
                }
                .time)
    }
    /**
     * Stores the tapped day before calling out. A later setPlansData for that same day then finds
     * it equal and does not rebind the calendar row.
     */
    private val onDateChangedListener: (MaterialCalendarView, CalendarDay, Boolean) -> Unit = { _, calendar, _ ->
        selectedDate = calendar
        onDateChangeCallback.invoke(Calendar.getInstance().apply {
            set(calendar.year, calendar.month, calendar.day)
        }.time)
    }
    private var stringTodayLowerCase = context.getString(R.string.common_date_today).toLowerCase()
    private var stringPlansEmpty = context.getString(R.string.plan_calendar_adapter_plans_empty)
    private var stringPlansDatePattern = context.getString(R.string.plan_calendar_adapter_plans_date_pattern)
    private var stringBuilder: StringBuilder = StringBuilder()
    private val spanStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
    /**
     * Is built once with the accent colour over its whole length, then appended to the store line
     * of each plan whose checklist is being filled.
     */
    private val fillingString = context.getString(R.string.common_label_filling).toUpperCase()
    private val spanFilling =
            SpannableString(fillingString)
            .apply {
                setSpan(foregroundAccentColorSpan, 0, fillingString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when(viewType) {
            // View type 0 is the calendar row, which is the only row at position 0.
            0 -> CalendarViewHolder(inflater.inflate(R.layout.plan_calendar_adapter_calendar, parent, false))
            1 -> PlanCountViewHolder(inflater.inflate(R.layout.plan_calendar_adapter_plan_count, parent, false))
            // Every row from position 2 onward is a plan row, so its callbacks subtract the two
            // header rows from the position they receive; position 2 maps to plans[0].
            2 -> {
                val onShowStore: (pos: Int) -> Unit = {
                    onShowStoreCallback.invoke(plans[it - 2])
                }
                val onDeleteStore: (pos: Int) -> Unit = {
                    onDeleteStoreCallback.invoke(plans[it - 2])
                }

                PlanViewHolder(inflater.inflate(R.layout.common_store_with_history_item, parent, false), onShowStore, onDeleteStore)
            }
            else -> throw IllegalStateException("Incorrect view type")
        }
    }

    override fun getItemViewType(position: Int) =
            when(position) {
                0 -> 0
                1 -> 1
                else -> 2
            }

    /**
     * Adds the calendar row and the count row to the plan rows, so an empty plan list still shows
     * two rows.
     */
    override fun getItemCount() = plans.size + 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(position) {
            0 -> bindCalendar(holder as CalendarViewHolder)
            1 -> bindPlansCount(holder as PlanCountViewHolder, plans.size, selectedDate)
            else -> bindPlans(holder as PlanViewHolder, plans[position - 2])
        }
    }

    /**
     * Each step looks the calendar view up again by id; the view must exist in the inflated layout
     * or the !! throws.
     */
    private fun bindCalendar(holder: CalendarViewHolder) = with(holder) {
        if (visibleDate != null) {
            view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.setCurrentDate(visibleDate)
        }
        if (selectedDate != null) {
            view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.setSelectedDate(selectedDate)
        }
        // Clears all decorators before adding them again, so repeated rebinds of row 0 do not
        // stack duplicates. The per-day count decorators go on last, after the selection, bold and
        // today decorators.
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.removeDecorators()
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.setOnMonthChangedListener(onMonthChangedListener)
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.setOnDateChangedListener(onDateChangedListener)
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.addDecorator(calendarSelectedDecorator)
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.addDecorator(fontWeightDecorator)
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.addDecorator(calendarTodayDecorator)
        view.findViewById<MaterialCalendarView>(R.id.calendarView)!!.addDecorators(calendarDayDecorators)
        Unit
    }

    /**
     * Shows the date header only when there is at least one plan and a day is selected; otherwise
     * it shows the empty message. The header reads the lower-cased "today" word for the current
     * day and a formatted date for any other day.
     */
    private fun bindPlansCount(holder: PlanCountViewHolder, plansCount: Int, selectedDate: CalendarDay?) = with(holder) {
        if (plansCount > 0 && selectedDate != null) {
           val dateToCompare = Calendar.getInstance().apply {
                set(selectedDate.year, selectedDate.month, selectedDate.day)
            }

            view.findViewById<TextView>(R.id.textViewPlansDate)!!.text =
                    String.format(stringPlansDatePattern, if (dateToCompare.isEqualDays(calendarToday)) stringTodayLowerCase else dateToCompare.time.formatDateCustom())
            view.findViewById<TextView>(R.id.textViewPlansDate)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.textViewPlansEmpty)!!.visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.textViewPlansEmpty)!!.text = stringPlansEmpty
            view.findViewById<TextView>(R.id.textViewPlansDate)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.textViewPlansEmpty)!!.visibility = View.VISIBLE
        }
        Unit
    }

    /**
     * Fills one plan row: the store name, the store line, the last checklist, its statistics, the
     * filling icon and the delete icon.
     */
    private fun bindPlans(holder: PlanViewHolder, plan: PlanWithHistory) = with(holder) {
        view.findViewById<TextView>(R.id.textViewStoreName)!!.text = plan.storeName
        view.findViewById<TextView>(R.id.textViewStoreInfo)!!.text = getStoreInfo(view.context, plan)
        view.findViewById<TextView>(R.id.textViewChecklistInfo)!!.bindPlansChecklistInfo(plan)
        view.findViewById<TextView>(R.id.textViewChecklistStatistic)!!.bindPlansChecklistStatistic(plan)
        view.findViewById<AppCompatImageView>(R.id.imageViewFillingIndicator)!!.bindPlansFillingIndicator(plan)
        view.findViewById<AppCompatImageView>(R.id.appCompatImageViewDelete)!!.bindPlansDelete()

        Unit
    }

    /**
     * Clears and refills one shared SpannableStringBuilder on every call. The result holds the
     * format, city and address upper-cased, and when the checklist is still being filled it ends
     * with " | " and the accent-coloured filling label.
     */
    private fun getStoreInfo(context: Context, plan: PlanWithHistory) = spanStringBuilder.apply {
        clear()
        append(context.getString(R.string.plan_calendar_adapter_store_pattern, plan.formatName.toUpperCase(), plan.cityName.toUpperCase(), plan.storeAddress.toUpperCase()))

        if (plan.isChecklistFilling) {
            append(" | ").append(spanFilling)
        }
    }

    private fun TextView.bindPlansChecklistInfo(plan: PlanWithHistory) {
        text = getChecklistInfo(this.context, plan.lastVisitDate, plan.lastChecklistName)
    }

    /**
     * Returns an empty string when either the visit time or the checklist name is missing.
     * Otherwise it builds "date (ago) name", leaving out the bracketed part when the visit falls
     * on the captured today.
     */
    private fun getChecklistInfo(context: Context, unixTime: Long?, name: String?): String {
        if (unixTime == null || name == null) return ""

        // Treats the stored value as seconds since the epoch; for example, 86400 becomes
        // 86,400,000 ms.
        val date = Date(unixTime * 1000)

        calendarChecklisInfo.time = date
        // The builder is shared by all rows, so it is cleared first; the finished text leaves it
        // as a String copy.
        stringBuilder.clear()
        stringBuilder
                .append(date.formatDateCustom())
                .append(" ")

        if (!calendarChecklisInfo.isEqualDays(calendarToday)) {
            stringBuilder
                    .append("(")
                    .append(date.formatDateAgo(context,
                                          R.plurals.common_day_ago,
                                          R.plurals.common_week_ago,
                                          R.plurals.common_month_ago,
                                          R.plurals.common_year_ago,
                                          currentDate = dateToday))
                    .append(")")
        }

        stringBuilder
                .append(" ")
                .append(name)

        return stringBuilder.toString()
    }

    /**
     * Substitutes 0.0 for a missing visit count or rating. A plan that was never visited gets no
     * statistics line at all.
     */
    private fun TextView.bindPlansChecklistStatistic(plan: PlanWithHistory) {
        text = if (plan.lastVisitDate != null) {
            context.getString(R.string.plan_calendar_adapter_plan_checklist_statistic_pattern,
                              plan.visitCount ?: 0.0,
                              plan.lastChecklistRating ?: 0.0)
        } else {
            ""
        }
    }

    private fun AppCompatImageView.bindPlansFillingIndicator(plan: PlanWithHistory) {
        // Uses INVISIBLE rather than GONE, so the icon keeps its space in the row layout when
        // hidden.
        visibility = if (plan.isChecklistFilling && plan.lastVisitDate != null) View.VISIBLE else View.INVISIBLE
    }

    private fun AppCompatImageView.bindPlansDelete() {
        visibility = if (canDeletePlan()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Returns false while no day is selected. Otherwise deletion is allowed only for today or a
     * later day, against the dayToday captured at construction.
     */
    private fun canDeletePlan(): Boolean {
        val selectedDate = selectedDate ?: return false
        return selectedDate == dayToday || selectedDate.isAfter(dayToday)
    }

    /**
     * Only row 0 is notified, and bindCalendar picks up the new visibleDate and decorators when
     * that row rebinds.
     */
    fun setCalendarData(visibleDate: Date, data: Map<CalendarDay, PlansCountPerDate>) {
        val calendarDate = Calendar.getInstance().apply { timeInMillis = visibleDate.time }

        this.visibleDate = CalendarDay.from(calendarDate.getYear(), calendarDate.getMonth(), calendarDate.getMonthsDay())

        calendarDayDecorators = data.entries
                .map {
                    val key = it.key
                    val value = it.value

                    // Chooses the circle colour in order. Any day after today gets the "next"
                    // colour; today or an earlier day with unfinished plans gets the accent
                    // colour; any other day gets the "previous" colour. For example, today with
                    // one unfinished plan is not after today, so it takes the accent colour.
                    CalendarDecorator(key,
                                      value.count,
                                      calendarPlansCountTextColor,
                                      when {
                                          key.isAfter(dayToday) -> calendarPlansCircleColorNext
                                          value.hasUnfinishedPlans() -> calendarPlansCircleColorNotFinished
                                          else -> calendarPlansCircleColorPrevious
                                      })
                }

        notifyItemChanged(0)
    }

    /**
     * Rebinds the calendar only when the given date is a different day from the current selection,
     * so the selected cell moves with it.
     */
    fun setPlansData(date: Date, list: List<PlanWithHistory>) {
        val calendarDate = Calendar.getInstance().apply { timeInMillis = date.time }
        val calendarDay = CalendarDay.from(calendarDate.getYear(), calendarDate.getMonth(), calendarDate.getMonthsDay())

        if (calendarDay != selectedDate) {
            selectedDate = calendarDay
            notifyItemChanged(0)
        }

        val oldSize = plans.size
        val newSize = list.size
        plans = list

        // Removes the rows beyond the new count when the list shrinks; for 4 plans becoming 1, it
        // removes three rows starting at position 3.
        if (oldSize > newSize) {
            notifyItemRangeRemoved(2 + newSize, oldSize - newSize)
        } else if (newSize > oldSize) {
            // Rows past the old count are inserted when the list grows. For 1 plan becoming 4,
            // positions 3 to 5 are new.
            notifyItemRangeInserted(2 + oldSize, newSize - oldSize)
        }

        // This refreshes the count row at position 1 and every plan row that was already there.
        notifyItemRangeChanged(1, minOf(oldSize, newSize) + 1)
    }
}
