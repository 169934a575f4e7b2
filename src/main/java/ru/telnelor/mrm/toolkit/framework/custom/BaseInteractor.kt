/*
 * Implements the Interactor session operations on top of UserRepository. Resetting the token reads
 * the stored user, blanks only its token, and saves it back.
 */
package ru.telnelor.mrm.toolkit.framework.custom

import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.user.UserRepository

abstract class BaseInteractor(protected val userRepository: UserRepository) : Interactor
{

    // Read again from the repository on every access.
    val authUser: User get() = userRepository.getUser()

    override fun clearAllData() = userRepository.clearAllData()

    override fun resetUserToken()
    {
        val user = userRepository.getUser()

        user.token = ""

        userRepository.setUser(user)
    }

}
