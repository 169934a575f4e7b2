package ru.telnelor.mrm.data.model.checklist

/**
 * A checklist with the number of stores whose notifications are turned on for it.
 */
class ChecklistWithNotification {
    var id: Long = 0
    var name: String = ""
    var notificationCount: Int = 0
}
