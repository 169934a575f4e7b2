/*
 * Connects the fragment's presenter field to Moxy. getPresenterFields returns a list with one
 * LOCAL field named "presenter" with a null tag. The presenter comes from the fragment's
 * providePresenter, and bind casts it to PlansAddListContract.Presenter before assigning it.
 */
package ru.telnelor.mrm.feature.plan.add.list

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PlansAddListFragment$$PresentersBinder` : PresenterBinder<PlansAddListFragment>() {

    override fun getPresenterFields(): List<PresenterField<PlansAddListFragment>> {
        val presenters = ArrayList<PresenterField<PlansAddListFragment>>()
        val presenterBinder = presenterBinder()
        presenters.add(presenterBinder)
        return presenters
    }

    inner class presenterBinder : PresenterField<PlansAddListFragment>("presenter",
            PresenterType.LOCAL, null, PlansAddListContract.Presenter::class.java) {
        override fun bind(PlansAddListFragment: PlansAddListFragment,
                          presenter: MvpPresenter<*>
        ) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another type.
            PlansAddListFragment.presenter = presenter as PlansAddListContract.Presenter
        }

        override fun providePresenter(PlansAddListFragment: PlansAddListFragment): MvpPresenter<*> {
            return PlansAddListFragment.providePresenter()
        }

    }
}
