/*
 * Moxy binder that tells the framework which fragment field holds the presenter, how to create the
 * presenter and how to assign it.
 */
package ru.telnelor.mrm.feature.history.commands

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `HistoryCommandsFragment$$PresentersBinder` : PresenterBinder<HistoryCommandsFragment>() {
    override fun getPresenterFields(): List<PresenterField<HistoryCommandsFragment>> {
        val list = ArrayList<PresenterField<HistoryCommandsFragment>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * PresenterType.LOCAL ties the presenter to this fragment, and the null tag leaves the tag
     * choice to Moxy. The presenter is created through the fragment's providePresenter.
     */
    inner class presenterBinder : PresenterField<HistoryCommandsFragment>(
        "presenter", PresenterType.LOCAL, null, HistoryCommandsContract.Presenter::class.java
    ) {
        override fun bind(fragment: HistoryCommandsFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as HistoryCommandsContract.Presenter
        }

        override fun providePresenter(fragment: HistoryCommandsFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
