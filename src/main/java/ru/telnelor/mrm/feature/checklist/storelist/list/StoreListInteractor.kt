/*
 * Supplies the store list screen with stores and their history, choosing between the repository's
 * two alphabetically sorted queries by the date filter flag.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import java.util.Date
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

/**
 * Реализация интерфейса бизнес-логики [StoreListContract.Interactor]
 *
 */

class StoreListInteractor(
    private val storeRepository: StoreRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository),
    StoreListContract.Interactor {

    override fun getStoresWithHistory(today: Boolean): List<StoreWithHistory> {
        // With today = true the current moment is passed as Date(); with false the overload with
        // no date argument is called.
        return if (today) {
            storeRepository.getStoresWithHistoryAlphabeticSort(Date())
        } else {
            storeRepository.getStoresWithHistoryAlphabeticSort()
        }
    }
}
