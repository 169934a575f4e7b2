/*
 * Answers the menu presenter's data queries by delegating to the checklist and GPS repositories,
 * and logs the user out locally by rewriting the stored user.
 */
package ru.telnelor.mrm.feature.menu

import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class MenuInteractor(

        private val checklistRepository: ChecklistRepository,
        private val gpsRepository: GpsRepository,
        userRepository: UserRepository

) : BaseInteractor(userRepository), MenuContract.Interactor {

    override suspend fun hasNotFilledChecklists(): Boolean {
        // Loads the full list of unfilled checklists only to test whether it is empty.
        return checklistRepository.getNotFilledChecklists().isNotEmpty()
    }

    override suspend fun hasLocationProvider(): Boolean {
        return gpsRepository.hasProvider()
    }

    override suspend fun deleteToken() {
        // Read, change, write: the whole user is fetched, its token is overwritten with an empty
        // string, and the same object is saved back, so the other user fields keep their stored
        // values.
        val user = userRepository.getUser()
        user.token = ""
        userRepository.setUser(user)
    }

}
