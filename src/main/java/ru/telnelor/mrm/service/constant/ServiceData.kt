package ru.telnelor.mrm.service.constant

/**
 * Каналы и идентификаторы уведомлений фоновых служб. Id канала служит и его видимым именем.
 */
object ServiceData {
    const val checklistChannel = "Отправка чек-листов"
    const val planChannel = "Отправка планов"
    const val locationChannel = "Определение местоположения"

    const val checklistProgressId = 1001
    const val checklistFinishedId = 1002
    const val planProgressId = 1003
    const val planFinishedId = 1004
    const val locationId = 1005
}
