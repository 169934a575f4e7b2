package ru.telnelor.mrm.data.datasource.network.common.api

/**
 * Error reported by the server (MrmJsonError): code is compared with MrmApiCode values, message
 * is "name message".
 */
class MrmApiError(val code: String, message: String) : Exception(message)
