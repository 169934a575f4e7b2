/*
 * Supplies the checklist selection screen with repository data. It looks up a store, builds that
 * store's checklists grouped by group name, and reads or creates checklist status records. A
 * status is identified by start time, store id and checklist id, and a newly created status uses
 * the current time in seconds as its start time.
 */
package ru.telnelor.mrm.feature.checklist.select

import java.util.Date

import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistGroup
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class SelectInteractor(
        private val checklistRepository: ChecklistRepository,
        private val storeRepository: StoreRepository,
        private val gpsRepository: GpsRepository,
        userRepository: UserRepository
) : BaseInteractor(userRepository), SelectContract.Interactor {

    override fun getStoreById(storeId: Long): Store? {
        return storeRepository.getStoreById(storeId)
    }

    override fun getChecklistsByStore(storeId: Long): List<ChecklistGroup> {
        // An unknown store id yields an empty list.
        return storeRepository.getStoreById(storeId)?.let { store ->
            checklistRepository.getAllByFilialId(store.filialId, store.id).map {
                ChecklistItem(null).apply {
                    id = it.id
                    name = it.name
                    beginAllowedPeriod = it.beginAllowedPeriod
                    endAllowedPeriod = it.endAllowedPeriod
                    idGroup = it.idGroup
                    nameGroup = it.nameGroup
                    cntBlocks = it.countB
                    cntQuestions = it.countQ
                    status = it.status
                    startTime = it.startTime
                    finishTime = it.finishTime
                }
            }.groupBy(ChecklistItem::nameGroup).map {
                ChecklistGroup(it.key ?: "", it.value)
            }
        } ?: listOf()
    }

    override suspend fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus? {
        return checklistRepository.getChecklistStatus(startTime, storeId, checklistId)
    }

    override suspend fun createChecklistStatus(storeId: Long, checklistId: Long): ChecklistStatus? {
        // The status object passed to insertChecklistStatus is also returned, so the caller gets
        // its startTime for later lookups.
        val status = ChecklistStatus(Date().getTimeInSeconds(), storeId, checklistId, 0)
        checklistRepository.insertChecklistStatus(status)
        return status
    }
}
