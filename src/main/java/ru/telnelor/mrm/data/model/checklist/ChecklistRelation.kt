/*
 * Room join table linking checklists to stores by guid, with a composite key of both ids so each
 * pair appears once. Both foreign keys cascade, so deleting or re-keying a store or checklist
 * removes or updates its links.
 */
package ru.telnelor.mrm.data.model.checklist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.google.gson.annotations.SerializedName
import ru.telnelor.mrm.data.model.store.Store

@Entity(
    tableName = "checklists_relation", primaryKeys = ["idchecklist", "idfilial"],
    foreignKeys = [ForeignKey(
        entity = Store::class,
        parentColumns = ["guid"],
        childColumns = ["idfilial"],
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE
    ), ForeignKey(
        entity = Checklist::class,
        parentColumns = ["guid"],
        childColumns = ["idchecklist"],
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE
    )]
)
class ChecklistRelation {
    /**
     * Each Room column name matches its Gson name, so JSON keys and database columns line up one
     * to one.
     */
    @ColumnInfo(name = "idchecklist")
    @SerializedName("idchecklist")
    var checklistId: Long = 0

    @ColumnInfo(name = "idfilial")
    @SerializedName("idfilial")
    var filialId: Long = 0
    /**
     * This has no annotations, so Room and Gson both use the property name.
     */
    var deleted = 0
}
