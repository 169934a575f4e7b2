/*
 * Binds store rows that carry problem checklists. isForViewType claims an item only when
 * delegateIsValid() returns true and the item is a StoreItemModel with a non-empty
 * checklistOfProblemStore. onBindViewHolder then fills the row with the store name, an uppercased
 * info line, up to five checklist summaries and a colored indicator. Each summary is built by
 * getChecklistInfo in the shared stringBuilder, with the user name shortened in the shared
 * nameBuilder, so each result must be taken as a String before the next call. Indicator drawables
 * are cached per parsed color, and user checkbox changes reach setPlanListener through the view
 * holder.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import java.util.Date
import java.util.Locale

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.toolkit.android.date.formatDateAgo
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class StoreWithProblemChecksAdapterDelegate(
    val setPlanListener: (Int, Boolean) -> Unit,
    val delegateIsValid: () -> Boolean
) : AdapterDelegate<List<Any>>() {

    /**
     * Captured once when the delegate is created, so the past check and the relative "ago" text
     * compare against this moment, not the time of binding.
     */
    private var todayDate: Date = Date()
    private var stringBuilder: StringBuilder = StringBuilder()
    val nameBuilder: StringBuilder = StringBuilder()

    // Indicator shapes are cached per parsed color
    val problemIndicatorShapes: MutableMap<Int, GradientDrawable> = mutableMapOf()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.plan_add_list_adapter_store_with_history_and_problems_checks,
            parent,
            false
        )
        return StoreWithProblemChecksViewHolder(view, setPlanListener)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val item = items[position]
        // Requiring a non-empty list here is what lets onBindViewHolder read entry 0 without a
        // guard.
        return (delegateIsValid() && item is StoreItemModel && item.checklistOfProblemStore.isNotEmpty())
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item: StoreItemModel = items[position] as StoreItemModel
        val storeHolder: StoreWithProblemChecksViewHolder = (holder as StoreWithProblemChecksViewHolder)
        // The flag is off while isChecked is set, so the holder's listener does not report the
        // recycled state as a user selection; without it, every bind would call setPlanListener.
        storeHolder.isNotProgrammatically = false
        holder.view.findViewById<CheckBox>(R.id.checkboxStore)!!.isChecked = item.isSelected
        storeHolder.isNotProgrammatically = true
        holder.view.findViewById<TextView>(R.id.textViewStoreName)!!.text = item.storeName
        holder.view.findViewById<TextView>(R.id.textViewStoreInfo)!!.text = holder.view.context.getString(
            R.string.plan_add_list_adapter_store_pattern,
            item.formatName.uppercase(Locale.getDefault()),
            item.cityName.uppercase(Locale.getDefault()),
            item.storeAddress.uppercase(Locale.getDefault()),
        )
        // Five rows are filled from entries 0 to 4; a row with no matching entry is left
        // empty.
        fun checklistInfoOrEmpty(index: Int) =
            item.checklistOfProblemStore.getOrNull(index)?.let { holder.view.context.getChecklistInfo(it) } ?: ""
        // Entry 0 always exists here because isForViewType only accepts items with a non-empty
        // list.
        holder.view.findViewById<TextView>(R.id.textViewChecklistInfoFirst)!!.text = holder.view.context.getChecklistInfo(
            item.checklistOfProblemStore[0]
        )
        holder.view.findViewById<TextView>(R.id.textViewChecklistInfoSecond)!!.text = checklistInfoOrEmpty(1)
        holder.view.findViewById<TextView>(R.id.textViewChecklistInfoThird)!!.text = checklistInfoOrEmpty(2)
        holder.view.findViewById<TextView>(R.id.textViewChecklistInfoFourth)!!.text = checklistInfoOrEmpty(3)
        holder.view.findViewById<TextView>(R.id.textViewChecklistInfoFifth)!!.text = checklistInfoOrEmpty(4)
        holder.view.findViewById<View>(R.id.problemIndicator)!!.background = holder.view.context.getShapeByColor(item.color)
    }

    private fun Context.getChecklistInfo(checklist: ChecklistOfProblemStoreWithRoleName): String {
        // A full summary needs all six of these fields; if any one is null, the row shows the
        // role-based "no checks" string, formatted with roleName.
        return if (checklist.userId != null &&
            checklist.userName != null &&
            checklist.roleId != null &&
            checklist.finishTime != null &&
            checklist.checklistName != null &&
            checklist.rating != null
        ) {

            stringBuilder.clear()
            val name = getLastNameAndInitials(checklist.userName ?: "")
            val roleName = checklist.roleName
            val position = checklist.checklistName ?: ""
            val mark = checklist.rating ?: 0.0
            // finishTime holds seconds and Date expects milliseconds, so 90 becomes 90000.
            val finishTime = Date(1000 * (checklist.finishTime ?: 1))

            // The summary reads, separated by commas: short name, role name, formatted finish date
            // with an optional parenthesised relative age, checklist name and rating.
            stringBuilder
                .append(name)
                .append(", ")
                .append(checklist.roleName)
                .append(", ")
            stringBuilder
                .append(finishTime.formatDateCustom())
                .append(" ")
            // The "(... ago)" part is added only when finishTime is below
            // todayDate.getTimeInSeconds(); a finish at or after that moment shows the date alone.
            if ((checklist.finishTime ?: 1) < todayDate.getTimeInSeconds()) {
                stringBuilder
                    .append("(")
                    .append(
                        finishTime.formatDateAgo(
                            context = this,
                            R.plurals.common_day_ago,
                            R.plurals.common_week_ago,
                            R.plurals.common_month_ago,
                            R.plurals.common_year_ago,
                            currentDate = todayDate
                        )
                    )
                    .append(")")
            }
            stringBuilder
                .append(", ")
                .append(position)
                .append(", ")
                .append(mark)
            stringBuilder.toString()
        } else {
            getString(
                R.string.plan_add_list_adapter_problem_store_not_have_checks_by_role,
                checklist.roleName
            )
        }
    }

    /**
     * Keeps the first word whole and reduces the rest to initials: "Last First Middle" becomes
     * "Last F.M.". An empty part, as from two spaces in a row, is skipped.
     */
    private fun getLastNameAndInitials(userName: String): String {
        val userNameList = userName.split(" ")
        // nameBuilder is shared across calls, so it is cleared before each name is built.
        nameBuilder.clear()

        for (index in userNameList.indices) {
            val value = userNameList[index]
            if (index > 0) {
                if (value.isNotEmpty()) nameBuilder.append(value.first()).append(".")
            } else {
                nameBuilder.append(value).append(" ")
            }
        }
        // trim drops the space left after the first word, so "A" comes back as "A", an empty name
        // as "", and " X" (empty first part) as "X.".
        return nameBuilder.toString().trim()
    }

    private fun Context.getShapeByColor(color: String): GradientDrawable {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception leaves onBindViewHolder.
        val intColor = Color.parseColor(color)
        // The cache is keyed by the parsed int, so upper- and lower-case hex spellings of one
        // color share an entry, and one drawable instance becomes the background of every
        // indicator with that color.
        return problemIndicatorShapes[intColor]
            ?: createColorShape(intColor).also {
                problemIndicatorShapes[intColor] = it
            }
    }

    private fun Context.createColorShape(intColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // 4dp is converted to pixels and repeated eight times because cornerRadii takes an x
            // and a y radius for each of the four corners.
            cornerRadii = LayoutUtils.getPxFromDp(this@createColorShape, 4).let {
                floatArrayOf(it, it, it, it, it, it, it, it)
            }
            setColor(intColor)
        }
    }
}
