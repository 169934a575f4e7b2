/*
 * Declares the login call, which sends credentials with a device id and returns a deferred JSON
 * response carrying UserInfo.
 */
package ru.telnelor.mrm.data.repositories.auth

import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.user.UserInfo

interface AuthRepository {

    fun login(login: String, password: String, imei: String): Deferred<MrmJsonResponse<UserInfo>>
}
