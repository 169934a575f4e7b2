/*
 * Groups the complementary command items under one named, expandable block node whose children are
 * those items; ChecklistItemMapper fills its commandsList.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

/**
 * Класс-обертка над комплиментарными командами.
 * Представляет новый блок в списке вопросов чеклиста.
 */
class ComplementaryCommandBlock(
    var name: String,
    val commandsList: MutableList<ComplementaryCommandItem>,
) : CompositeItemModel {

    override var isExpanded: Boolean = false

    /**
     * The id is derived from the name's hash, so two blocks with the same name share an id.
     */
    override val itemModelId: Long
        get() = name.hashCode().toLong()

    override val childes: List<CompositeItemModel> get() = commandsList

    /**
     * isExpanded is not compared, so blocks that differ only in expansion state are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComplementaryCommandBlock) return false

        if (name != other.name) return false
        if (commandsList != other.commandsList) return false

        return true
    }

    override fun hashCode(): Int {
        val result = name.hashCode()
        return 31 * result + commandsList.hashCode()
    }

    override val viewType: Int get() = 5

}
