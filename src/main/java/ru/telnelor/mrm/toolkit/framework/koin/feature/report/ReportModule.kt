/*
 * Registers Koin factory definitions for five report screens: employee, store, question type,
 * question and chart. Each screen gets an interactor built from repositories resolved out of the
 * Koin graph, and a presenter built from caller-supplied parameters plus an interactor looked up
 * by its contract type. Every definition is a factory, so each lookup builds new objects and no
 * two presenters share an interactor. Presenters must be requested with their parameters in the
 * destructured order.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.report

import org.koin.dsl.module.module

import ru.telnelor.mrm.feature.report.chart.ReportChartContract
import ru.telnelor.mrm.feature.report.chart.ReportChartInteractor
import ru.telnelor.mrm.feature.report.chart.ReportChartPresenter
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeContract
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeeInteractor
import ru.telnelor.mrm.feature.report.table.employee.ReportEmployeePresenter
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionContract
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionInteractor
import ru.telnelor.mrm.feature.report.table.question.ReportQuestionPresenter
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeContract
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypeInteractor
import ru.telnelor.mrm.feature.report.table.questiontype.ReportQuestionTypePresenter
import ru.telnelor.mrm.feature.report.table.store.ReportStoreContract
import ru.telnelor.mrm.feature.report.table.store.ReportStoreInteractor
import ru.telnelor.mrm.feature.report.table.store.ReportStorePresenter

/**
 * The compiler sees the casts as redundant, but they set the type each factory is registered
 * under. Without them Koin would bind the concrete class, and lookups by contract interface would
 * find nothing.
 */
@Suppress("USELESS_CAST")
val reportModule = module {

    // region ReportEmployeeContract

    factory {
        // Each repository is resolved by its parameter type. None is defined in this module, so
        // resolving this factory fails if any one of them is not registered elsewhere.
        ReportEmployeeInteractor(
            reportRepository = get(),
            employeeRepository = get(),
            storeRepository = get(),
            userRepository = get()
        ) as ReportEmployeeContract.Interactor
    }

    // Parameters are destructured by position, so a caller must pass entity, filter and select in
    // that order, for example parametersOf(entity, filter, select). The get() call then builds a
    // fresh interactor from the factory above, matched by the ReportEmployeeContract.Interactor
    // type.
    factory { (entity: ReportEntity,
               filter: ReportFilter,
               select: ReportSelect) ->
        ReportEmployeePresenter(
            entity = entity,
            filter = filter,
            select = select,
            interactor = get()
        ) as ReportEmployeeContract.Presenter
    }

    // endregion ReportEmployeeContract

    // region ReportStoreContract

    factory {
        // Takes the same four repositories as the employee interactor but is registered under the
        // store contract, so the two definitions do not collide.
        ReportStoreInteractor(
            reportRepository = get(),
            employeeRepository = get(),
            storeRepository = get(),
            userRepository = get()
        ) as ReportStoreContract.Interactor
    }

    // Mirrors the employee presenter. Only the contract type differs, which decides which
    // interactor factory get() resolves.
    factory { (entity: ReportEntity,
               filter: ReportFilter,
               select: ReportSelect) ->
        ReportStorePresenter(
            entity = entity,
            filter = filter,
            select = select,
            interactor = get()
        ) as ReportStoreContract.Presenter
    }

    // endregion ReportStoreContract

    // region ReportQuestionTypeContract

    factory {
        // Adds the checklists question repository to the four repositories the employee and store
        // interactors take.
        ReportQuestionTypeInteractor(
            reportRepository = get(),
            checklistsQuestionRepository = get(),
            employeeRepository = get(),
            storeRepository = get(),
            userRepository = get()
        ) as ReportQuestionTypeContract.Interactor
    }

    // Same three positional parameters as the other table presenters, bound to the question type
    // contract.
    factory { (entity: ReportEntity,
               filter: ReportFilter,
               select: ReportSelect) ->
        ReportQuestionTypePresenter(
            entity = entity,
            filter = filter,
            select = select,
            interactor = get()
        ) as ReportQuestionTypeContract.Presenter
    }

    // endregion ReportQuestionTypeContract

    // region ReportQuestionContract

    factory {
        // Takes the same five repositories as the question type interactor, under its own contract
        // type.
        ReportQuestionInteractor(
            reportRepository = get(),
            checklistsQuestionRepository = get(),
            employeeRepository = get(),
            storeRepository = get(),
            userRepository = get()
        ) as ReportQuestionContract.Interactor
    }

    // Resolves the question interactor defined just above through the
    // ReportQuestionContract.Interactor type.
    factory { (entity: ReportEntity,
               filter: ReportFilter,
               select: ReportSelect) ->
        ReportQuestionPresenter(
            entity = entity,
            filter = filter,
            select = select,
            interactor = get()
        ) as ReportQuestionContract.Presenter
    }

    // endregion ReportQuestionContract

    // region ReportChartContract

    factory {
        // Lists the same five repositories in a different order. Because the arguments are named,
        // that order has no effect.
        ReportChartInteractor(
            reportRepository = get(),
            employeeRepository = get(),
            storeRepository = get(),
            checklistsQuestionRepository = get(),
            userRepository = get()
        ) as ReportChartContract.Interactor
    }

    // Takes five positional parameters, two more than the table presenters. Labels and values are
    // passed straight to the presenter, for example parametersOf(entity, filter, select,
    // listOf("A", "B"), listOf(1.0, 2.0)). Supplying only three parameters leaves labels and
    // values unbound, and resolution fails.
    factory { (entity: ReportEntity,
               filter: ReportFilter,
               select: ReportSelect,
               labels: List<String>,
               values: List<Double>) ->
        ReportChartPresenter(
            entity = entity,
            filter = filter,
            select = select,
            labels = labels,
            values = values,
            interactor = get()
        ) as ReportChartContract.Presenter
    }

    // endregion ReportChartContract

}
