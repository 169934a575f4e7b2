/*
 * Gson reply for getAllChecklist: the checklists plus their relations, which arrive under the JSON
 * key "assigned".
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import com.google.gson.annotations.SerializedName
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation

class ChecklistResponse(
        val checklist: List<Checklist>,
        @SerializedName("assigned")
        val relation: List<ChecklistRelation>
)
