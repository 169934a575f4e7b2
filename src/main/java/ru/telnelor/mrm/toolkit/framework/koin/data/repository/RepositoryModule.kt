/*
 * Sets up the Koin modules that build the app's error parser, HTTP stack, Room database and data
 * repositories. Each network source here is generated from the single Retrofit instance, and that
 * instance sits on the single client from OkHttpBuilder. Repositories are factories that combine
 * those sources with preferences and settings. Any get() anywhere in these modules resolves only
 * if the module binding that type is also loaded, so the modules depend on each other. For
 * example, the HTTP client needs SettingsRepository from repositoryModule and a Context binding.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import android.content.Context
import androidx.room.Room
import okhttp3.OkHttpClient
import org.koin.dsl.module.module
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSource
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSource
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSource
import ru.telnelor.mrm.data.datasource.network.auth.AuthNetworkSource
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.common.okhttp.OkHttpBuilder
import ru.telnelor.mrm.data.datasource.network.common.retrofit.RetrofitBuilder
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
import ru.telnelor.mrm.data.repositories.config.ConfigRepositoryImpl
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
import ru.telnelor.mrm.toolkit.android.error.ErrorParser
import ru.telnelor.mrm.toolkit.android.error.ErrorParserImpl

/**
 * Модуль приложения
 */
val applicationModule = module {
    // Being a single, one ErrorParserImpl is built on first request and then reused; its
    // constructor argument is resolved by type at that moment.
    single<ErrorParser> { ErrorParserImpl(get()) }
}

/**
 * Модуль для работы с сетью
 */
val networkModule = module {
    // A single, so the client is built once. The SettingsRepository it receives is the factory
    // instance created at that first resolution, and later changes to that binding do not reach
    // the client already built. A fresh OkHttpClient.Builder is passed in each time this block
    // runs, but that happens only once.
    single {
        OkHttpBuilder(
                context = get(),
                builder = OkHttpClient.Builder(),
                settingsRepository = get()).build()
    }
    single {
        // Both arguments are resolved by the parameter types of RetrofitBuilder.build. The result
        // is a single, so every retrofit.create call in repositoryModule shares it.
        RetrofitBuilder.build(get(), get())
    }
}

/**
 * Инициализируем базу данных
 */
val databaseModule = module {
    // A single, so every request for MrmRoomDatabase gets the same instance, and the builder runs
    // only on the first request.
    single {
        getMrmRoomDatabase(get())
    }
}

/**
 * Получаем базу данных
 */
private fun getMrmRoomDatabase(context: Context): MrmRoomDatabase {

    // "mrm" is the database file name. allowMainThreadQueries stops Room from throwing when a
    // query runs on the main thread. The migrations array is spread into the builder, and with no
    // destructive fallback, opening a schema version that has no migration path throws.
    return Room.databaseBuilder(context, MrmRoomDatabase::class.java, "mrm")
            .allowMainThreadQueries()
            .addMigrations(*MrmRoomDatabase.migrations)
            .build()
}

/**
 * Every binding here is a factory, so each get() builds a new instance along with its whole
 * dependency chain, and no instance is shared between injections. Declaration order does not
 * matter, because Koin resolves get() when an instance is requested, not when the module loads. A
 * type bound in no loaded module fails only at that request.
 *
 * Модуль для работы с репозитоирями данных
 */
val repositoryModule = module {
    // The definition classes resolve their own dependencies. For the definition functions, each
    // get() takes its type from the matching parameter, so changing those parameter types changes
    // what is looked up here.
    factory<AuthNetworkSource> { authNetworkSourceDefinition(get()) }
    // Each class here is handed the module DSL receiver, and the instance it produces is bound to
    // the interface type given in angle brackets.
    factory<AuthRepository>(AuthRepositoryFactory(this))
    factory<UserDatabaseSource>(UserDatabaseSourceProvider(this))
    factory<UserNetworkSource>(UserNetworkSourceProvider(this))
    factory<UserRepository>(UserRepositoryProvider(this))
    factory<SyncRepository>(SyncRepositoryProvider(this))
    // A new AppPreferences is built on every injection, so any in-memory state it keeps is not
    // shared between consumers.
    factory<AppPreferences>(AppPreferencesProvider(this))
    // Besides the repositories, this binding feeds the single HTTP client in networkModule and
    // configRepositoryDefinition below.
    factory<SettingsRepository>(SettingsRepositoryProvider(this))
    factory<ConfigNetworkSource>(ConfigNetworkSourceProvider(this))
    // The two get() calls resolve to ConfigNetworkSource and SettingsRepository, in the order of
    // configRepositoryDefinition's parameters, and each is a fresh factory instance.
    factory<ConfigRepository> { configRepositoryDefinition(get(), get()) }
    factory<StoreNetworkSource> { storeNetworkSourceDefinition(get()) }
    factory<StoreRepository>(StoreRepositoryFactory(this))
    factory<PlanNetworkSource>(PlanNetworkSourceFactory(this))
    factory<PlanRepository>(PlanRepositoryFactory(this))
    factory<ChecklistNetworkSource>(ChecklistNetworkSourceFactory(this))
    factory<ChecklistDatabaseSource>(ChecklistDatabaseSourceFactory(this))
    // Each dependency is resolved on its own, so two parameters of one type would receive two
    // separate instances.
    factory<ChecklistRepository>(ChecklistRepositoryFactory(this))
    factory<ChecklistsAnswerRepository>(ChecklistsAnswerRepositoryFactory(this))
    factory<ChecklistsCommandRepository>(ChecklistsCommandRepositoryFactory(this))
    factory<ChecklistsQuestionRepository>(ChecklistsQuestionRepositoryDefinition(this))
    factory<HistoryNetworkSource>(HistoryNetworkSourceDefinition(this))
    factory<HistoryRepository>(HistoryRepositoryDefinition(this))
    factory<NotificationNetworkSource>(NotificationNetworkSourceDefinition(this))
    factory<NotificationRepository>(NotificationRepositoryDefinition(this))
    factory<UserLocationRepository>(UserLocationRepositoryDefinition(this))
    // Like every binding in this module, GpsDataSource is rebuilt per request, so two repositories
    // that inject it hold separate instances.
    factory<GpsDataSource>(GpsDataSourceDefinition(this))
    factory<GpsRepository>(GpsRepositoryDefinition(this))
    factory<ReportNetworkSource>(ReportNetworkSourceDefinition(this))
    factory<ReportRepository>(ReportRepositoryDefinition(this))
    factory<EmployeeNetworkSource>(EmployeeNetworkSourceProvider(this))
    factory<EmployeeRepository>(EmployeeRepositoryProvider(this))
}

/**
 * Retrofit.create returns a new proxy on each call and throws IllegalArgumentException if
 * AuthNetworkSource is not an interface.
 */
private fun authNetworkSourceDefinition(retrofit: Retrofit): AuthNetworkSource =
        retrofit.create(AuthNetworkSource::class.java)

/**
 * Consumers only see the ConfigRepository interface, so swapping the implementation means changing
 * just this constructor call.
 */
private fun configRepositoryDefinition(networkSource: ConfigNetworkSource, settingsRepository: SettingsRepository): ConfigRepository =
        ConfigRepositoryImpl(networkSource, settingsRepository)

/**
 * Same pattern as authNetworkSourceDefinition, built on the shared Retrofit single.
 */
private fun storeNetworkSourceDefinition(retrofit: Retrofit): StoreNetworkSource =
        retrofit.create(StoreNetworkSource::class.java)
