/*
 * Tells Moxy how to fill the fragment's presenter field. getPresenterFields returns a single
 * entry, which describes the field named presenter as LOCAL, with no tag and typed to the contract
 * presenter. Moxy obtains an instance through providePresenter, which delegates to the fragment's
 * own factory, and then calls bind to assign it.
 */
package ru.telnelor.mrm.feature.report.table.employee

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy finds this binder by its generated class name
class `ReportEmployeeFragment$$PresentersBinder` : PresenterBinder<ReportEmployeeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ReportEmployeeFragment>> {
        val list: MutableList<PresenterField<ReportEmployeeFragment>> = mutableListOf()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<ReportEmployeeFragment>("presenter", PresenterType.LOCAL, null, ReportEmployeeContract.Presenter::class.java) {
        override fun bind(target: ReportEmployeeFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the instance does not implement the contract
            // presenter.
            target.presenter = presenter as ReportEmployeeContract.Presenter
        }

        override fun providePresenter(delegated: ReportEmployeeFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
