/*
 * Tells the Moxy framework that ChecklistsForFillFragment holds one presenter, in its field named
 * "presenter". getPresenterFields returns a list containing that single field descriptor.
 */
package ru.telnelor.mrm.feature.checklist.fill

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChecklistsForFillFragment$$PresentersBinder` : PresenterBinder<ChecklistsForFillFragment>() {
    override fun getPresenterFields(): List<PresenterField<ChecklistsForFillFragment>> {
        val presenters = ArrayList<PresenterField<ChecklistsForFillFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The LOCAL type ties the presenter to this fragment. The null tag uses the default key. bind
     * casts the instance into the fragment's field, and providePresenter delegates creation to the
     * fragment.
     */
    inner class presenterBinder() : PresenterField<ChecklistsForFillFragment>("presenter", PresenterType.LOCAL, null, ChecklistsForFillContract.Presenter::class.java) {
        override fun bind(target: ChecklistsForFillFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChecklistsForFillContract.Presenter
        }

        override fun providePresenter(delegateTarget: ChecklistsForFillFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
