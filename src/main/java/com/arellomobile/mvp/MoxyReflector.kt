/*
 * Maps classes to ready-made Moxy helper objects: view classes to presenter binders, presenter
 * classes to view state providers, and strategy classes to strategy instances. The three private
 * maps live in the companion object, and each public function is a single HashMap get that returns
 * null for a class with no entry, so no class is searched for or instantiated at lookup time. Keys
 * are exact Class objects, so a new screen needs two entries kept in step by hand: its view class
 * in presenterBinders and its presenter class in viewStateProviders. Every value is built once,
 * when the class is first initialized, and is then shared by all callers.
 */
package com.arellomobile.mvp

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.feature.auth.AuthActivity
import ru.telnelor.mrm.feature.auth.AuthPresenter
import ru.telnelor.mrm.feature.auth.`AuthActivity$$PresentersBinder`
import ru.telnelor.mrm.feature.auth.`AuthPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.answercommand.image.AnswerCommandImagesPresenter
import ru.telnelor.mrm.feature.checklist.answercommand.image.`AnswerCommandImagesFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.answercommand.image.`AnswerCommandImagesPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.command.CommandListFragment
import ru.telnelor.mrm.feature.checklist.command.CommandListPresenter
import ru.telnelor.mrm.feature.checklist.command.`CommandListFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.command.`CommandListPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesFragment
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.ComplementaryCommandImagesPresenter
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.`ComplementaryCommandImagesFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.complementarycommand.image.`ComplementaryCommandImagesPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmFragment
import ru.telnelor.mrm.feature.checklist.confirm.ChecklistConfirmPresenter
import ru.telnelor.mrm.feature.checklist.confirm.`ChecklistConfirmFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.confirm.`ChecklistConfirmPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillFragment
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillPresenter
import ru.telnelor.mrm.feature.checklist.fill.`ChecklistsForFillFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.fill.`ChecklistsForFillPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragment
import ru.telnelor.mrm.feature.checklist.questions.QuestionsFragmentPresentersBinder
import ru.telnelor.mrm.feature.checklist.questions.QuestionsPresenter
import ru.telnelor.mrm.feature.checklist.questions.`QuestionsPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.select.SelectFragment
import ru.telnelor.mrm.feature.checklist.select.SelectPresenter
import ru.telnelor.mrm.feature.checklist.select.`SelectFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.select.`SelectPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListFragment
import ru.telnelor.mrm.feature.checklist.storelist.list.StoreListPresenter
import ru.telnelor.mrm.feature.checklist.storelist.list.`StoreListFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.checklist.storelist.list.`StoreListPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsFragment
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsPresenter
import ru.telnelor.mrm.feature.history.commands.`HistoryCommandsFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.history.commands.`HistoryCommandsPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsFragment
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsPresenter
import ru.telnelor.mrm.feature.history.questions.`HistoryQuestionsFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.history.questions.`HistoryQuestionsPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.history.table.HistoryTableFragment
import ru.telnelor.mrm.feature.history.table.HistoryTablePresenter
import ru.telnelor.mrm.feature.history.table.`HistoryTableFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.history.table.`HistoryTablePresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.instruction.InstructionFragment
import ru.telnelor.mrm.feature.instruction.InstructionFragmentPresentersBinder
import ru.telnelor.mrm.feature.instruction.InstructionPresenter
import ru.telnelor.mrm.feature.instruction.`InstructionPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.main.MainActivity
import ru.telnelor.mrm.feature.main.MainPresenter
import ru.telnelor.mrm.feature.main.`MainActivity$$PresentersBinder`
import ru.telnelor.mrm.feature.main.`MainPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.menu.MenuFragment
import ru.telnelor.mrm.feature.menu.MenuPresenter
import ru.telnelor.mrm.feature.menu.`MenuFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.menu.`MenuPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistFragment
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistPresenter
import ru.telnelor.mrm.feature.notification.checklist.`NotificationChecklistFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.notification.checklist.`NotificationChecklistPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.notification.store.NotificationStoreFragment
import ru.telnelor.mrm.feature.notification.store.NotificationStoreFragmentPresentersBinder
import ru.telnelor.mrm.feature.notification.store.NotificationStorePresenter
import ru.telnelor.mrm.feature.notification.store.`NotificationStorePresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmFragment
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmPresenter
import ru.telnelor.mrm.feature.plan.add.confirm.`PlansConfirmFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.plan.add.confirm.`PlansConfirmPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListFragment
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListPresenter
import ru.telnelor.mrm.feature.plan.add.list.`PlansAddListFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.plan.add.list.`PlansAddListPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarFragment
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarPresenter
import ru.telnelor.mrm.feature.plan.calendar.`PlansCalendarFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.plan.calendar.`PlansCalendarPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.report.chart.ReportChartFragment
import ru.telnelor.mrm.feature.report.chart.ReportChartFragmentPresentersBinder
import ru.telnelor.mrm.feature.report.chart.ReportChartPresenter
import ru.telnelor.mrm.feature.report.chart.`ReportChartPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeFragment
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeePresenter
import ru.telnelor.mrm.feature.report.table.employee.`ReportEmployeeFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.report.table.employee.`ReportEmployeePresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragment
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionFragmentPresentersBinder
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionPresenter
import ru.telnelor.mrm.feature.report.table.question.`ReportQuestionPresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeFragment
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypePresenter
import ru.telnelor.mrm.feature.report.table.questiontype.`ReportQuestionTypeFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.report.table.questiontype.`ReportQuestionTypePresenter$$ViewStateProvider`
import ru.telnelor.mrm.feature.report.table.store.ReportStoreFragment
import ru.telnelor.mrm.feature.report.table.store.ReportStorePresenter
import ru.telnelor.mrm.feature.report.table.store.`ReportStoreFragment$$PresentersBinder`
import ru.telnelor.mrm.feature.report.table.store.`ReportStorePresenter$$ViewStateProvider`

