/*
 * Connects the fragment's presenter property to the MVP library. It declares one presenter field,
 * lets the library assign the instance into it, and gets new instances from the fragment's
 * providePresenter.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AnswerCommandImagesFragment$$PresentersBinder` : PresenterBinder<AnswerCommandImagesFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<AnswerCommandImagesFragment>> {
        return mutableListOf(
          presenterBinder()
        )
    }

    /**
     * Describes the field by name, local scope, no tag and presenter class. bind casts the
     * library's instance to the contract type, so the provided presenter must implement it.
     */
    inner class presenterBinder : PresenterField<AnswerCommandImagesFragment>(
      "presenter",
      PresenterType.LOCAL,
      null,
      AnswerCommandImagesContract.Presenter::class.java
    ) {
        override fun bind(target: AnswerCommandImagesFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AnswerCommandImagesContract.Presenter
        }

        override fun providePresenter(delegated: AnswerCommandImagesFragment): MvpPresenter<*>? = delegated.providePresenter()
    }
}
