/*
 * Holds one complementary command as a leaf list item with no children. Equality and hashing use
 * only the command's content fields.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

/**
 * Комплиментарная команда.
 */
class ComplementaryCommandItem(

    val id: String,
    var commandText: String,
    var limitation: Int,
    val modelId: Long,
    val photoCount: Int,

    ): CompositeItemModel {

    override var isExpanded: Boolean = false

    /**
     * ChecklistItemMapper sets modelId from the source command's hashCode, so the item id follows
     * that object's hash and not the id field.
     */
    override val itemModelId: Long
        get() = modelId

    override val childes: List<CompositeItemModel>? get() = null

    // modelId не участвует в сравнении
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComplementaryCommandItem) return false

        if (id != other.id) return false
        if (commandText != other.commandText) return false
        if (limitation != other.limitation) return false

        return photoCount == other.photoCount
    }

    /**
     * The hash uses the same four fields as equals, so equal items always have equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + commandText.hashCode()
        result = 31 * result + limitation
        return 31 * result + photoCount
    }

    override val viewType: Int get() = 6

}