/**
 * The registry Moxy's annotation processor writes into the app: MvpProcessor takes each view's
 * presenter binders from it (walking the view's class hierarchy until a class is listed), each
 * presenter's view state (MvpPresenter's Binder, by the presenter's class) and the strategy
 * instances the view commands share (ViewCommands).
 */
class MoxyReflector {

    companion object {

        /**
         * Keyed by the exact view class, with a one-element list holding that view's binder. Only
         * the key class matters to the lookup, not the binder's class name, so
         * QuestionsFragmentPresentersBinder and the other binders without $$ are found like the
         * rest. One binder object serves every instance of its view class because each list is
         * built once. Values are typed Any, and nothing here checks that an entry really belongs
         * to its key. With hashMapOf, a repeated key keeps only its last pair, and the earlier
         * binder is silently dropped.
         */
        private val presenterBinders: Map<Class<*>, List<Any>> = hashMapOf(
            AuthActivity::class.java to listOf<Any>(`AuthActivity$$PresentersBinder`()),
            MainActivity::class.java to listOf<Any>(`MainActivity$$PresentersBinder`()),
            MenuFragment::class.java to listOf<Any>(`MenuFragment$$PresentersBinder`()),
            PlansCalendarFragment::class.java to listOf<Any>(`PlansCalendarFragment$$PresentersBinder`()),
            PlansAddListFragment::class.java to listOf<Any>(`PlansAddListFragment$$PresentersBinder`()),
            PlansConfirmFragment::class.java to listOf<Any>(`PlansConfirmFragment$$PresentersBinder`()),
            StoreListFragment::class.java to listOf<Any>(`StoreListFragment$$PresentersBinder`()),
            SelectFragment::class.java to listOf<Any>(`SelectFragment$$PresentersBinder`()),
            QuestionsFragment::class.java to listOf<Any>(QuestionsFragmentPresentersBinder()),
            ChecklistConfirmFragment::class.java to listOf<Any>(`ChecklistConfirmFragment$$PresentersBinder`()),
            ChecklistsForFillFragment::class.java to listOf<Any>(`ChecklistsForFillFragment$$PresentersBinder`()),
            CommandListFragment::class.java to listOf<Any>(`CommandListFragment$$PresentersBinder`()),
            AnswerCommandImagesFragment::class.java to listOf<Any>(`AnswerCommandImagesFragment$$PresentersBinder`()),
            ComplementaryCommandImagesFragment::class.java to listOf<Any>(`ComplementaryCommandImagesFragment$$PresentersBinder`()),
            HistoryTableFragment::class.java to listOf<Any>(`HistoryTableFragment$$PresentersBinder`()),
            HistoryQuestionsFragment::class.java to listOf<Any>(`HistoryQuestionsFragment$$PresentersBinder`()),
            HistoryCommandsFragment::class.java to listOf<Any>(`HistoryCommandsFragment$$PresentersBinder`()),
            NotificationChecklistFragment::class.java to listOf<Any>(`NotificationChecklistFragment$$PresentersBinder`()),
            NotificationStoreFragment::class.java to listOf<Any>(NotificationStoreFragmentPresentersBinder()),
            InstructionFragment::class.java to listOf<Any>(InstructionFragmentPresentersBinder()),
            ReportEmployeeFragment::class.java to listOf<Any>(`ReportEmployeeFragment$$PresentersBinder`()),
            ReportStoreFragment::class.java to listOf<Any>(`ReportStoreFragment$$PresentersBinder`()),
            ReportQuestionTypeFragment::class.java to listOf<Any>(`ReportQuestionTypeFragment$$PresentersBinder`()),
            ReportQuestionFragment::class.java to listOf<Any>(ReportQuestionFragmentPresentersBinder()),
            ReportChartFragment::class.java to listOf<Any>(ReportChartFragmentPresentersBinder()),
        )

        /**
         * Keyed by the exact presenter class; a subclass of a listed presenter, or a presenter
         * that is missing here, gets null from getViewState. Each provider object is created once
         * and shared by all presenters of its class, and getViewState reads the provider's
         * viewState property on every call. Whether each presenter gets its own view state
         * therefore depends on that property, not on this map. Nothing links this map to
         * presenterBinders, so registering a view there does not register its presenter here.
         */
        private val viewStateProviders: Map<Class<*>, ViewStateProvider> = hashMapOf(
            AuthPresenter::class.java to `AuthPresenter$$ViewStateProvider`(),
            MainPresenter::class.java to `MainPresenter$$ViewStateProvider`(),
            MenuPresenter::class.java to `MenuPresenter$$ViewStateProvider`(),
            PlansCalendarPresenter::class.java to `PlansCalendarPresenter$$ViewStateProvider`(),
            PlansAddListPresenter::class.java to `PlansAddListPresenter$$ViewStateProvider`(),
            PlansConfirmPresenter::class.java to `PlansConfirmPresenter$$ViewStateProvider`(),
            StoreListPresenter::class.java to `StoreListPresenter$$ViewStateProvider`(),
            SelectPresenter::class.java to `SelectPresenter$$ViewStateProvider`(),
            QuestionsPresenter::class.java to `QuestionsPresenter$$ViewStateProvider`(),
            ChecklistConfirmPresenter::class.java to `ChecklistConfirmPresenter$$ViewStateProvider`(),
            ChecklistsForFillPresenter::class.java to `ChecklistsForFillPresenter$$ViewStateProvider`(),
            CommandListPresenter::class.java to `CommandListPresenter$$ViewStateProvider`(),
            AnswerCommandImagesPresenter::class.java to `AnswerCommandImagesPresenter$$ViewStateProvider`(),
            ComplementaryCommandImagesPresenter::class.java to `ComplementaryCommandImagesPresenter$$ViewStateProvider`(),
            HistoryTablePresenter::class.java to `HistoryTablePresenter$$ViewStateProvider`(),
            HistoryQuestionsPresenter::class.java to `HistoryQuestionsPresenter$$ViewStateProvider`(),
            HistoryCommandsPresenter::class.java to `HistoryCommandsPresenter$$ViewStateProvider`(),
            NotificationChecklistPresenter::class.java to `NotificationChecklistPresenter$$ViewStateProvider`(),
            NotificationStorePresenter::class.java to `NotificationStorePresenter$$ViewStateProvider`(),
            InstructionPresenter::class.java to `InstructionPresenter$$ViewStateProvider`(),
            ReportEmployeePresenter::class.java to `ReportEmployeePresenter$$ViewStateProvider`(),
            ReportStorePresenter::class.java to `ReportStorePresenter$$ViewStateProvider`(),
            ReportQuestionTypePresenter::class.java to `ReportQuestionTypePresenter$$ViewStateProvider`(),
            ReportQuestionPresenter::class.java to `ReportQuestionPresenter$$ViewStateProvider`(),
            ReportChartPresenter::class.java to `ReportChartPresenter$$ViewStateProvider`(),
        )

        /**
         * One instance per strategy class, shared by every view command that resolves that class
         * through getStrategy, so any state a strategy object keeps is shared by all those
         * commands. Each key maps to an instance of the key class itself; for example,
         * getStrategy(AddToEndStrategy::class.java) returns an AddToEndStrategy. A strategy class
         * that is not among these four, such as a custom one, gets null. The map is private and
         * typed as the read-only Map, and nothing in this class changes it after it is filled.
         */
        private val strategies: Map<Class<*>, Any> = hashMapOf(
            AddToEndSingleStrategy::class.java to AddToEndSingleStrategy(),
            AddToEndStrategy::class.java to AddToEndStrategy(),
            OneExecutionStateStrategy::class.java to OneExecutionStateStrategy(),
            SingleStateStrategy::class.java to SingleStateStrategy(),
        )

        /** A new view state for the presenter class, or null when it has none. */
        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? = viewStateProviders[presenterClass]?.viewState

        /** The binders of exactly this view class; null lets Moxy go on with the superclass. */
        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? = presenterBinders[delegated]

        /** The shared strategy; null lets Moxy create one itself. */
        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? = strategies[strategyClass]
    }
}
