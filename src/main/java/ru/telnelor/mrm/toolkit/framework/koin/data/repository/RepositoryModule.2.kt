package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import android.content.Context
import androidx.room.Room
import okhttp3.OkHttpClient
import org.koin.dsl.module.module
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.auth.AuthNetworkSource
import ru.telnelor.mrm.data.datasource.network.common.okhttp.OkHttpBuilder
import ru.telnelor.mrm.data.datasource.network.common.retrofit.RetrofitBuilder
import ru.telnelor.mrm.data.datasource.network.store.StoreNetworkSource
import ru.telnelor.mrm.data.repositories.config.ConfigRepository
import ru.telnelor.mrm.data.repositories.config.ConfigRepositoryImpl
import ru.telnelor.mrm.toolkit.android.error.ErrorParser
import ru.telnelor.mrm.toolkit.android.error.ErrorParserImpl

/**
 * Модуль приложения
 */
val applicationModule = module {
    single<ErrorParser> { ErrorParserImpl(get()) }
}

/**
 * Модуль для работы с сетью
 */
val networkModule = module {
    // Built once; every get() receives this same instance.
    single {
        val OkHttpBuilder = OkHttpBuilder(
                context = get(),
                builder = OkHttpClient.Builder(),
                settings = get())
        OkHttpBuilder.build()
    }
    single {
        RetrofitBuilder.build(get(), get())
    }
}

/**
 * Инициализируем базу данных
 */
val databaseModule = module {
    single {
        getMrmRoomDatabase(get())
    }
}

/**
 * Получаем базу данных
 */
private fun getMrmRoomDatabase(context: Context): MrmRoomDatabase {

    // "mrm" is the database file name; renaming it starts an empty database and leaves the old
    // data behind. Each schema version step needs a migration in MrmRoomDatabase.migrations, or
    // Room throws on upgrade. Without allowMainThreadQueries, Room throws when queried on the main
    // thread.
    return Room.databaseBuilder(context, MrmRoomDatabase::class.java, "mrm")
            .allowMainThreadQueries()
            .addMigrations(*MrmRoomDatabase.migrations)
            .build()
}

/**
 * Модуль для работы с репозитоирями данных
 */
val repositoryModule = module {
    // Needs the Retrofit single from networkModule, so both modules must be loaded together.
    single {
        get<Retrofit>().create(AuthNetworkSource::class.java)
    }
    single<ConfigRepository> {
        ConfigRepositoryImpl(
                get(),
                get())
    }
    single {
        get<Retrofit>().create(StoreNetworkSource::class.java)
    }
}
