/*
 * Connects SelectFragment's presenter property to the Moxy framework. getPresenterFields returns a
 * single LOCAL field named "presenter" with no tag. That field builds the presenter through the
 * fragment's own providePresenter and binds it by assigning it back to the fragment.
 */
package ru.telnelor.mrm.feature.checklist.select

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectFragment$$PresentersBinder` : PresenterBinder<SelectFragment>() {

    inner class presenterBinder : PresenterField<SelectFragment>("presenter", PresenterType.LOCAL, null, SelectContract.Presenter::class.java) {
        override fun bind(target: SelectFragment, presenter: MvpPresenter<*>) {
            // The cast fails if the supplied presenter does not implement
            // SelectContract.Presenter.
            target.presenter = presenter as SelectContract.Presenter
        }

        override fun providePresenter(delegated: SelectFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<SelectFragment>> {
        val result = mutableListOf<PresenterField<SelectFragment>>()
        result += presenterBinder()
        return result
    }
}
