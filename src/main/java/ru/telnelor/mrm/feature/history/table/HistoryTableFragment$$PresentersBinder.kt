/*
 * Registers one presenter field for HistoryTableFragment with the MVP library. getPresenterFields
 * returns a one-item list, and its presenterBinder creates the presenter through the fragment and
 * writes it back.
 */
package ru.telnelor.mrm.feature.history.table

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `HistoryTableFragment$$PresentersBinder` : PresenterBinder<HistoryTableFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<HistoryTableFragment>> {
        val list = ArrayList<PresenterField<HistoryTableFragment>>()
        list.add(presenterBinder())
        return list
    }

    /**
     * The field is named "presenter", has PresenterType.LOCAL and a null tag. The cast in bind
     * throws ClassCastException if providePresenter returns anything that is not a
     * HistoryTableContract.Presenter.
     */
    inner class presenterBinder : PresenterField<HistoryTableFragment>("presenter", PresenterType.LOCAL, null, HistoryTableContract.Presenter::class.java) {

        override fun bind(fragment: HistoryTableFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as HistoryTableContract.Presenter
        }

        override fun providePresenter(fragment: HistoryTableFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
