/*
 * Connects the fragment to its one presenter for Moxy: the field list holds one descriptor, which
 * asks the fragment to create the presenter and then writes the result back into the fragment's
 * presenter property.
 */
package ru.telnelor.mrm.feature.checklist.questions

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class QuestionsFragmentPresentersBinder : PresenterBinder<QuestionsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<QuestionsFragment>> =
        mutableListOf<PresenterField<QuestionsFragment>>()
            .also { list ->
                list.add(presenterBinder())
            }

    inner class presenterBinder : PresenterField<QuestionsFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        QuestionsContract.Presenter::class.java
    ) {
        override fun bind(target: QuestionsFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a presenter of another type is
            // supplied.
            target.presenter = presenter as QuestionsContract.Presenter
        }

        /**
         * Creation is left to the fragment's own providePresenter.
         */
        override fun providePresenter(delegated: QuestionsFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
