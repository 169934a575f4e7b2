/*
 * Binds AuthActivity's presenter field for Moxy. getPresenterFields reports one LOCAL field named
 * "presenter" of type AuthContract.Presenter. Its providePresenter delegates to the activity's own
 * providePresenter. Its bind casts the supplied MvpPresenter and assigns it to the lateinit field.
 */
package ru.telnelor.mrm.feature.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AuthActivity$$PresentersBinder` : PresenterBinder<AuthActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<AuthActivity>> {
        val list = mutableListOf<PresenterField<AuthActivity>>()

        list.add(presenterBinder())

        return list
    }
    inner class presenterBinder : PresenterField<AuthActivity>(
             "presenter", PresenterType.LOCAL, null, AuthContract.Presenter::class.java) {
        override fun bind(`object`: AuthActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter supplied is not an
            // AuthContract.Presenter.
            `object`.presenter = presenter as AuthContract.Presenter
        }

        override fun providePresenter(`object`: AuthActivity): MvpPresenter<*> {
            return `object`.providePresenter()
        }
    }

}
