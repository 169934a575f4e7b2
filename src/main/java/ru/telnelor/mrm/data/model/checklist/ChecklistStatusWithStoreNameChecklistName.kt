/*
 * Read-only row pairing a checklist run's start and finish times with its store and checklist
 * names.
 */
package ru.telnelor.mrm.data.model.checklist

data class ChecklistStatusWithStoreNameChecklistName(
    val startTime: Long,
    val finishTime: Long,
    val storeName: String,
    val checklistName: String

)
