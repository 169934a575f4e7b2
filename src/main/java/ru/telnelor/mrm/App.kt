/*
 * Starts the Koin dependency container once the Android process creates its Application object,
 * registering one app module, three data modules (network, database, repository) and nine feature
 * modules, so components created later can obtain their dependencies from Koin.
 */
package ru.telnelor.mrm

import android.app.Application
import org.koin.android.ext.android.startKoin
import ru.telnelor.mrm.toolkit.framework.koin.data.repository.applicationModule
import ru.telnelor.mrm.toolkit.framework.koin.data.repository.databaseModule
import ru.telnelor.mrm.toolkit.framework.koin.data.repository.networkModule
import ru.telnelor.mrm.toolkit.framework.koin.data.repository.repositoryModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.auth.authModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.checklist.checklistModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.history.historyModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.instruction.instructionModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.main.mainModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.menu.menuModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.notification.notificationModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.plan.planModule
import ru.telnelor.mrm.toolkit.framework.koin.feature.report.reportModule

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity or service of the app is created, so every
        // definition is registered before it can be requested; a module left out of this list has
        // its definitions unavailable to injection anywhere in the app.
        startKoin(
            this, listOf(
                applicationModule,

                networkModule,
                databaseModule,
                repositoryModule,

                authModule,
                mainModule,
                planModule,
                checklistModule,
                instructionModule,
                notificationModule,
                historyModule,
                menuModule,
                reportModule
            )
        )
    }
}
