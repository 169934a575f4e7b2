/*
 * Shows one checklist's stores as a RecyclerView list with notification switches. The list has a
 * header row, an all-stores switch row, then one row for each store that passes the text filter.
 * setStores replaces the full list and resets the shown list to it, while the Filter narrows
 * filteredStores by name, city or address and redraws everything. A switch click reads the row
 * position from the switch's tag and subtracts the two leading rows to find the store in
 * filteredStores. It then passes the result to the constructor callbacks, and updateStore redraws
 * a single row afterwards.
 */
package ru.telnelor.mrm.feature.notification.store

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

/**
 * Row type ids returned by getItemViewType and matched in onCreateViewHolder.
 */
private const val VIEW_TYPE_HEADER = 0

private const val VIEW_TYPE_ALL_STORE = 1

private const val VIEW_TYPE_STORE = 2

class NotificationStoreAdapter(
    context: Context,
    onClickAll: (checked: Boolean) -> Unit,
    onClick: (position: Int, store: StoreWithNotification, checked: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Its name is shown in the header; when it is null, the header shows only the subtitle.
     */
    private var checklist: Checklist? = null

    /**
     * Full list from setStores; the filter searches it and the all-stores switch state is computed
     * from it.
     */
    private var stores: List<StoreWithNotification> = emptyList()

    /**
     * Stores currently shown; every store row indexes into this list, not into stores.
     */
    private var filteredStores: List<StoreWithNotification> = emptyList()

    private val clickAllListener = View.OnClickListener {
        if (it is SwitchCompat) {
            onClickAll(it.isChecked)
        }
    }

    private val clickListener = View.OnClickListener {
        if (it is SwitchCompat) {
            // The tag holds the adapter position set in bindStore; for example, position 4 maps to
            // filteredStores[2].
            val position = it.tag as Int
            val store = filteredStores[getStorePosition(position)]
            onClick(position, store, it.isChecked)
        }
    }

    /**
     * Styled once in init, then appended after the checklist name on every header bind.
     */
    private var spanHeader = SpannableString(context.getString(R.string.notification_store_adapter_subtitle))

    /**
     * One builder is reused for every header bind, which is why bindHeader clears it first.
     */
    private var spanStringBuilder = SpannableStringBuilder()

    private val filter = object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or empty constraint keeps the full list; otherwise a store matches if any of
            // the three fields contains the text, ignoring case.
            val substring = constraint.toStringOrEmpty()
            val result = if (substring.isNotEmpty()) {
                stores.filter {
                    it.storeName.contains(substring, ignoreCase = true)
                            || it.storeCity.contains(substring, ignoreCase = true)
                            || it.storeAddress.contains(substring, ignoreCase = true)
                }
            } else {
                stores
            }

            return FilterResults().apply { values = result }
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Missing results or values that are not a list leave the shown stores unchanged;
            // filterIsInstance drops any entry that is not a store.
            filterResults ?: return
            (filterResults.values as? List<*>)?.let {
                filteredStores = it.filterIsInstance<StoreWithNotification>()
                notifyDataSetChanged()
            }
        }
    }

    init {
        spanHeader.setSpan(
            TextAppearanceSpan(context, R.style.TextStyleSubheadCaption),
            0,
            spanHeader.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The header and the all-stores row use their own layouts, and any other view type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                inflater.inflate(
                    R.layout.notification_store_adapter_header,
                    parent,
                    false
                )
            )
            VIEW_TYPE_ALL_STORE -> StoreViewHolder(
                inflater.inflate(
                    R.layout.notification_store_adapter_checklist_all,
                    parent,
                    false
                )
            )
            VIEW_TYPE_STORE -> StoreViewHolder(
                inflater.inflate(
                    R.layout.notification_store_adapter_checklist,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("Incorrect view type")
        }
    }

    /**
     * Two fixed rows plus the filtered stores, so a filter with no matches still gives a count of
     * 2.
     */
    override fun getItemCount() = getOffset() + filteredStores.size

    // The header row and the "all stores" row come before the stores
    private fun getOffset() = 2

    private fun getStorePosition(position: Int) = position - getOffset()

    /**
     * Positions 0 and 1 are the fixed rows; every later position is a store.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            1 -> VIEW_TYPE_ALL_STORE
            else -> VIEW_TYPE_STORE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> bindHeader(holder as HeaderViewHolder, checklist)
            1 -> bindAllStores(holder as StoreViewHolder, stores)
            else -> bindStore(holder as StoreViewHolder, filteredStores[getStorePosition(position)])
        }
    }

    private fun bindHeader(holder: HeaderViewHolder, checklist: Checklist?) {
        spanStringBuilder.clear()

        checklist?.apply {
            spanStringBuilder.append(getChecklistHeader(holder.itemView.context, name))
        }

        spanStringBuilder.append(spanHeader)

        holder.view.findViewById<TextView>(R.id.textViewHeader).text = spanStringBuilder
    }

    private fun getChecklistHeader(context: Context, name: String): SpannableString {
        val spanName = SpannableString("$name > ")
        spanName.setSpan(
            TextAppearanceSpan(context, R.style.TextStyleSubhead),
            0,
            spanName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanName
    }

    private fun bindAllStores(holder: StoreViewHolder, list: List<StoreWithNotification>) {
        // Computed over the full list, not the filtered one, so hidden stores still count; an
        // empty list makes all() true and shows the switch on.
        val allIsChecked = list.all { it.isNotificationTurnOn }
        holder.view.findViewById<SwitchCompat>(R.id.switchStore).isChecked = allIsChecked

        holder.view.findViewById<SwitchCompat>(R.id.switchStore).setOnClickListener(clickAllListener)
    }

    private fun bindStore(holder: StoreViewHolder, store: StoreWithNotification) {
        holder.view.findViewById<TextView>(R.id.textViewName).text = store.storeName
        holder.view.findViewById<TextView>(R.id.textViewAddress).text =
            holder.view.context.getString(
                R.string.notification_store_adapter_store_pattern,
                store.storeCity,
                store.storeAddress
            )

        // Set on every bind because recycled holders move between positions, and clickListener
        // reads this value back.
        holder.view.findViewById<SwitchCompat>(R.id.switchStore).tag = holder.adapterPosition
        holder.view.findViewById<SwitchCompat>(R.id.switchStore).setOnClickListener(clickListener)

        // Setting isChecked from code does not fire the click listener, so rebinding never calls
        // onClick.
        holder.view.findViewById<SwitchCompat>(R.id.switchStore).isChecked = store.isNotificationTurnOn
    }

    /**
     * Clears any filtered view and shows every store; an earlier filter constraint is not
     * reapplied.
     */
    fun setStores(checklist: Checklist?, stores: List<StoreWithNotification>) {
        this.checklist = checklist
        this.stores = stores
        filteredStores = stores

        notifyDataSetChanged()
    }

    /**
     * Takes an adapter position that includes the two leading rows, the same position that onClick
     * receives.
     */
    fun updateStore(position: Int) {
        notifyItemChanged(position)
    }

    override fun getFilter(): Filter {
        return filter
    }
}
