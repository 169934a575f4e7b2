package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.dsl.module.module
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSource
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSource
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSource
import ru.telnelor.mrm.data.datasource.network.auth.AuthNetworkSource
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.config.ConfigNetworkSource
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeNetworkSource
import ru.telnelor.mrm.data.datasource.network.history.HistoryNetworkSource
import ru.telnelor.mrm.data.datasource.network.notification.NotificationNetworkSource
import ru.telnelor.mrm.data.datasource.network.plan.PlanNetworkSource
import ru.telnelor.mrm.data.datasource.network.report.ReportNetworkSource
import ru.telnelor.mrm.data.datasource.network.store.StoreNetworkSource
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource
import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferences
import ru.telnelor.mrm.data.repositories.auth.AuthRepository
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.config.ConfigRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.history.HistoryRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.sync.SyncRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository

/**
 * Every binding here is a factory, so each get() builds a new instance along with its whole
 * dependency chain, and no instance is shared between injections. Declaration order does not
 * matter, because Koin resolves get() when an instance is requested, not when the module loads. A
 * type bound in no loaded module fails only at that request.
 */
val repositoryModule = module {
    // Each get() takes its type from the matching parameter of the definition function, so
    // changing those parameter types changes what is looked up here.
    factory<AuthNetworkSource> { authNetworkSourceDefinition(get()) }
    factory<AuthRepository> { authRepositoryDefinition(get(), get()) }
    factory<UserDatabaseSource> { userDatabaseSourceDefinition(get()) }
    factory<UserNetworkSource> { userNetworkSourceDefinition(get()) }
    factory<UserRepository> { userRepositoryDefinition(get(), get()) }
    factory<SyncRepository> { syncRepositoryDefinition(get(), get()) }
    // Because this is a factory, any in-memory state held by AppPreferences is not shared between
    // the repositories that receive it.
    factory<AppPreferences> { appPreferencesDefinition(get()) }
    factory<SettingsRepository> { settingsRepositoryDefinition(get()) }
    factory<ConfigNetworkSource> { configNetworkSourceDefinition(get()) }
    factory<ConfigRepository> { configRepositoryDefinition(get(), get()) }
    factory<StoreNetworkSource> { storeNetworkSourceDefinition(get()) }
    factory<StoreRepository> { storeRepositoryDefinition(get(), get()) }
    factory<PlanNetworkSource> { planNetworkSourceDefinition(get()) }
    factory<PlanRepository> { planRepositoryDefinition(get(), get(), get()) }
    factory<ChecklistNetworkSource> { checklistNetworkSourceDefinition(get()) }
    factory<ChecklistDatabaseSource> { checklistDatabaseSourceDefinition(get()) }
    // Each of the four get() calls is resolved on its own, so two parameters of one type would
    // receive two separate instances.
    factory<ChecklistRepository> { checklistRepositoryDefinition(get(), get(), get(), get()) }
    factory<ChecklistsAnswerRepository> { checklistsAnswerRepositoryDefinition(get()) }
    factory<ChecklistsCommandRepository> { checklistsCommandRepositoryDefinition(get()) }
    factory<ChecklistsQuestionRepository> { checklistsQuestionRepositoryDefinition(get()) }
    factory<HistoryNetworkSource> { historyNetworkSourceDefinition(get()) }
    factory<HistoryRepository> { historyRepositoryDefinition(get(), get()) }
    factory<NotificationNetworkSource> { notificationNetworkSourceDefinition(get()) }
    factory<NotificationRepository> { notificationRepositoryDefinition(get(), get()) }
    factory<UserLocationRepository> { userLocationRepositoryDefinition(get()) }
    factory<GpsDataSource> { gpsDataSourceDefinition(get()) }
    factory<GpsRepository> { gpsRepositoryDefinition(get()) }
    factory<ReportNetworkSource> { reportNetworkSourceDefinition(get()) }
    factory<ReportRepository> { reportRepositoryDefinition(get(), get()) }
    factory<EmployeeNetworkSource> { employeeNetworkSourceDefinition(get()) }
    factory<EmployeeRepository> { employeeRepositoryDefinition(get(), get()) }
}
