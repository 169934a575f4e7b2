/*
 * Declares paired getters and setters for the last synchronization time of nine data kinds. The
 * kinds are notifications, stores, plans history, checklist, questions, commands, answer commands,
 * employees and employee plans, and every time is exchanged as a java.util.Date.
 */
package ru.telnelor.mrm.data.repositories.sync

import java.util.Date

interface SyncRepository {
    fun getNotificationsSyncTime(): Date

    fun saveNotificationsSyncTime(date: Date)

    fun getStoresSyncTime(): Date

    fun saveStoresSyncTime(date: Date)

    fun getPlansHistorySyncTime(): Date

    fun savePlansHistorySyncTime(date: Date)

    fun getChecklistSyncTime(): Date

    fun saveChecklistSyncTime(date: Date)

    fun getQuestionsSyncTime(): Date

    fun saveQuestionsSyncTime(date: Date)

    fun getCommandsSyncTime(): Date

    fun saveCommandsSyncTime(date: Date)

    fun getAnswerCommandsSyncTime(): Date

    fun saveAnswerCommandsSyncTime(date: Date)

    fun getEmployeesSyncTime(): Date

    fun saveEmployeesSyncTime(date: Date)

    fun getEmployeePlansSyncTime(): Date

    fun saveEmployeePlansSyncTime(date: Date)
}
