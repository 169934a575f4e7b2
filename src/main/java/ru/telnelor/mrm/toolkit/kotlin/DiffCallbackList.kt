/*
 * DiffUtil callback for lists of ChecklistNotFilled. setItems loads both lists before the diff
 * runs, and DiffUtil then asks for the sizes and compares items by position.
 */
package ru.telnelor.mrm.toolkit.kotlin

import androidx.recyclerview.widget.DiffUtil
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled

class DiffCallbackList : DiffUtil.Callback() {
    var oldList: MutableList<ChecklistNotFilled> = ArrayList()
    var newList: MutableList<ChecklistNotFilled> = ArrayList()
    /**
     * Copies the given lists into its own, so later changes to the caller's lists do not affect
     * the diff.
     */
    fun setItems(oldList: List<ChecklistNotFilled>, newList: List<ChecklistNotFilled>) {
        this.oldList.clear()
        this.oldList.addAll(oldList)
        this.newList.clear()
        this.newList.addAll(newList)
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Identity is the triple storeId, startTime and checklistId. Items that match on these are
     * treated as the same row, and only then are their contents checked.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: ChecklistNotFilled = oldList.get(oldItemPosition)
        val newItem: ChecklistNotFilled = newList.get(newItemPosition)
        return (oldItem.storeId == newItem.storeId) && (oldItem.startTime == newItem.startTime) && oldItem.checklistId == newItem.checklistId
    }

    /**
     * Compares checklistName, cityName, storeAddress and storeName along with the identity fields;
     * any difference makes DiffUtil report the row as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: ChecklistNotFilled = oldList.get(oldItemPosition)
        val newItem: ChecklistNotFilled = newList.get(newItemPosition)
        return (oldItem.checklistId == newItem.checklistId &&
                oldItem.checklistName == newItem.checklistName &&
                oldItem.cityName == newItem.cityName &&
                oldItem.startTime == newItem.startTime &&
                oldItem.storeAddress == newItem.storeAddress &&
                oldItem.storeId == newItem.storeId &&
                oldItem.storeName == newItem.storeName)
    }
}
