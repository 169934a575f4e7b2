/*
 * Gson target for getLastStoresCommands: one command tied to a store and checklist, with optional
 * block and question text, its status, deadline and finish time. Short server keys such as "id",
 * "status" and "isPhoto" are mapped onto descriptive property names.
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import com.google.gson.annotations.SerializedName

class ChecklistStoreCommandsResponse(
        storeId: Long,
        checklistText: String,
        blockText: String?,
        questionText: String?,
        commandId: String,
        commandText: String?,
        commandExpiredTime: Long,
        commandDoneTime: Long?,
        commandStatusId: Int,
        commandStatusText: String,
        hasPhoto: Int
){

    @SerializedName("idstore")
     val storeId: Long = storeId
    @SerializedName("checklistText")
    val checklistText: String = checklistText
    @SerializedName("blockText")
     val blockText: String? = blockText
    @SerializedName("questionText")
    val questionText: String? = questionText
    /**
     * The command id is a String, matching commandId in AnswersRequest, and not a number like
     * storeId.
     */
    @SerializedName("id")
    val commandId: String = commandId
    @SerializedName("textCommand")
    val commandText: String? = commandText
    @SerializedName("expiredTime")
    val commandExpiredTime: Long = commandExpiredTime
    /**
     * Nullable, unlike the deadline, so a command can come back with no finish time.
     */
    @SerializedName("doneTime")
    val commandDoneTime: Long? = commandDoneTime
    @SerializedName("idstatus")
    val commandStatusId: Int = commandStatusId
    @SerializedName("status")
    val commandStatusText: String = commandStatusText
    /**
     * Arrives as an Int, not a Boolean, and is kept as the number sent.
     */
    @SerializedName("isPhoto")
    val hasPhoto: Int = hasPhoto
}
