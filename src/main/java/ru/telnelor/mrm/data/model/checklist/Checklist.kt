/*
 * Gson-mapped checklist holding its question blocks, name, group and allowed time window, plus
 * constants 0 and 1 for inactive and active status.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class Checklist {
    companion object {
        const val STATUS_INACTIVE = 0
        const val STATUS_ACTIVE = 1
    }

    @SerializedName("idchecklist") var id: Long = 0
    var questionBlocks: List<QuestionBlock> = ArrayList()
    @SerializedName("name")var name: String = ""
    @SerializedName("begintime") var beginAllowedPeriod: Long = 0
    @SerializedName("endtime") var endAllowedPeriod: Long = 0
    @SerializedName("activity") var statusActive: Int = 0
    @SerializedName("idgroup") var idGroup: Int? = 0
    @SerializedName("namegroup") var nameGroup: String? = ""
    @SerializedName("allowToCreateCommand") var allowToCreateCommand: Int = 0

}
