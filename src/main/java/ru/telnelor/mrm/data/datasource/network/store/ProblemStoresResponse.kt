/*
 * Reply body for the completed checklist history call. Gson maps the JSON keys stores and
 * orderRoleRelation onto the two list fields.
 */
package ru.telnelor.mrm.data.datasource.network.store

import com.google.gson.annotations.SerializedName
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory
import ru.telnelor.mrm.data.model.store.OrderRoleRelation

class ProblemStoresResponse(
        @field:SerializedName("stores") val stores: List<CompletedChecklistHistory>,
        @field:SerializedName("orderRoleRelation") val orderRoleRelation: List<OrderRoleRelation>
)
