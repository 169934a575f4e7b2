/*
 * Lets the MVP library create and attach the fragment's presenter: it lists one field, asks the
 * fragment to build the presenter and writes the result into the presenter property.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChecklistConfirmFragment$$PresentersBinder` : PresenterBinder<ChecklistConfirmFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChecklistConfirmFragment>> {
        val presenters = mutableListOf<PresenterField<ChecklistConfirmFragment>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL type scopes the presenter to this fragment rather than sharing it globally.
     */
    inner class presenterBinder : PresenterField<ChecklistConfirmFragment>(
        "presenter", PresenterType.LOCAL, null, ChecklistConfirmContract.Presenter::class.java
    ) {
        override fun bind(fragment: ChecklistConfirmFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if the library hands over a presenter of another type.
            fragment.presenter = presenter as ChecklistConfirmContract.Presenter
        }

        override fun providePresenter(fragment: ChecklistConfirmFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
