/*
 * Moxy binder that declares one LOCAL presenter field named presenter, with a null tag and the
 * contract's Presenter type, for the question-type fragment.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy locates this binder by its class name
class `ReportQuestionTypeFragment$$PresentersBinder` : PresenterBinder<ReportQuestionTypeFragment>() {

	override fun getPresenterFields(): List<PresenterField<ReportQuestionTypeFragment>> {
		val presenters = ArrayList<PresenterField<ReportQuestionTypeFragment>>()
		presenters.add(presenterBinder())
		return presenters
	}

	inner class presenterBinder : PresenterField<ReportQuestionTypeFragment>(
		"presenter", PresenterType.LOCAL, null, ReportQuestionTypeContract.Presenter::class.java) {
		override fun bind(getter: ReportQuestionTypeFragment, presenter: MvpPresenter<*>) {
			getter.presenter = presenter as ReportQuestionTypeContract.Presenter
		}

		override fun providePresenter(delegated: ReportQuestionTypeFragment): MvpPresenter<*> {
			return delegated.providePresenter()
		}
	}

}
