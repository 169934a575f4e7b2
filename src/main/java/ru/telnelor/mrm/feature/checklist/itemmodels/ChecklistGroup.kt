/*
 * Names a set of checklist items as an expandable composite node with view type 2, whose children
 * are those items.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class ChecklistGroup(val name: String, val checklists: List<ChecklistItem>) : CompositeItemModel {
    /**
     * The id is the hash of the name, so groups with the same name share an id.
     */
    override val itemModelId: Long = name.hashCode().toLong()
    override val childes: List<CompositeItemModel> = checklists

    override var isExpanded: Boolean = false

    /**
     * The expansion state is ignored here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is ChecklistGroup) return false

        if (name != other.name) return false

        if (checklists != other.checklists) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * (name.hashCode()) + (checklists.hashCode())
    }
    override val viewType: Int = 2
}
