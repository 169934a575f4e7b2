/*
 * Fills one store list row from a StoreWithHistory and reports taps on the row to the itemClick
 * callback with the row's adapter position. bindView writes each TextView from a private getter:
 * the store info line with an accent-coloured filling label, the plan date, the last-visit line
 * with its relative age, and the visit count and rating. The holder keeps one StringBuilder and
 * one SpannableStringBuilder for all binds, so each getter clears its builder before rebuilding
 * it. The "today" values are captured when the holder is created, and every date comparison uses
 * that moment rather than the time of the bind.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.toolkit.android.date.formatDateAgo
import ru.telnelor.mrm.toolkit.android.utils.ColorUtils
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.isEqualDays
import ru.telnelor.mrm.toolkit.kotlin.timeInSeconds

class StoreViewHolder constructor(view: View,
                                  private val itemClick: (position: Int) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * Set once at construction and never refreshed, so getPlanDate compares against the day on
     * which the holder was created.
     */
    private var today = Calendar.getInstance()
    /**
     * Reference point for the relative "ago" text and for the check that a visit happened before
     * now.
     */
    private var todayDay = Date()
    private var stringToday: String = itemView.context.getString(R.string.common_date_today).toUpperCase()

    /**
     * Shared buffer for getChecklistInfo, cleared at the start of each call.
     */
    private var stringBuilder = StringBuilder()

    /**
     * Shared buffer for getStoreInfo; the same instance is returned as the TextView text on every
     * bind.
     */
    private val spanStringBuilder = SpannableStringBuilder()

    init {
        // The position is read at click time, so it follows items that have moved since they were
        // bound. RecyclerView reports NO_POSITION (-1) while an item is being removed.
        itemView.setOnClickListener { itemClick(adapterPosition) }
    }

    private val fillingString: String = itemView.context.getString(R.string.common_label_filling).toUpperCase()
    /**
     * The uppercase filling label is built once per holder and coloured colorAccent across its
     * whole length, from 0 to its length.
     */
    private val spanFilling: SpannableString = SpannableString(fillingString).apply {
        val color = ColorUtils.getColor(itemView.context, R.color.colorAccent)
        setSpan(ForegroundColorSpan(color), 0, fillingString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun bindView(model: StoreWithHistory) {
        val context = itemView.context
        with(model) {
            itemView.findViewById<TextView>(R.id.textViewStoreName)!!.text = storeName
            itemView.findViewById<TextView>(R.id.textViewStoreInfo)!!.text = getStoreInfo(model)
            itemView.findViewById<TextView>(R.id.textViewPlanDate)!!.text = getPlanDate(isChecklistFilling, lastPlanCalendar)
            itemView.findViewById<TextView>(R.id.textViewChecklistInfo)!!.text = getChecklistInfo(context, lastVisitDate, lastChecklistName)
            itemView.findViewById<TextView>(R.id.textViewChecklistStatistic)!!.text = getChecklistStatistic(context, model)
            // INVISIBLE rather than GONE keeps the indicator's space in the row. The indicator
            // shows only for a filling checklist that also has a last visit.
            itemView.findViewById<AppCompatImageView>(R.id.imageViewFillingIndicator)!!.visibility = if (isChecklistFilling && lastVisitDate != null) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Returns empty when a checklist is being filled or no plan exists. Otherwise the plan pattern
     * is filled with the uppercase "today" label when the plan day matches today, or with the
     * formatted date.
     */
    private fun getPlanDate(isChecklistFilling: Boolean, lastPlanCalendar: Calendar?): String =
            if (isChecklistFilling || lastPlanCalendar == null) {
                ""
            } else {
                val dateString = if (lastPlanCalendar.isEqualDays(today)) stringToday else lastPlanCalendar.time.formatDateCustom()
                itemView.context.getString(R.string.checklist_storelist_list_adapter_plan_time_pattern, dateString)
            }

    private fun getStoreInfo(model: StoreWithHistory): SpannableStringBuilder {
        spanStringBuilder.clear()
        with(model) {
            val context = itemView.context
            val formatName = formatName.toUpperCase()
            val cityName = cityName.toUpperCase()
            val storeAddress = storeAddress.toUpperCase()

            spanStringBuilder.append(context.getString(R.string.checklist_storelist_list_adapter_item_with_history_item_type_and_city_pattern,
                    formatName, cityName, storeAddress))
            if (isChecklistFilling) {
                // For a checklist being filled, the line becomes the pattern text followed by " |
                // " and the coloured filling label.
                spanStringBuilder.append(" | ").append(spanFilling)
            }
            return spanStringBuilder
        }
    }

    /**
     * unixTime is in seconds and is multiplied by 1000 for Date. Empty when either argument is
     * null.
     */
    private fun getChecklistInfo(context: Context, unixTime: Long?, name: String?): String {
        if (unixTime == null || name == null) {
            return ""
        }
        stringBuilder.clear()
        val date = Date(unixTime * 1000)
        stringBuilder.append(date.formatDateCustom()).append(" ")

        // Only visits earlier than todayDay get the "(… ago)" part. Otherwise the result is
        // "<date>", two spaces, then "<name>", because a space is appended both after the date and
        // before the name.
        if (unixTime < todayDay.timeInSeconds) {
            stringBuilder.append("(")
            stringBuilder.append(
                    date.formatDateAgo(context,
                            R.plurals.common_day_ago,
                            R.plurals.common_week_ago,
                            R.plurals.common_month_ago,
                            R.plurals.common_year_ago, currentDate = todayDay))
            stringBuilder.append(")")
        }

        stringBuilder.append(" ").append(name)

        return stringBuilder.toString()
    }

    /**
     * Empty until a first visit exists. A null visit count or rating is shown as 0.0.
     */
    private fun getChecklistStatistic(context: Context, store: StoreWithHistory): String =
            if (store.lastVisitDate == null)
                ""
            else
                context.getString(R.string.checklist_storelist_list_adapter_item_count_and_rating_pattern,
                        store.visitCount ?: 0.0, store.lastChecklistRating ?: 0.0)
}
