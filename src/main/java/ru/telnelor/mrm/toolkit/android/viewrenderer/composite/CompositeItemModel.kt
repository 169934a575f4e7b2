package ru.telnelor.mrm.toolkit.android.viewrenderer.composite

import ru.telnelor.mrm.toolkit.android.viewrenderer.ItemModel

/**
 * A model that may hold child models, shown under it while it is expanded. A leaf returns null
 * (or an empty list) from childes.
 */
interface CompositeItemModel : ItemModel {
    val childes: List<CompositeItemModel>?
    var isExpanded: Boolean
}
