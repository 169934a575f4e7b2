/*
 * Feeds a RecyclerView that shows one of two layouts: a date header followed by the chosen stores,
 * or a single confirmation row once the plan is confirmed. setStoresData replaces the date, the
 * store list and the confirmed flag together, then redraws the list. getItemCount and
 * getItemViewType read that flag to choose the rows, and onBindViewHolder sends each position to
 * one of three bind helpers. Clicks on the confirmation row's finish buttons are passed on to the
 * constructor's callback.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import java.util.Date
import java.util.Locale

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom

/**
 * getItemViewType returns only these three values, and each has a matching branch in
 * onCreateViewHolder.
 */
private const val VIEW_TYPE_STORE_HEADER = 0
private const val VIEW_TYPE_STORE = 1
private const val VIEW_TYPE_CONFIRM_HEADER = 2

internal class PlansConfirmAdapter(
    backToCalendar: (backToCalendar: Boolean) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {
    private var selectedDate: Date? = null
    private var stores: List<Store> = emptyList()
    /**
     * Switches the list between store-listing mode and the one-row confirmation mode.
     */
    private var isConfirmed = false

    /**
     * Both finish buttons share this listener; it passes true only when the clicked view is
     * textViewPlanToday, and false for textViewPlan.
     */
    private var onFinishCallback = View.OnClickListener { backToCalendar(it.id == R.id.textViewPlanToday) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_STORE_HEADER -> {
                val view = layoutInflater
                        .inflate(R.layout.plan_add_confirm_adapter_store_header, parent, false)
                StoreHeaderViewHolder(view)
            }
            VIEW_TYPE_STORE -> {
                val view = layoutInflater
                        .inflate(R.layout.plan_add_confirm_adapter_store, parent, false)
                StoresViewHolder(view)
            }
            VIEW_TYPE_CONFIRM_HEADER -> {
                val view = layoutInflater
                        .inflate(R.layout.plan_add_confirm_adapter_confirm_header, parent, false)
                ConfirmHeaderViewHolder(view)
            }
            else -> throw IllegalStateException("Incorrect view type")
        }
    }

    /**
     * The count is the header plus one row per store, so 3 stores give 4 items. When confirmed,
     * the store rows are dropped and only the confirmation row remains. Before setStoresData the
     * count is 1: a store header with no date.
     */
    override fun getItemCount(): Int {
        return if (!isConfirmed)
            1 + stores.size
        else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            if (isConfirmed)
                VIEW_TYPE_CONFIRM_HEADER
            else VIEW_TYPE_STORE_HEADER
        } else VIEW_TYPE_STORE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Store rows start at position 1, so position - 1 indexes stores while position itself is
        // the 1-based number shown; for example, position 2 shows stores[1] numbered 2.
        if (position == 0) {
            if (isConfirmed) bindConfirmHeader(holder as ConfirmHeaderViewHolder, selectedDate)
            else bindStoreHeader(holder as StoreHeaderViewHolder, selectedDate)
        } else bindStores(holder as StoresViewHolder, stores[position - 1], position)

    }

    private fun bindStoreHeader(holder: StoreHeaderViewHolder, date: Date?) {
        // A null date, as before setStoresData, leaves the header text blank. The !! throws if the
        // layout lacks the view id.
        if (date == null)
            holder.view.findViewById<TextView>(R.id.textViewPlanDate)!!.text = ""
        else
            holder.view.findViewById<TextView>(R.id.textViewPlanDate)!!.text = String.format(holder.view.context.getString(R.string.plan_add_confirm_adapter_header_plan_pattern), date.formatDateCustom())
    }

    private fun bindConfirmHeader(holder: ConfirmHeaderViewHolder, date: Date?) {
        // When a date is set, the pattern is filled with the number of stores and the formatted
        // date.
        if (date == null)
            holder.view.findViewById<TextView>(R.id.textViewConfirm)!!.text = ""
        else
            holder.view.findViewById<TextView>(R.id.textViewConfirm)!!.text = String.format(holder.view.context.getString(R.string.plan_add_confirm_adapter_confirm_body_pattern), stores.size, date.formatDateCustom())
        // Both finish views share onFinishCallback, which tells them apart by their id.
        holder.view.findViewById<TextView>(R.id.textViewPlan)!!.setOnClickListener(onFinishCallback)
        holder.view.findViewById<TextView>(R.id.textViewPlanToday)!!.setOnClickListener(onFinishCallback)
    }

    private fun bindStores(holder: StoresViewHolder, store: Store, position: Int) {
        // The store name and short address are uppercased with the device's default locale.
        holder.view.findViewById<TextView>(R.id.textViewConfirmStoreName)!!.text = String.format(holder.view.context.getString(R.string.plan_add_confirm_adapter_store_pattern), position, store.name.uppercase(Locale.getDefault()), store.shortAddress.uppercase(Locale.getDefault()))
    }

    /**
     * All three fields are replaced before a single full refresh, because the item count and the
     * view types both depend on them together.
     */
    fun setStoresData(date: Date, list: List<Store>, isConfirmed: Boolean) {
        this.selectedDate = date
        this.stores = list
        this.isConfirmed = isConfirmed
        notifyDataSetChanged()
    }
}
