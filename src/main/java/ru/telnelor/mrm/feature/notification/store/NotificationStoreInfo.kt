package ru.telnelor.mrm.feature.notification.store

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.StoreWithNotification

/**
 * Информация для экрана настройки уведомлений по магазинам.
 * @property checklist чеклист.
 * @property stores магазины с данными для уведомлений.
 */
internal class NotificationStoreInfo(
        val checklist: Checklist?,
        val stores: List<StoreWithNotification>)
