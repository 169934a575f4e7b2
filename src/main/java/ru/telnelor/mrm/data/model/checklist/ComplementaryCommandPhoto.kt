/*
 * Record of one photo file at path belonging to a command, tracked by a send status.
 */
package ru.telnelor.mrm.data.model.checklist

class ComplementaryCommandPhoto(
        var id: String,
        var startTime: Long,
        var storeId: Long,
        var checklistId: Long,
        var commandId: String,
        var path: String,
        var guid: String,
        var status: Int,
) {
    companion object {

        /**
         * Codes kept in status.
         */
        const val STATUS_NOT_SEND = 0
        const val STATUS_SENT = 1
        const val STATUS_NOT_FOUND = 2

    }
}
