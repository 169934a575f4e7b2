/*
 * Tells Moxy about the fragment's single presenter field. getPresenterFields returns one
 * PresenterField that describes the field as LOCAL, with no tag, and of the contract Presenter
 * type. Moxy calls providePresenter to create the instance, which uses the fragment's Koin lookup,
 * and then calls bind to assign it into the field.
 */
package ru.telnelor.mrm.feature.notification.checklist

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `NotificationChecklistFragment$$PresentersBinder` :
    PresenterBinder<NotificationChecklistFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<NotificationChecklistFragment>> {
        val presenterFields: MutableList<PresenterField<NotificationChecklistFragment>> =
            ArrayList()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * The name "presenter" and the class given here must match the field declared in the fragment.
     */
    inner class presenterBinder() : PresenterField<NotificationChecklistFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        NotificationChecklistContract.Presenter::class.java) {
        override fun bind(
            presentersReceiver: NotificationChecklistFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because providePresenter returns the contract Presenter type.
            presentersReceiver.presenter = (presenter as NotificationChecklistContract.Presenter)
        }

        override fun providePresenter(presentersReceiver: NotificationChecklistFragment): MvpPresenter<*> {
            return presentersReceiver.providePresenter()
        }
    }
}
