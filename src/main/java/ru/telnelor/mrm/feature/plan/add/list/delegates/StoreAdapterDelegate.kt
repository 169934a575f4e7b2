/*
 * Binds store rows in a RecyclerView list built from adapter delegates. Each row shows a selection
 * checkbox, an address line, the last checklist visit, statistics, a colored problem indicator and
 * the store's visitors. onCreateViewHolder also builds the accent-colored filling span that
 * getStoreInfo appends later, so binding relies on at least one holder having been created first.
 * Several builders and a color-to-shape cache are fields reused across every bind. Checkbox
 * changes reach the caller through setPlanListener, which is handed to each holder.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.Date

import kotlinx.android.synthetic.main.plan_add_list_adapter_store_with_history.view.*

import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance

import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.toolkit.android.date.formatDateAgo
import ru.telnelor.mrm.toolkit.android.utils.ColorUtils
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.timeInSeconds

/**
 * In isForViewType, delegateIsValid decides whether stores with problem checklists are also
 * claimed by this delegate.
 */
class StoreAdapterDelegate(val setPlanListener: (position: Int, isSelected: Boolean) -> Unit,val delegateIsValid : () -> Boolean) : AdapterDelegate<List<Any>>() {

    private val stringBuilder = StringBuilder()
    private var todayDate = Date()
    private val spanStringBuilder = SpannableStringBuilder()
    /**
     * This is set only in onCreateViewHolder, so reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fillingString: String
    private lateinit var spanFilling: SpannableString

    /**
     * Keeps one indicator drawable per parsed ARGB color, so rows with the same color share a
     * drawable.
     */
    val problemIndicatorShapes = mutableMapOf<Int, GradientDrawable>()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.plan_add_list_adapter_store_with_history, parent, false)
        val holder = StoresViewHolder(v, setPlanListener)

        // This runs on every holder creation, and each call replaces the span that getStoreInfo
        // appends for all rows.
        fillingString = holder.view.context.getString(R.string.common_label_filling)
        spanFilling = SpannableString(fillingString)
        val colorAccent = ColorUtils.getColor(holder.view.context, R.color.colorAccent)
        val spanColor = ForegroundColorSpan(colorAccent)
        spanFilling.setSpan(spanColor, 0, fillingString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return holder
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // When delegateIsValid returns false, only stores whose checklistOfProblemStore is empty
        // are accepted, and the rest are left for another delegate.
        return if (delegateIsValid()) items[position] is StoreItemModel
            else items[position] is StoreItemModel && (items[position] as StoreItemModel).checklistOfProblemStore.isEmpty()
    }

    override fun onBindViewHolder(
        items: List<Any>, position: Int, holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val store: StoreItemModel = items[position] as StoreItemModel
        val vh = holder as StoresViewHolder
        with(vh) {
            // isNotProgrammatically is held false only while the checkbox is set from the model,
            // and it is restored to true right after.
            vh.isNotProgrammatically = false
            view.checkboxStore.isChecked = store.isSelected
            vh.isNotProgrammatically = true
            view.textViewStoreName.text = store.storeName
            view.textViewStoreInfo.text = getStoreInfo(vh.view.context, store)

            view.textViewChecklistInfo.text =
                getChecklistInfo(view.context, store.lastVisitDate, store.lastChecklistName)
            view.textViewChecklistStatistic.text =
                getChecklistStatistic(view.context, store)

            view.imageViewFillingIndicator.visibility = getFillingIndicatorVisibility(store)

            view.problemIndicator.background = getShapeByColor(view.context, store.color)
            initVisitorsLayout(view, store)
        }
    }

    private fun getShapeByColor(context: Context, color: String) : GradientDrawable {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. Keying by
        // the int means "#FF0000" and "#ffff0000" share one cache entry.
        val intColor = Color.parseColor(color)

        return problemIndicatorShapes[intColor] ?:
            createColorShape(context, intColor).also {
                problemIndicatorShapes[intColor] = it
            }
    }

    private fun createColorShape(context: Context, intColor: Int) =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // рассчитываем радиус скругления, чтоб было идеально
            val r = LayoutUtils.getPxFromDp(context, 2 * 2)
            // The eight values are an x and a y radius for each of the four corners, so every
            // corner gets the same rounding.
            cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
            setColor(intColor)
        }

    private fun getStoreInfo(context: Context, store: StoreItemModel): SpannableStringBuilder {
        // The builder is cleared first because the same instance is reused and returned for every
        // row.
        spanStringBuilder.clear()
        spanStringBuilder.append(
            context.getString(
                R.string.plan_add_list_adapter_store_pattern, store.formatName.toUpperCase(),
                store.cityName.toUpperCase(), store.storeAddress.toUpperCase()
            )
        )
        if (store.isChecklistFilling) {
            // The result is the pattern text, then " | ", then the filling label, and only that
            // label carries the accent color.
            spanStringBuilder.append(" | ").append(spanFilling)
        }
        return spanStringBuilder
    }

    private fun getChecklistStatistic(
        context: Context,
        store: StoreItemModel
    ): String {
        // If there is no last visit, the statistics line is left empty.
        if (store.lastVisitDate == null) {
            return ""
        }
        return context.getString(
            R.string.plan_add_list_adapter_plan_checklist_statistic_pattern,
            store.visitCount ?: 0.0, store.lastChecklistRating ?: 0.0
        )
    }


    private fun getFillingIndicatorVisibility(store: StoreItemModel): Int =
        if (store.isChecklistFilling && store.lastVisitDate != null) View.VISIBLE else View.INVISIBLE

    private fun getChecklistInfo(context: Context, unixTime: Long?, checklistName: String?): String {
        if (unixTime == null || checklistName == null) {
            return ""
        }
        // unixTime is in seconds, and Date expects milliseconds, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        val lastVisitDate = Date(unixTime * 1000)
        stringBuilder.clear()
        stringBuilder
            .append(lastVisitDate.formatDateCustom())
            .append(" ")
        // The parenthesized relative part is added only when the visit time in seconds is before
        // todayDate, which is set once when the delegate is created.
        if (unixTime < todayDate.timeInSeconds) {
            stringBuilder.append("(")
            stringBuilder.append(
                lastVisitDate.formatDateAgo(
                    context,
                    R.plurals.common_day_ago,
                    R.plurals.common_week_ago,
                    R.plurals.common_month_ago,
                    R.plurals.common_year_ago,
                    currentDate = todayDate
                )
            )
            stringBuilder.append(")")
        }
        // The final text is the formatted date, a space, an optional "(…)" relative part, a space,
        // and then the checklist name.
        stringBuilder.append(" ").append(checklistName)
        return stringBuilder.toString()
    }

    private fun initVisitorsLayout(view: View, store: StoreItemModel) {
        val layout = view.linearLayoutVisitors
        // Rows are recycled, so the previous store's visitor views are removed before the current
        // ones are added.
        layout.removeAllViews()
        // every visitor gets a row; the highlight is used when any of them is not the user
        store.visitors.map { visitor ->
            TextView(layout.context).also { tv ->
                tv.text = visitor.info ?: tv.context.getString(R.string.plan_add_list_adapter_unknown_visitor)
                tv.textAppearance = R.style.TextStyleCaption
                tv.singleLine = true
                tv.ellipsize = TextUtils.TruncateAt.END
                layout.addView(tv)
            }
            // The map gives one Boolean per visitor, true for a visitor who is not the user, and
            // any reduces them to one value. With no visitors, any returns false and the plain
            // ripple background is used.
            !visitor.isUser
        }.any { it }.apply {
            view.setBackgroundResource(
                if (this)
                    R.drawable.shape_ripple_effect_background_light_yellow
                else
                    R.drawable.shape_ripple_effect
            )
        }
    }
}
