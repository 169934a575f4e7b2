/*
 * Model for a single add-command button row with no children, a fixed id of 1 and view type 7. All
 * instances are equal and share hash code 1.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class AddComplementaryCommandButton : CompositeItemModel {

    override var isExpanded: Boolean = false
    override val childes: List<CompositeItemModel>? get() {
        return null
    }

    override val itemModelId: Long get() {
        return 1
    }

    override val viewType: Int get() {
        return 7
    }

    override fun equals(other: Any?): Boolean {
        return other is AddComplementaryCommandButton
    }

    override fun hashCode(): Int {
        return 1
    }
}
