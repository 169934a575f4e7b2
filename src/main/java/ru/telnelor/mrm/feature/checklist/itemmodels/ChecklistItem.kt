/*
 * Holds one checklist's data as a composite list node with view type 1, whose children are its
 * question blocks. Most fields are mutable and are set after construction. equals and hashCode
 * cover all of them except the expansion flag, and for the location distance they use only its
 * coordinates and id, so two items compare equal when those fields match.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.questions.renderers.LocationDistance
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

class ChecklistItem(val questionBlockItems: List<QuestionBlockItem>?) : CompositeItemModel {

    /**
     * Reads id on every access, so the model id is 0 until id is assigned and follows any later
     * change.
     */
    override val itemModelId: Long
        get() = id
    /**
     * This is the same list as questionBlockItems, so it is null whenever that list is null.
     */
    override val childes: List<CompositeItemModel>? = questionBlockItems

    override var isExpanded: Boolean = false
    override val viewType: Int = 1

    var id: Long = 0
    var name: String = ""
    var store: Store = Store()

    var allowToCreateCommand: Int = 0
    var beginAllowedPeriod: Long = 0
    var endAllowedPeriod: Long = 0
    var cntBlocks = 0
    var cntQuestions = 0
    var status: Int? = null
        set(value) {
            field = value
        }
    var locationDistance: LocationDistance = LocationDistance()

    var startTime: Long? = null
    var finishTime: Long? = null
    var rating = 0.0
    var shouldShowRating = false
    var hasUserPhotos = false

    var idGroup: Int? = 0
    var nameGroup: String? = ""

    var complementaryCommandBlock: ComplementaryCommandBlock = ComplementaryCommandBlock("", ArrayList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChecklistItem) return false

        if (questionBlockItems != other.questionBlockItems) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (store != other.store) return false
        if (beginAllowedPeriod != other.beginAllowedPeriod) return false
        if (endAllowedPeriod != other.endAllowedPeriod) return false
        if (idGroup != other.idGroup) return false
        if (nameGroup != other.nameGroup) return false
        if (allowToCreateCommand != other.allowToCreateCommand) return false
        if (cntBlocks != other.cntBlocks) return false
        if (cntQuestions != other.cntQuestions) return false
        if (status != other.status) return false
        // Only the store and user coordinate pairs and the id of locationDistance take part here;
        // any other state it holds is ignored.
        if (locationDistance.storeCoordinate.first != other.locationDistance.storeCoordinate.first) return false
        if (locationDistance.storeCoordinate.second != other.locationDistance.storeCoordinate.second) return false
        if (locationDistance.userCoordinate.first != other.locationDistance.userCoordinate.first) return false
        if (locationDistance.userCoordinate.second != other.locationDistance.userCoordinate.second) return false
        if (locationDistance.id != other.locationDistance.id) return false
        if (startTime != other.startTime) return false
        if (finishTime != other.finishTime) return false
        if (hasUserPhotos != other.hasUserPhotos) return false
        if (rating != other.rating) return false
        if (shouldShowRating != other.shouldShowRating) return false
        if (complementaryCommandBlock != other.complementaryCommandBlock) return false

        return true
    }

    /**
     * Folds the same fields as equals with multiplier 31, with null fields counting as 0, so equal
     * items hash alike. Since every field is var, changing one while the item sits in a hash-based
     * collection changes its hash.
     */
    override fun hashCode(): Int {
        // questionBlockItems.hashCode() uses Kotlin's nullable extension and gives 0 for a null
        // list; idGroup adds its own Int value.
        var result = 31 * (31 * (31 * (31 * (31 * (31 * (31 * questionBlockItems.hashCode()
            + id.hashCode()) + name.hashCode()) + store.hashCode()) + beginAllowedPeriod.hashCode()) + endAllowedPeriod.hashCode()) +
                (idGroup ?: 0)) + (nameGroup?.hashCode() ?: 0)
        // Each step is 31 * previous + next field. For example, result 1, allowToCreateCommand 0
        // and cntBlocks 2 give 31 * (31 * 1 + 0) + 2 = 963 before cntQuestions is folded in.
        result = 31 * (
                31 * (
                        31 * (
                                31 * (
                                        31 * (
                                                31 * (
                                                        31 * (31 * result + allowToCreateCommand) + cntBlocks
                                                        ) + cntQuestions
                                                ) + locationDistance.userCoordinate.first.hashCode()
                                        ) + locationDistance.userCoordinate.second.hashCode()
                                ) + locationDistance.storeCoordinate.first.hashCode()
                        ) + locationDistance.storeCoordinate.second.hashCode()
                ) + (locationDistance.id.hashCode())
        // The last fold adds status, the two timestamps, the photo and rating flags, the rating
        // and the complementary block.
        result = 31 * (31 * (31 * (31 * (31 * (31 * (31 * result + (status ?: 0)) + (startTime?.hashCode() ?: 0)) + (finishTime?.hashCode()
            ?: 0)) + hasUserPhotos.hashCode()) + rating.hashCode()) + shouldShowRating.hashCode()) + complementaryCommandBlock.hashCode()

        return result
    }


}
