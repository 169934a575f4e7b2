/*
 * Visit history row for a store; Gson reads idstore, count and checklistname, and date and rating
 * under their own names.
 */
package ru.telnelor.mrm.data.model.history

import com.google.gson.annotations.SerializedName

class History {
    @SerializedName("idstore")
    var storeId = 0L
    var date = 0L
    @SerializedName("count")
    var visitCount = 0
    var rating = 0.0
    @SerializedName("checklistname")
    var checklistName = ""
}
