package ru.telnelor.mrm.data.model.history

/**
 * A completed checklist of a problem store with the name of its role. A role without a
 * checklist has only roleId and roleName.
 */
class ChecklistOfProblemStoreWithRoleName {
    var storeId: Long = 0
    var userId: Long? = null
    var userName: String? = null
    var roleId: Int? = null
    var roleName: String? = null
    var finishTime: Long? = null
    var checklistName: String? = null
    var rating: Double? = null
}
