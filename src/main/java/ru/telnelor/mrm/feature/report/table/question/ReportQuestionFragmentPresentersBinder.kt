/*
 * Binds the fragment's single presenter field for Moxy. getPresenterFields gives one
 * PresenterField, which is local and has no tag. The field creates the presenter by calling the
 * fragment's providePresenter, so the presenter comes from Koin. bind then casts the result and
 * assigns it to the fragment's lateinit presenter property.
 */
package ru.telnelor.mrm.feature.report.table.question

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class ReportQuestionFragmentPresentersBinder :
    PresenterBinder<ReportQuestionFragment>() {

    /**
     * Метод, который вернёт Field с [presenterBinder]
     */
    override fun getPresenterFields(): List<PresenterField<ReportQuestionFragment>> {
        val presenters =
            java.util.ArrayList<PresenterField<ReportQuestionFragment>>()
        // This is the only entry, so "presenter" is the only field Moxy injects.
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * Field binder of [ReportQuestionPresenter]
     */
    inner class presenterBinder :
        PresenterField<ReportQuestionFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ReportQuestionContract.Presenter::class.java
        ) {

        /**
         * @param presenter переданный презентер [ReportQuestionPresenter]
         */
        override fun bind(
            target: ReportQuestionFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast assumes the provided presenter implements ReportQuestionContract.Presenter,
            // which holds because providePresenter returns that type.
            target.presenter = presenter as ReportQuestionContract.Presenter
        }

        /**
         * Предоставление презентера
         */
        override fun providePresenter(delegateTarget: ReportQuestionFragment): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }

}
