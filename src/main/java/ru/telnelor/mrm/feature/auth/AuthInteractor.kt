/*
 * Signs a user in against the auth backend and then fills the local cache from the server, one
 * data kind at a time. login turns the server reply into a User, wipes local data when a different
 * domain login signs in, and stores that user. sync reads the stored user, so it relies on an
 * earlier login, and runs each step in a fixed order. Most steps read a per-kind sync time from
 * SyncRepository, ask only for changes since then, and save the current time once the insert has
 * run.
 */
package ru.telnelor.mrm.feature.auth

import java.util.Date

import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistResponse
import ru.telnelor.mrm.data.datasource.network.checklist.QuestionsResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeRoleResponse
import ru.telnelor.mrm.data.datasource.network.store.ProblemStoresResponse
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.auth.AuthRepository
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.config.ConfigRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.history.HistoryRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.sync.SyncRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.android.utils.DeviceUtils
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

/**
 * userRepository is handed to BaseInteractor rather than kept as a field here, and the methods
 * below use the inherited reference.
 */
class AuthInteractor(private val authRepository: AuthRepository,
                     private val storeRepository: StoreRepository,
                     private val planRepository: PlanRepository,
                     private val historyRepository: HistoryRepository,
                     private val checklistRepository: ChecklistRepository,
                     private val checklistsCommandRepository: ChecklistsCommandRepository,
                     private val checklistsAnswerRepository: ChecklistsAnswerRepository,
                     private val checklistsQuestionRepository: ChecklistsQuestionRepository,
                     private val configRepository: ConfigRepository,
                     private val notificationRepository: NotificationRepository,
                     private val employeeRepository: EmployeeRepository,
                     private val settingsRepository: SettingsRepository,
                     private val syncRepository: SyncRepository,
                     userRepository: UserRepository) : BaseInteractor(userRepository), AuthContract.Interactor {
    /**
     * If executeRequest throws, none of the lines below run, so the stored user and the cached
     * data stay as they were before the attempt.
     */
    override suspend fun login(domainLogin: String, password: String, imei: String) {
        val userInfo = executeRequest(authRepository.login(domainLogin, password, imei))

        // The imei goes only into the login request, while the device field is filled from
        // DeviceUtils instead.
        val user = User().apply {
            this.id = userInfo.id
            this.domainLogin = domainLogin
            this.displayName = userInfo.displayName
            this.token = userInfo.token
            device = DeviceUtils.getDeviceByCorp()
        }

        // Logging in as "userB" after "userA" wipes all data, while logging in again as "userA"
        // keeps the cache built by earlier syncs.
        val previousUser = userRepository.getUser()
        // Очистка старых данных из базы в случае, если новый пользователь не тот, кто был до этого
        if (user.domainLogin != previousUser.domainLogin) userRepository.clearAllData()
        // The new user is written only after any wipe, so clearAllData runs before the new user is
        // stored.
        userRepository.setUser(user)
    }

    /**
     * Steps run one after another, and an exception from any step stops all later ones. Steps that
     * already finished keep their saved sync times, so the next run resumes them from the newer
     * time.
     */
    override suspend fun sync() {
        val user = userRepository.getUser()

        // The config goes first so that deleteOldChecklists at the end reads settings saved in
        // this run.
        syncConfig(user)
        syncNotifications(user)
        syncStores(user)
        syncPlans(user)
        syncHistory(user)
        syncChecklist(user)
        syncQuestions(user)
        syncAnswerCommands(user)
        syncCommands(user)
        syncEmployees(user)
        syncEmployeeRoles(user)
        syncCompletedChecklistHistory(user)
        deleteOldChecklists()
    }

    private suspend fun syncConfig(user: User) {
        val config = executeRequest(configRepository.get(user))
        settingsRepository.saveConfig(config)
    }

    private suspend fun syncNotifications(user: User) {
        // The stored time bounds the request to notifications newer than the last successful run.
        val syncTime = syncRepository.getNotificationsSyncTime()

        val handle = notificationRepository.getNotificationsAsync(syncTime, user)
        val notifications = executeRequest(handle)

        notificationRepository.saveCachedNotifications(notifications)

        // The time is saved only after the cache write, so a failed request leaves the old time
        // and the next run asks for the same range again.
        syncRepository.saveNotificationsSyncTime(Date())
    }

    private suspend fun syncStores(user: User) {
        val syncTime = syncRepository.getStoresSyncTime()
        val handle = storeRepository.getAll(syncTime, user)
        val storeInfoList = executeRequest(handle)
        storeRepository.insertToCache(storeInfoList)
        syncRepository.saveStoresSyncTime(Date())
    }

    private suspend fun syncPlans(user: User) {
        // Company plans are requested from the current moment rather than from a stored sync time,
        // so each run asks for the same forward range again.
        val startTime = Date()
        val plansHandle = planRepository.getAll(startTime, user)
        val plans = executeRequest(plansHandle)
        planRepository.insertToCache(plans)

        // Employee plans, unlike company plans, are fetched incrementally from their own sync
        // time.
        val employeeSyncTime = syncRepository.getEmployeePlansSyncTime()
        val employeePlansHandle = planRepository.requestEmployeePlans(employeeSyncTime, user)
        val employeePlans = executeRequest(employeePlansHandle)
        planRepository.insertEmployeePlans(employeePlans)
        syncRepository.saveEmployeePlansSyncTime(Date())
    }

    private suspend fun syncHistory(user: User) {
        val syncTime = syncRepository.getPlansHistorySyncTime()
        val handle = historyRepository.getAll(syncTime, user)
        val planList = executeRequest(handle)
        historyRepository.insertToCache(planList)
        syncRepository.savePlansHistorySyncTime(Date())
    }

    private suspend fun syncChecklist(user: User) {
        val syncTime = syncRepository.getChecklistSyncTime()
        val handle = checklistRepository.getAll(syncTime, user)
        // The result is cast to ChecklistResponse, and any other type throws ClassCastException,
        // which ends the whole sync.
        val checklistResponse = executeRequest(handle) as ChecklistResponse
        // Checklists and their relations come in one response and are stored in two separate
        // inserts.
        checklistRepository.insertChecklistToCache(checklistResponse.checklist)
        checklistRepository.insertRelationsToCache(checklistResponse.relation)
        syncRepository.saveChecklistSyncTime(Date())
    }

    private suspend fun syncQuestions(user: User) {
        val syncTime = syncRepository.getQuestionsSyncTime()
        val handle = checklistsQuestionRepository.getAllQuestions(syncTime, user)
        // Questions, blocks and types share one response and one sync time, which is saved only
        // after all three inserts.
        val response = executeRequest(handle) as QuestionsResponse
        checklistsQuestionRepository.insertQuestions(response.questions)
        checklistsQuestionRepository.insertQuestionBlocks(response.questionBlocks)
        checklistsQuestionRepository.insertQuestionTypes(response.questionTypes)
        syncRepository.saveQuestionsSyncTime(Date())
    }

    private suspend fun syncAnswerCommands(user: User) {
        val syncTime = syncRepository.getAnswerCommandsSyncTime()

        val handle = checklistsAnswerRepository.getCommandsAsync(syncTime, user)
        val commands = executeRequest(handle)
        // Answer commands are inserted or replaced, so a command received again overwrites the
        // cached copy.
        checklistsAnswerRepository.insertOrReplaceCommands(commands)

        syncRepository.saveAnswerCommandsSyncTime(Date())
    }

    private suspend fun syncCommands(user: User) {
        val syncTime = syncRepository.getCommandsSyncTime()

        val handle = checklistsCommandRepository.getAllAsync(syncTime, user)
        val commands = executeRequest(handle)
        checklistsCommandRepository.insert(commands)

        syncRepository.saveCommandsSyncTime(Date())
    }

    private suspend fun syncEmployees(user: User) {
        val syncTime = syncRepository.getEmployeesSyncTime()
        val handle = employeeRepository.requestAll(syncTime, user)
        val employees = executeRequest(handle)
        employeeRepository.insert(employees)
        syncRepository.saveEmployeesSyncTime(Date())
    }

    private suspend fun syncEmployeeRoles(user: User) {
        // Роли запрашиваются целиком, без времени последней синхронизации
        val handle = employeeRepository.requestRoles(user)
        // No sync time is read or saved here, so every run fetches and inserts the full role list.
        val response = executeRequest(handle) as EmployeeRoleResponse
        employeeRepository.insertRoles(response.roles)
    }

    private suspend fun syncCompletedChecklistHistory(user: User) {
        val handle = storeRepository.getAllCompletedChecklistHistory(user)
        // The history is replaced in full, and the deletes run only after the response arrives, so
        // a failed request keeps the old rows.
        val response = executeRequest(handle) as ProblemStoresResponse

        storeRepository.deleteAllCompletedChecklistHistory()
        storeRepository.deleteAllOrderRoleRelation()

        // If an insert fails after the deletes, the tables stay empty until the next successful
        // sync.
        storeRepository.insertToDatabase(response.stores)
        storeRepository.insertOrderRoleRelationToDatabase(response.orderRoleRelation)
    }

    /**
     * This step is not suspend and makes no request. It passes maxDayResendAnswer from the current
     * config as the day limit for old checklist statuses.
     */
    private fun deleteOldChecklists() {
        checklistRepository.deleteOldChecklistStatuses(
                settingsRepository.getConfig().maxDayResendAnswer
        )
    }

    /**
     * Returns whatever user is stored, which is the one the last successful login wrote.
     */
    override suspend fun getUser() = userRepository.getUser()
}
