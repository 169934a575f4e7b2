package ru.telnelor.mrm.toolkit.android.viewrenderer.composite

import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.toolkit.android.viewrenderer.ViewRenderer

/**
 * A renderer for composite models. The adapter that registers it sets expandListener, which the
 * view holders call with their adapter position to expand or collapse that row.
 */
abstract class CompositeViewRenderer<M : CompositeItemModel, VH : RecyclerView.ViewHolder> : ViewRenderer<M, VH>() {
    abstract var expandListener: (position: Int) -> Unit
}
