/*
 * Tags local failures with an integer code that ErrorParserImpl switches on, so the codes must
 * stay distinct.
 */
package ru.telnelor.mrm.toolkit.android.error

class LocalException(message: String, val code: Int) : Exception(message) {
    companion object {
        const val EXTERNAL_STORAGE_IS_NOT_WRITABLE = 500040
        const val NO_APP_ON_PHOTO_INTENT = 500070
        const val EXTERNAL_STORAGE_IS_NOT_WRITABLE_MESSAGE = "Couldn't write to external storage"
        const val NO_APP_ON_PHOTO_INTENT_MESSAGE = "Photo application not found"
        /**
         * This code has no paired message constant; ErrorParserImpl gives it localized text
         * instead.
         */
        const val APP_PERMISSIONS_NOT_GRANTED = 500030

        const val URI_NOT_FOUND = 600100
        const val URI_NOT_FOUND_MESSAGE = "Uri not found"

        const val CHECKLIST_STATUS_NOT_FOUND = 700101
        const val CHECKLIST_STATUS_NOT_FOUND_MESSAGE = "Checklist record not found"

        const val CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND = 700102
        const val CHECKLIST_COMPLEMENTARY_COMMAND_NOT_FOUND_MESSAGE = "Checklists complementary command not found"

        const val STORE_NOT_FOUND = 700100
        const val STORE_NOT_FOUND_MESSAGE = "Store not found"

        /**
         * This code is localized by ErrorParserImpl too. Codes it does not match fall back to the
         * exception's message.
         */
        const val USER_TOKEN_EXPIRED = 500100
    }

}
