/*
 * Plugs the location-distance row into the composite list: it inflates the row layout, hands each
 * LocationDistance to the holder's bind, and claims view type 8.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

class LocationDetectorRenderer : CompositeViewRenderer<LocationDistance, LocationDetectorViewHolder>() {

    /**
     * A no-op, since this row has no children to expand.
     */
    override var expandListener: (Int) -> Unit = { }

    override fun bindView(model: LocationDistance, viewHolder: LocationDetectorViewHolder) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(parent: ViewGroup): LocationDetectorViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.checklist_location_detector_renderer, parent, false).let {
            LocationDetectorViewHolder(it)
        }
    }

    override fun getType(): Int {
        // Matches the 8 returned by LocationDistance.viewType.
        return 8
    }

}
