/*
 * Key names for the request envelope that getJsonRequest builds, plus the fixed client version
 * value sent under the version key.
 */
package ru.telnelor.mrm.data.datasource.network.common.api

class MrmJsonRequest {

    companion object {
        const val METHOD = "method"
        const val PARAMS = "params"
        const val TOKEN = "sessionid"
        const val LOGIN = "userlogin"
        const val TIME = "time"
        const val VERSION = "ver"
        const val DEVICE = "device"
        const val VERSION_VALUE = "2.1.34"
    }
}
