/*
 * Error object that Gson fills from a response's error field; any field may be null.
 */
package ru.telnelor.mrm.data.datasource.network.common.api

class MrmJsonError(
    val message: String?,
    val code: String?,
    val name: String?
)
