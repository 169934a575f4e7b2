package ru.telnelor.mrm.data.model.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A checklist completed in a problem store (get_problem_store). The local id is generated on
 * insert; color marks the store and defaults to red.
 */
@Entity(tableName = "completed_checklist_history")
class CompletedChecklistHistory {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @SerializedName("idstore")
    var storeId: Long = 0
    @SerializedName("iduser")
    var userId: Long? = null
    @SerializedName("username")
    var userName: String? = null
    @SerializedName("idrole")
    var roleId: Int? = null
    @SerializedName("finishtime")
    var finishTime: Long? = null
    @SerializedName("checklistname")
    var checklistName: String? = null
    var rating: Double? = null
    var color: String = "#ff0000"
}
