/*
 * Groups the three roles of the main screen. View holds the commands the presenter sends to the
 * activity, Presenter takes the Interactor through its constructor, and Interactor exposes suspend
 * queries about unsynced plans and checklist statuses and about the user. The presenter receives
 * requests from the view through setLocationFromDbForNeed and requestNeedLocationFromDbStatuses.
 */
package ru.telnelor.mrm.feature.main

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface MainContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * OneExecutionStateStrategy delivers a command once to the attached view and does not
         * replay it when the view attaches again, so starting a service is never repeated after
         * recreation.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startSyncPlans()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startSyncChecklists()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startLocationService()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCoordinatesFetchedFromDB(checklistStatuses: MutableList<ChecklistStatusWithStoreNameChecklistName>)
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {

        abstract fun setLocationFromDbForNeed()

        abstract fun requestNeedLocationFromDbStatuses()
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        suspend fun hasNotSyncedPlans(): Boolean

        suspend fun hasNotSyncedChecklistStatuses(): Boolean

        suspend fun setLocationFromDbForNeed()

        suspend fun getNeedLocationFromDbStatuses(): MutableList<ChecklistStatusWithStoreNameChecklistName>

        /**
         * Returns null when no user is available.
         */
        suspend fun getUser(): User?
    }
}
