/*
 * Carries an HTTP status; isServerError checks 500–599 inclusive.
 */
package ru.telnelor.mrm.toolkit.android.error

class HttpError(val code: Int, message: String) : Throwable(message) {

    fun isServerError(): Boolean {
        return code in 500..599
    }

}
