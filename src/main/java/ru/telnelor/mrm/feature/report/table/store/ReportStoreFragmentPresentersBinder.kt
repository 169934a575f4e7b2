/*
 * Tells Moxy how to create and inject the fragment's presenter. getPresenterFields returns a
 * single field descriptor. Its providePresenter asks the fragment for a new instance, and its bind
 * writes the result into the fragment's presenter property.
 */
package ru.telnelor.mrm.feature.report.table.store

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

// Moxy finds this binder by its generated class name
open class `ReportStoreFragment$$PresentersBinder` : PresenterBinder<ReportStoreFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ReportStoreFragment>> {
        return ArrayList<PresenterField<ReportStoreFragment>>().apply {
            add(presenterBinder())
        }
    }

    /**
     * The presenter class given here should match the type that bind casts to.
     */
    inner class presenterBinder : PresenterField<ReportStoreFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ReportStoreContract.Presenter::class.java
    ) {
        override fun bind(
            fragment: ReportStoreFragment,
            presenter: MvpPresenter<*>
        ) {
            // If the presenter passed in is of a different type, the cast throws
            // ClassCastException.
            fragment.presenter = presenter as ReportStoreContract.Presenter
        }

        override fun providePresenter(fragment: ReportStoreFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
