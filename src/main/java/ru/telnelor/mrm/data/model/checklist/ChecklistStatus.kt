/*
 * Room entity tracking one checklist run, keyed by start time, store id and checklist id. It also
 * holds finish and send times, start and close coordinates with accuracy, and location reason
 * codes. The index repeats the primary key columns in the same order. equals and hashCode compare
 * the full mutable state, not just the key, and the companion holds the numeric status codes.
 */
package ru.telnelor.mrm.data.model.checklist

import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "status_checklist",
    primaryKeys = ["startTime", "storeId", "checklistId"],
    indices = [Index(
        "startTime",
        "storeId",
        "checklistId",
        name = "start_time_store_id_checklist_id"
    )]

)
class ChecklistStatus(
    var startTime: Long,
    var storeId: Long,
    var checklistId: Long,
    var status: Int
) {
    /**
     * Numeric fields default to zero and sentTime to null until they are assigned.
     */
    var finishTime: Long = 0
    var sentTime: Long? = null
    var startLat = 0.0
    var startLong = 0.0
    var closeLat = 0.0
    var closeLong = 0.0
    var locationFromDb = false
    var firstAnswerTime: Long = 0
    var locationAccuracy = 0f
    var timeLastCoordinate: Long = 0
    var reasonCodeOfWrongLocationClose: Int = 0
    var reasonCodeOfWrongLocationStart: Int = 0

    // reasonCodeOfWrongLocationStart takes no part in equality or hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass makes a subclass instance never equal to a base instance.
        if (javaClass != other?.javaClass) return false

        other as ChecklistStatus

        if (startTime != other.startTime) return false
        if (storeId != other.storeId) return false
        if (checklistId != other.checklistId) return false
        // Two rows with the same key but a different status or coordinates are not equal.
        if (status != other.status) return false
        if (finishTime != other.finishTime) return false
        if (sentTime != other.sentTime) return false
        if (startLat != other.startLat) return false
        if (startLong != other.startLong) return false
        if (closeLat != other.closeLat) return false
        if (closeLong != other.closeLong) return false
        if (locationFromDb != other.locationFromDb) return false
        if (firstAnswerTime != other.firstAnswerTime) return false
        if (locationAccuracy != other.locationAccuracy) return false
        if (timeLastCoordinate != other.timeLastCoordinate) return false
        if (reasonCodeOfWrongLocationClose != other.reasonCodeOfWrongLocationClose) return false

        return true
    }

    /**
     * This hashes the same fields that equals compares, so equal objects hash alike; changing any
     * mutable field changes the hash.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + storeId.hashCode()
        result = 31 * result + checklistId.hashCode()
        result = 31 * result + status
        result = 31 * result + finishTime.hashCode()
        // A null sentTime adds 0.
        result = 31 * result + (sentTime?.hashCode() ?: 0)
        result = 31 * result + startLat.hashCode()
        result = 31 * result + startLong.hashCode()
        result = 31 * result + closeLat.hashCode()
        result = 31 * result + closeLong.hashCode()
        result = 31 * result + locationFromDb.hashCode()
        result = 31 * result + firstAnswerTime.hashCode()
        result = 31 * result + locationAccuracy.hashCode()
        result = 31 * result + timeLastCoordinate.hashCode()
        result = 31 * result + reasonCodeOfWrongLocationClose
        return result
    }

    /**
     * The codes are not declared in numeric order: TRYING_GET_COORDINATES is 41, between the codes
     * 40 and 42.
     */
    companion object {
        const val NOT_READY = 0
        const val NOT_STARTED = 1
        const val IS_READY = 50
        const val NEED_COORDINATES = 40
        const val NEED_COORDINATES_FROM_DB = 42
        const val TRYING_GET_COORDINATES = 41
        const val ANSWERS_AND_COMMANDS_WAS_SEND = 100
        const val ALL_WAS_SEND = 110
    }
}
