/*
 * Command summary carrying only a photo count instead of the photos themselves.
 */
package ru.telnelor.mrm.data.model.checklist

class ComplementaryCommandWithPhoto(
        var id: String = "",
        var startTime: Long = 0,
        var storeId: Long = 0,
        var checklistId: Long = 0,
        var textCommand: String? = null,
        var limitation: Int = 1,//ограничение в днях
        var photoCount: Int = 0,
)
