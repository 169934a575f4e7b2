/*
 * Mutable holder pairing a checklist run's start time and ids with city, store and checklist
 * names.
 */
package ru.telnelor.mrm.data.model.checklist

class ChecklistNotFilled(
    var startTime: Long,
    var storeId: Long,
    var checklistId: Long,
    var cityName: String,
    var storeName: String,
    var storeAddress: String,
    var checklistName: String
)
