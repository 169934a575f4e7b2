/*
 * Shows the date header row of the add-to-plan store list. It inflates the row, loads the
 * localized "today" label from the first created view's context, and formats each HeaderItemModel
 * date into a pattern string. If the date falls on the same day as the delegate's stored calendar,
 * the lowercased label is used instead of the formatted date.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.Calendar
import java.util.Locale

import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.plan.add.list.models.HeaderItemModel
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.isEqualDays

class HeaderItemAdapterDelegate : AdapterDelegate<List<Any>>() {

    /**
     * Captured once when the delegate is created and never updated, so "today" means the day of
     * creation.
     */
    private var today = Calendar.getInstance()
    private lateinit var stringToday: String

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is HeaderItemModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.plan_add_list_adapter_stores_header,
            parent,
            false
        )
        return with(HeaderItemViewHolder(view)) {
            // Assigns the delegate's own field, not the holder's, and binding reads it, so a
            // holder must be created before any bind.
            stringToday = view.context.getString(R.string.common_date_today)
            this
        }
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item: HeaderItemModel = items[position] as HeaderItemModel

        val calendar = Calendar.getInstance().apply {
            timeInMillis = item.date.time
        }

        with(holder as HeaderItemViewHolder) {
            view.findViewById<TextView>(R.id.textViewStoresDate)!!.apply {
                // For example, a header dated the same day as the stored calendar gets the
                // lowercased today label. Any other date gets formatDateCustom's text in the
                // pattern's single slot.
                text = String.format(
                    view.context.getString(R.string.plan_add_list_adapter_stores_date_pattern),
                    if (calendar.isEqualDays(today))
                        stringToday.lowercase(Locale.getDefault())
                    else
                        calendar.time.formatDateCustom()
                )
            }
        }
    }
}
