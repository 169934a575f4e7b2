/*
 * Carries the store and user coordinates for the location row as latitude and longitude pairs. It
 * reports view type 8, matching LocationDetectorRenderer, and has no children.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class LocationDistance(
    var id: Long = 0,
    var storeCoordinate: Pair<Double, Double> = 0.0 to 0.0,
    var userCoordinate: Pair<Double, Double> = 0.0 to 0.0
) : CompositeItemModel {

    override var isExpanded: Boolean = false

    /**
     * Derived only from userCoordinate, so two items that differ only in store coordinates or id
     * get the same item id.
     */
    override val itemModelId: Long get() = userCoordinate.hashCode().toLong()

    override val childes: List<CompositeItemModel>? get() = null

    override val viewType: Int get() = 8

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationDistance) return false

        // Equality compares id and all four coordinate values one by one.
        if (id != other.id) return false
        if (storeCoordinate.first != other.storeCoordinate.first) return false
        if (storeCoordinate.second != other.storeCoordinate.second) return false
        if (userCoordinate.first != other.userCoordinate.first) return false
        if (userCoordinate.second != other.userCoordinate.second) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the user pair's hash and folds in each store coordinate twice, then id, with
        // the multiplier 31.
        var result = userCoordinate.hashCode()
        result = 31 * result + storeCoordinate.first.hashCode()
        result = 31 * result + storeCoordinate.second.hashCode()
        result = 31 * result + storeCoordinate.first.hashCode()
        result = 31 * result + storeCoordinate.second.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
