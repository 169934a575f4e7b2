/*
 * Gson fills id from the JSON key id_user and token from session, while displayName is matched by
 * its own name.
 */
package ru.telnelor.mrm.data.model.user

import com.google.gson.annotations.SerializedName

class UserInfo {

    @SerializedName("id_user")
    var id: Long = 0
    var displayName: String = ""
    @SerializedName("session")
    var token: String = ""

}
