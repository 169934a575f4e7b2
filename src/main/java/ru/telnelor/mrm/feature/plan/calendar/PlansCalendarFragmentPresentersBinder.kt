/*
 * Tells Moxy that PlansCalendarFragment has exactly one presenter field. That field is local to
 * the view, and its presenter is built by calling the fragment's providePresenter. Moxy then hands
 * the presenter back through bind, which stores it in the fragment's lateinit presenter property.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy locates the binder by this exact class name
class `PlansCalendarFragment$$PresentersBinder` : PresenterBinder<PlansCalendarFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<PlansCalendarFragment>> {
        val presenterFields = ArrayList<PresenterField<PlansCalendarFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder :
            PresenterField<PlansCalendarFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    PlansCalendarContract.Presenter::class.java
            ) {
        override fun bind(target: PlansCalendarFragment, presenter: MvpPresenter<*>?) {
            // The cast assumes Moxy passes in the presenter made by this field's providePresenter,
            // which returns a PlansCalendarContract.Presenter.
            target.presenter = presenter as PlansCalendarContract.Presenter
        }

        override fun providePresenter(delegated: PlansCalendarFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
