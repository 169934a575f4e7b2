/*
 * Plan change record: action has no default and must be passed in, for example as ACTION_CREATE or
 * ACTION_DELETE, while created defaults to getTimeInSeconds of the current Date.
 */
package ru.telnelor.mrm.data.model.plan

import java.util.Date

import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

data class PlanSync(
    var storeId: Long = 0,
    var plantime: Long = 0,
    var action: String,
    var created: Long = Date().getTimeInSeconds()
) {

    companion object {
        const val ACTION_CREATE = "create"
        const val ACTION_DELETE = "delete"
    }
}
