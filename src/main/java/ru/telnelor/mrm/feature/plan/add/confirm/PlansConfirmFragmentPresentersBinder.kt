package ru.telnelor.mrm.feature.plan.add.confirm

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy locates the binder by this exact class name
class `PlansConfirmFragment$$PresentersBinder` : PresenterBinder<PlansConfirmFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PlansConfirmFragment>> {
        val presenterFields = ArrayList<PresenterField<PlansConfirmFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * The local presenter is bound to the fragment's presenter property, with no tag.
     */
    inner class presenterBinder :
            PresenterField<PlansConfirmFragment>(
                    "presenter",
                    PresenterType.LOCAL,
                    null,
                    PlansConfirmContract.Presenter::class.java
            ) {
        override fun bind(target: PlansConfirmFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PlansConfirmContract.Presenter
        }

        override fun providePresenter(delegated: PlansConfirmFragment): MvpPresenter<*> {
            // Creation goes through the fragment's @ProvidePresenter method, which passes the
            // plan date and store ids to Koin.
            return delegated.providePresenter()
        }
    }
}
