/*
 * Tells Moxy how to create and inject the presenter of the images fragment. The library reads the
 * single field description, asks the fragment's providePresenter for an instance, and assigns it
 * back through bind.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ComplementaryCommandImagesFragment$$PresentersBinder` : PresenterBinder<ComplementaryCommandImagesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ComplementaryCommandImagesFragment>> {
        val presenterFields = ArrayList<PresenterField<ComplementaryCommandImagesFragment>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named "presenter". LOCAL type with a null tag ties the presenter
     * instance to this fragment rather than sharing it across screens.
     */
    inner class presenterBinder : PresenterField<ComplementaryCommandImagesFragment>("presenter", PresenterType.LOCAL, null, ComplementaryCommandImagesContract.Presenter::class.java) {

        override fun bind(fragment: ComplementaryCommandImagesFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter declares this presenter type as its return
            // type.
            fragment.presenter = (presenter as ComplementaryCommandImagesContract.Presenter)
        }

        override fun providePresenter(fragment: ComplementaryCommandImagesFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
