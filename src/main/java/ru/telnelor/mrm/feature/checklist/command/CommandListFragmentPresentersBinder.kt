/*
 * Tells Moxy about the fragment's one presenter field. getPresenterFields returns a single
 * PresenterField, which obtains the presenter by calling the fragment's providePresenter and then
 * writes it into the fragment's lateinit presenter property.
 */
package ru.telnelor.mrm.feature.checklist.command

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CommandListFragment$$PresentersBinder` : PresenterBinder<CommandListFragment>() {

  override fun getPresenterFields(): MutableList<PresenterField<CommandListFragment>> {
    val presenters = mutableListOf<PresenterField<CommandListFragment>>()
    presenters.add(presenterBinder())
    return presenters
  }

  inner class presenterBinder
    : PresenterField<CommandListFragment>("presenter", PresenterType.LOCAL, null, CommandListContract.Presenter::class.java) {

    override fun bind(delegated: CommandListFragment, presenter: MvpPresenter<*>) {
      // The cast holds because the fragment's providePresenter, called below, returns
      // CommandListContract.Presenter.
      delegated.presenter = presenter as CommandListContract.Presenter
    }

    override fun providePresenter(delegated: CommandListFragment): MvpPresenter<*> {
      return delegated.providePresenter()
    }
  }
}
