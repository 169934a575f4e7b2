/*
 * Binds MenuFragment's presenter field for Moxy. It declares a single local presenter field of
 * type MenuContract.Presenter, obtains new instances through the fragment's providePresenter, and
 * assigns the instance back to the fragment's presenter property.
 */
package ru.telnelor.mrm.feature.menu

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MenuFragment$$PresentersBinder` : PresenterBinder<MenuFragment>() {

    override fun getPresenterFields(): List<PresenterField<MenuFragment>> {
        val presenterFields = ArrayList<PresenterField<MenuFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder : PresenterField<MenuFragment>("presenter", PresenterType.LOCAL, null, MenuContract.Presenter::class.java) {

        override fun bind(fragment: MenuFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter declares MenuContract.Presenter as its
            // return type.
            fragment.presenter = presenter as MenuContract.Presenter
        }

        override fun providePresenter(fragment: MenuFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }

}
