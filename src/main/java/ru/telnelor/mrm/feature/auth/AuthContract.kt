/*
 * Defines the login screen's contract: an interactor that reads the stored user, logs in and
 * syncs, a view that opens the main screen or toggles progress, and an abstract presenter that
 * ties both through BasePresenter.
 */
package ru.telnelor.mrm.feature.auth

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface AuthContract {
    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getUser(): User

        /**
         * Marked as throwing MrmApiError for API failures; getUser carries no such mark.
         */
        @Throws(MrmApiError::class)
        suspend fun login(login: String, password: String, imei: String)

        @Throws(MrmApiError::class)
        suspend fun sync()
    }

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * SingleStateStrategy clears earlier queued commands, so a reattached view replays only
         * the switch to main.
         */
        @StateStrategyType(SingleStateStrategy::class)
        fun showMain()

        /**
         * Only the latest progress value is kept for replay.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)
    }

    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun onLogin(login: String, password: String, imei: String)
    }
}
