/*
 * Links HistoryQuestionsFragment's presenter property to Moxy. It declares one local presenter
 * field, creates the presenter through the fragment's providePresenter, and assigns the result
 * back into the fragment's presenter property.
 */
package ru.telnelor.mrm.feature.history.questions

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `HistoryQuestionsFragment$$PresentersBinder` : PresenterBinder<HistoryQuestionsFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<HistoryQuestionsFragment>> {
    val presenters = mutableListOf<PresenterField<HistoryQuestionsFragment>>()
    presenters.add(presenterBinder())
    return presenters
  }

  /**
   * The name "presenter" matches the fragment's property. The cast in bind relies on
   * providePresenter returning a HistoryQuestionsContract.Presenter.
   */
  inner class presenterBinder : PresenterField<HistoryQuestionsFragment>(
      "presenter", PresenterType.LOCAL, null,
      HistoryQuestionsContract.Presenter::class.java) {
    override fun bind(target: HistoryQuestionsFragment, presenter: MvpPresenter<*>) {
      target.presenter = presenter as HistoryQuestionsContract.Presenter
    }

    override fun providePresenter(delegated: HistoryQuestionsFragment): MvpPresenter<*> =
        delegated.providePresenter()
  }
}
