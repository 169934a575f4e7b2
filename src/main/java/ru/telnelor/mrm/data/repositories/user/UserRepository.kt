/*
 * Declares access to the stored User, a network lookup of a warehouse name by token, and wiping
 * locally stored data.
 */
package ru.telnelor.mrm.data.repositories.user

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.user.User

interface UserRepository {
    fun getUser(): User

    fun setUser(user: User)

    fun getWarehouseName(token: String): Deferred<MrmJsonResponse<String>>

    fun clearAllData()
}
