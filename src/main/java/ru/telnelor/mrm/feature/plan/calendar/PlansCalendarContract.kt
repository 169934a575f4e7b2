/*
 * Sets out the View, Presenter and Interactor of the plans calendar screen. The Presenter receives
 * the user's events: month and date changes, adding, deleting and refreshing. It calls the
 * Interactor's suspend methods for per-day counts, plans with history, syncing and deleting, and
 * drives the screen through View methods. Each View method has a Moxy strategy. AddToEndSingle
 * keeps only the latest call of that method, to replay on a view that reattaches. OneExecution
 * runs a call once and does not replay it.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface PlansCalendarContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCalendarsData(
            visibleDate: Date,
            data: Map<CalendarDay, PlansCountPerDate>
        )

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showPlansWithHistory(selectedDate: Date, list: List<PlanWithHistory>)

        /**
         * One-shot, so going to a new plan does not happen again when the screen is recreated.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showNewPlan(selectedDate: Date)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showBlockingProgress(value: Boolean)

        /**
         * One-shot, so a reattached view does not start a second sync.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startSyncPlans()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun blockCreateButton(block: Boolean)

    }

    /**
     * Implementations get the interactor through the BasePresenter constructor.
     */
    abstract class Presenter(interactor: Interactor) :
        BasePresenter<View, Interactor>(interactor) {
        abstract fun onCalendarsChangeMonth(date: Date, isNetworkConnected: Boolean)
        abstract fun onCalendarsChangeDate(date: Date)
        abstract fun onAddPlan()

        abstract fun onDeletePlan(plan: PlanWithHistory)

        abstract fun onRefreshData()

        abstract fun onLocalRefreshData()

    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        /**
         * Returns counts keyed by CalendarDay, the shape that showCalendarsData takes.
         */
        suspend fun getPlansCountByDate(date: Date): Map<CalendarDay, PlansCountPerDate>
        suspend fun getPlansWithHistory(date: Date): List<PlanWithHistory>

        @Throws(MrmApiError::class)
        suspend fun syncPlans(date: Date)

        @Throws(MrmApiError::class)
        suspend fun syncHistory()

        suspend fun deletePlan(plan: PlanWithHistory)

        suspend fun setPlanAsDeletedForSync(plan: PlanWithHistory)
    }

}
