/*
 * Builds a createsession JSON request from the login, password and device id, hands it to the
 * network source and returns that source's deferred response unchanged, with no caching or mapping
 * in between.
 */
package ru.telnelor.mrm.data.repositories.auth

import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.auth.AuthNetworkSource
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserInfo

class AuthRepositoryImpl(
    private val networkSource: AuthNetworkSource
) : AuthRepository {

    override fun login(
        login: String,
        password: String,
        imei: String
    ): Deferred<MrmJsonResponse<UserInfo>> {
        // The imei argument is sent under the key deviceid and the login under userlogin.
        return networkSource.login(getJsonRequest(
            method = "createsession",
            mapOf(
                "userlogin" to login,
                "password" to password,
                "deviceid" to imei
            ),
            user = User().apply {
                // Only domainLogin is set on this request user, so its id stays 0 and its token
                // empty.
                domainLogin = login
            }
        ))
    }

}
