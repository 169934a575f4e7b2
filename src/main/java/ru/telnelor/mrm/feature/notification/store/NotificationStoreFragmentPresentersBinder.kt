/*
 * Tells Moxy how to fill the fragment's one presenter field. The LOCAL presenter has no tag and is
 * created through the fragment's providePresenter. bind casts the created presenter and assigns it
 * to the lateinit field.
 */
package ru.telnelor.mrm.feature.notification.store

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.telnelor.mrm.feature.notification.store.NotificationStoreContract.Presenter

class NotificationStoreFragmentPresentersBinder : PresenterBinder<NotificationStoreFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<NotificationStoreFragment>> =
            mutableListOf(presenterBinder())

    inner class presenterBinder : PresenterField<NotificationStoreFragment>("presenter", PresenterType.LOCAL, null,
            Presenter::class.java) {
        override fun bind(target: NotificationStoreFragment, moxyPresenter: MvpPresenter<*>) {
            target.presenter = moxyPresenter as Presenter
        }

        override fun providePresenter(delegateType: NotificationStoreFragment): MvpPresenter<*> {
            return delegateType.providePresenter()
        }

    }
}
