/*
 * String codes the server can send in the code field of an error object. They are compared as text
 * and not parsed as numbers. Several names share a meaning and differ only by a number suffix. A
 * check for one condition, such as an expired password or a missing method, therefore has to test
 * every matching constant. The declarations are not in numeric order: 103 sits with the database
 * codes after 220.
 */
package ru.telnelor.mrm.data.datasource.network.common.api

class MrmApiCode {
    companion object {
        const val UNKNOWN = ""
        const val FORBIDDEN = "101"
        const val PASSWORD_EXPIRED_102 = "102"
        const val USER_NOT_FOUND = "104"
        const val METHOD_NOT_FOUND_105 = "105"
        const val METHOD_NOT_FOUND_106 = "106"
        const val UNKNOWN_ERROR_107 = "107"
        const val UNKNOWN_ERROR_110 = "110"
        const val UNKNOWN_ERROR_120 = "120"
        const val AD_GROUP_NOT_FOUND = "121"
        const val INCORRECT_PASSWORD = "122"
        const val AD_USER_BLOCKED = "123"
        const val AD_LOGIN_NOT_FOUND = "124"
        const val PASSWORD_EXPIRED_125 = "125"
        const val TRABLE_SESSION_126 = "126"
        const val PLAN_NOT_CREATED = "201"
        const val CHECKLIST_CONFIRM_DATE_EXPIRED = "210"
        const val CHECKLIST_NOT_CONTAINS_REQUIRED_ANSWERS = "220"
        const val DATABASE_ERROR_PG_103 = "103"
        const val DATABASE_ERROR_PG_203 = "203"
        const val DATABASE_ERROR_301 = "301"
        const val DATABASE_ERROR_RABBIT_501 = "501"
        const val DATABASE_ERROR_RABBIT_503 = "503"
        const val SKIP_POST_PARAMETER_302 = "302"
        const val SKIP_POST_PARAMETER_502 = "502"
        const val FILE_ERROR_303 = "303"
        const val FILE_NEXT_ERROR_510 = "510"
    }
}
