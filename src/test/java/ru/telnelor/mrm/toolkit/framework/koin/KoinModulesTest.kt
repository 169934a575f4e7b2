/*
 * Builds each screen the way its newInstance or constructor does, calls the one public method
 * marked @ProvidePresenter, and checks that the presenter it returns is named after the screen. It
 * then resolves the rest directly: InstructionPresenter through app.get with the cache folder, the
 * four services by constructing them, and SettingsRepository and ErrorParser from the container.
 * Each problem is added to failures instead of being thrown, so a single run lists every broken
 * screen and dependency in the final assertion message.
 */
package ru.telnelor.mrm.toolkit.framework.koin

import com.arellomobile.mvp.presenter.ProvidePresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.feature.auth.AuthActivity
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.command.CommandListFragment
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmFragment
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillFragment
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsFragment
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsFragment
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.instruction.InstructionContract
import ru.telnelor.mrm.feature.instruction.InstructionPresenter
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistFragment
import ru.telnelor.mrm.feature.notification.store.NotificationStoreFragment
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmFragment
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.feature.report.chart.ReportChartFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragment
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeFragment
import ru.telnelor.mrm.feature.report.table.store.ReportStoreFragment
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.service.location.LocationReportJobService
import ru.telnelor.mrm.service.location.LocationService
import ru.telnelor.mrm.service.plan.PlansSyncService
import ru.telnelor.mrm.toolkit.android.error.ErrorParser
import java.util.Date

/** The container App starts: what each screen and service asks of it resolves. */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    @Test
    fun everyScreensPresenterAndEveryServiceDependencyResolves() {
        val app = RuntimeEnvironment.getApplication()
        // host appears in the list as a screen, and is also the host argument passed to the
        // plan-adding and image screens.
        val host = MenuFragment.newInstance()
        // the question-type and question reports are reached with a store, a question type and a block chosen
        val (filter, select) = ReportFilter() to ReportSelect(listOf(202L), listOf("Соколова"), 1001, "Магазин", 1, "Тип", 1, "Блок")
        // Each screen as its router builds it; its @ProvidePresenter method asks Koin with its own parametersOf.
        val screens = listOf(
            AuthActivity(), MainActivity(), host,
            PlansCalendarFragment.newInstance(), PlansAddListFragment.newInstance(host, Date()),
            PlansConfirmFragment.newInstance(Date(), setOf(1001L, 1002L)),
            StoreListFragment.newInstance(), SelectFragment.newInstance(1001), ChecklistsForFillFragment.newInstance(),
            QuestionsFragment.newInstance(1L, 1001, 11), ChecklistConfirmFragment.newInstance(1L, 1001, 11),
            CommandListFragment.newInstance(1L, 1001, 11),
            AnswerCommandImagesFragment.newInstance(host, 1, 1L, 1001, 11, 1101),
            ComplementaryCommandImagesFragment.newInstance(host, 2, "command-uid"),
            HistoryTableFragment.newInstance(), HistoryQuestionsFragment.newInstance(1L, 1001, 11),
            HistoryCommandsFragment.newInstance(longArrayOf(1001, 1002)),
            NotificationChecklistFragment.newInstance(), NotificationStoreFragment.newInstance(11),
            ReportEmployeeFragment.newInstance(filter, select), ReportStoreFragment.newInstance(filter, select),
            ReportQuestionTypeFragment.newInstance(filter, select), ReportQuestionFragment.newInstance(filter, select),
            ReportChartFragment.newInstance(ReportEntity.EMPLOYEE, filter, select, listOf("a"), listOf(1.0)))
        // Gathers one message per failing screen or dependency; the test only fails at the end,
        // after all have been tried.
        val failures = mutableListOf<String>()
        for (screen in screens) {
            // This is the fully qualified name, so expected keeps the package:
            // ru.telnelor.mrm.feature.menu.MenuFragment becomes
            // ru.telnelor.mrm.feature.menu.MenuPresenter. The regex is anchored with $, so only a
            // trailing Fragment or Activity is replaced, and a name ending in neither is left as
            // it is.
            val name = screen.javaClass.name
            val expected = name.replace(Regex("(Fragment|Activity)$"), "Presenter")
            try {
                // methods lists public methods, inherited ones included; single throws if no
                // method or more than one method carries the annotation, and that is caught below
                // as a failure.
                val provide = screen.javaClass.methods.single { it.isAnnotationPresent(ProvidePresenter::class.java) }
                // The method is called with no arguments; any exception from the container comes
                // back wrapped by reflection.
                val presenter = provide.invoke(screen)
                // A null presenter fails too, reported as "gave null"; a presenter whose class is
                // in another package also fails.
                if (presenter?.javaClass?.name != expected) failures += "$name gave ${presenter?.javaClass?.name}"
            } catch (e: Throwable) {
                // Method.invoke wraps what the method throws in InvocationTargetException, so
                // cause shows the real error; an exception from single has no cause and is shown
                // as it is.
                failures += "$name: ${(e.cause ?: e)}"
            }
        }
        // InstructionFragment asks only while attached, with its context's cache folder.
        val resolutions = listOf<Pair<String, () -> Any>>(
            "InstructionPresenter" to { app.get<InstructionContract.Presenter> { parametersOf(app.cacheDir) } as InstructionPresenter },
            // the services inject their repositories as they are constructed, BaseActivity its ErrorParser
            "ChecklistSyncService" to { ChecklistSyncService() },
            "PlansSyncService" to { PlansSyncService() },
            "LocationService" to { LocationService() },
            "LocationReportJobService" to { LocationReportJobService() },
            "SettingsRepository" to { app.get<SettingsRepository>() },
            "ErrorParser" to { app.get<ErrorParser>() })
        // Each resolution runs in its own try, so one failure does not stop the others from being
        // checked.
        for ((name, resolve) in resolutions) {
            try {
                // The value is thrown away; the cast in the InstructionPresenter lambda throws
                // ClassCastException if the container gives another implementation, and that is
                // recorded like any other error.
                resolve()
            } catch (e: Throwable) {
                failures += "$name: $e"
            }
        }
        // Comparing with an empty list makes the assertion message print every failure that was
        // collected.
        assertEquals(emptyList<String>(), failures)
    }
}
