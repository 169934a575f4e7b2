/*
 * Turns any Throwable into user-facing text using string resources from the held Context. getError
 * dispatches on the runtime type: API errors map by their string code, HttpError by status range,
 * and LocalException by numeric code. Anything else falls back to the throwable's own message or
 * toString. The title is the same generic error string for every throwable.
 */
package ru.telnelor.mrm.toolkit.android.error

import android.content.Context
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError

class ErrorParserImpl(private val context: Context) : ErrorParser {

    override fun getErrorTitle(throwable: Throwable): String {
        // The string is resolved on each call, so it follows the Context's current configuration.
        return context.getString(R.string.common_error)
    }

    override fun getError(throwable: Throwable): String {
        // For an unmatched throwable with a null message, toString still yields text.
        return when (throwable) {
            is MrmApiError -> getMrmError(throwable)
            is HttpError -> getHttpError(throwable)
            is LocalException -> getLocalError(throwable)
            else -> throwable.message ?: throwable.toString()
        }
    }

    private fun getMrmError(error: MrmApiError): String {
        // Codes are compared as exact strings, so "101" matches but "0101" does not. Distinct
        // codes such as 102, 125 and 126 each get their own resource. Any unlisted code falls into
        // the generic pattern, which receives the code and then the message. For example, code
        // "999" with message "boom" fills both into common_error_with_code_response_pattern.
        return when(error.code) {
            "101" -> context.getString(R.string.common_server_error_code_forbidden)
            "102" -> context.getString(R.string.common_server_error_code_password_expired_102)
            "103" -> context.getString(R.string.common_server_error_code_database_error_pg_103)
            "104" -> context.getString(R.string.common_server_error_code_database_error_user_not_found)
            "105" -> context.getString(R.string.common_server_error_code_database_error_method_not_found_105)
            "106" -> context.getString(R.string.common_server_error_code_database_error_method_not_found_106)
            "107" -> context.getString(R.string.common_server_error_code_database_error_unknown_error_107)
            "110" -> context.getString(R.string.common_server_error_code_database_error_unknown_error_110)
            "201" -> context.getString(R.string.common_server_error_code_plan_not_created)
            "203" -> context.getString(R.string.common_server_error_code_database_error_pg_203)
            "210" -> context.getString(R.string.common_server_error_code_checklist_confirm_date_expired)
            "220" -> context.getString(R.string.common_server_error_code_checklist_not_contains_required_answers)
            "510" -> context.getString(R.string.common_server_error_code_file_error_510)

            "120" -> context.getString(R.string.common_server_error_code_database_error_unknown_error_120)
            "121" -> context.getString(R.string.common_server_error_code_database_error_ad_group_not_found)
            "122" -> context.getString(R.string.common_server_error_code_database_error_incorrect_password)
            "123" -> context.getString(R.string.common_server_error_code_database_error_ad_user_blocked)
            "124" -> context.getString(R.string.common_server_error_code_database_error_ad_login_not_found)
            "125" -> context.getString(R.string.common_server_error_code_password_expired_125)
            "126" -> context.getString(R.string.common_server_error_code_password_expired_126)

            "301" -> context.getString(R.string.common_server_error_code_database_error_301)
            "302" -> context.getString(R.string.common_server_error_code_skip_post_parameter_302)
            "303" -> context.getString(R.string.common_server_error_code_file_error_303)

            "501" -> context.getString(R.string.common_server_error_code_database_rabbit_501)
            "502" -> context.getString(R.string.common_server_error_code_skip_post_parameter_502)
            "503" -> context.getString(R.string.common_server_error_code_database_rabbit_503)
            else -> String.format(context.getString(
                    R.string.common_error_with_code_response_pattern),
                    error.code, error.message)
        }
    }

    private fun getHttpError(error: HttpError): String {
        // For example, 503 uses the server pattern and 404 uses the HTTP pattern. Both patterns
        // receive the code first and the message second.
        if (error.isServerError()) {
            return String.format(context.getString(R.string.common_server_error_response_pattern),
                    error.code, error.message)
        }

        // This branch covers every code outside 500..599, including 4xx, 3xx and any zero or
        // negative value.
        return String.format(context.getString(R.string.common_http_error_with_code_response_pattern),
                error.code, error.message)
    }

    private fun getLocalError(exception: LocalException): String {
        // Only three codes get localized text. Others, such as STORE_NOT_FOUND, show the
        // exception's message, which is English if it was built from the companion's message
        // constants.
        return when (exception.code) {
            LocalException.APP_PERMISSIONS_NOT_GRANTED ->
                context.getString(R.string.common_application_permissions_not_granted)
            LocalException.NO_APP_ON_PHOTO_INTENT -> context.getString(R.string.common_photo_application_not_found)
            LocalException.USER_TOKEN_EXPIRED -> context.getString(R.string.common_user_token_expired)
            else -> exception.message ?: exception.toString()
        }
    }

}
