/*
 * Tells Moxy that MainActivity has exactly one presenter field. The field is named "presenter",
 * has LOCAL type and no tag, and holds a MainContract.Presenter. Moxy creates the presenter
 * through providePresenter and then assigns it through bind.
 */
package ru.telnelor.mrm.feature.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> {
        val presenterFields = mutableListOf<PresenterField<MainActivity>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<MainActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MainContract.Presenter::class.java
    ) {
        /**
         * The presenter passed in must be a MainContract.Presenter, or this cast throws.
         */
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) { target.presenter =
            presenter as MainContract.Presenter
        }

        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
