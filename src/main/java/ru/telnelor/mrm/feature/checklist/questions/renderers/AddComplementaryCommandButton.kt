package ru.telnelor.mrm.feature.checklist.questions.renderers

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class AddComplementaryCommandButton : CompositeItemModel {

    override var isExpanded: Boolean = false
    override fun getChildes(): List<CompositeItemModel>? {
        return null
    }

    override fun getItemModelId(): Long {
        return 1
    }

    /**
     * Must equal AddComplementaryCommandButtonRenderer.getType(), which also returns 7.
     */
    override fun getViewType(): Int {
        return 7
    }

    /**
     * Every instance equals every other, and hashCode returns a constant to stay consistent with
     * that.
     */
    override fun equals(other: Any?): Boolean {
        return other is AddComplementaryCommandButton
    }

    override fun hashCode(): Int {
        return 1
    }
}
