/*
 * Defines a suspendable unit of background work that reports its status.
 */
package ru.telnelor.mrm.service

interface ServiceJob {

    suspend fun execute()

    val status: Status

    override fun equals(other: Any?): Boolean

    enum class Status {
        SUCCESS, FAIL, WAITING
    }

}
