/*
 * Turns each store with history into a list item, copying its fields positionally, marking it
 * selected when its id is in the given set, and rebuilding its visitors as item-model Visitor
 * objects.
 */
package ru.telnelor.mrm.feature.plan.add.list

import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.feature.plan.add.list.models.Visitor

class StoreItemMapper {
    companion object {
        fun map(source: List<StoreWithHistoryAndPlans>, selectedIds: Set<Long>): List<StoreItemModel> {
            return source.map {
                // An empty set leaves every item unselected.
                val isSelected = selectedIds.contains(it.storeId)
                StoreItemModel(
                        isSelected, it.formatName, it.cityName, it.storeId, it.storeName, it.storeAddress, it.lastPlantime,
                        it.lastVisitDate, it.lastChecklistName, it.lastChecklistRating, it.visitCount,
                        it.isChecklistFilling, it.color, it.visitors.map { visitor ->
                    Visitor(visitor.info, visitor.isUser)
                }, it.completedChecklists
                )
            }
        }
    }
}
