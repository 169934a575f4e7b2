/*
 * Row state for one store, with every property a var that can be changed in place after creation.
 */
package ru.telnelor.mrm.feature.plan.add.list.models

import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName

/**
 * Callers must supply isSelected, color and checklistOfProblemStore; the nullable last*,
 * visitCount fields default to null when absent.
 */
data class StoreItemModel(
    var isSelected: Boolean,
    var formatName: String = "",
    var cityName: String = "",
    var storeId: Long = 0,
    var storeName: String = "",
    var storeAddress: String = "",
    var lastPlantime: Long? = null,
    var lastVisitDate: Long? = null,
    var lastChecklistName: String? = null,
    var lastChecklistRating: Double? = null,
    var visitCount: Long? = null,
    var isChecklistFilling: Boolean = false,
    var color: String,
    var visitors: List<Visitor> = emptyList(),
    var checklistOfProblemStore: List<ChecklistOfProblemStoreWithRoleName>
)
