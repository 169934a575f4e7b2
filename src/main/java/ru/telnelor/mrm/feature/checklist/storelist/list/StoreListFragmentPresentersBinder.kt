/*
 * Lets the MVP library fill the fragment's presenter field: getPresenterFields reports this one
 * field, and its binder gets a presenter from the fragment's providePresenter and stores it in
 * fragment.presenter.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StoreListFragment$$PresentersBinder` : PresenterBinder<StoreListFragment>() {

    override fun getPresenterFields(): List<PresenterField<StoreListFragment>> {
        val presenters =
            ArrayList<PresenterField<StoreListFragment>>()
        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * The field is registered as LOCAL with a null tag; bind casts to StoreListContract.Presenter,
     * so a presenter of any other type throws ClassCastException.
     */
    inner class presenterBinder : PresenterField<StoreListFragment>("presenter", PresenterType.LOCAL, null, StoreListContract.Presenter::class.java) {
        override fun bind(fragment: StoreListFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as StoreListContract.Presenter
        }
        override fun providePresenter(fragment: StoreListFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
