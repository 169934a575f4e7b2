/*
 * Response envelope that Gson fills with a result and an optional error; executeRequest checks the
 * error first.
 */
package ru.telnelor.mrm.data.datasource.network.common.api

class MrmJsonResponse<T>(
    var result: T,
    var error: MrmJsonError?
) {
    companion object {
        const val RESULT = "result"
        const val ERROR = "error"
    }
}
