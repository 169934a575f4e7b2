/*
 * Tells Moxy how to create and inject the fragment's presenter. It declares one field, named
 * presenter, kept as a local presenter with no tag. That presenter is created by calling the
 * fragment's providePresenter and assigned back to the fragment's presenter property.
 */
package ru.telnelor.mrm.feature.instruction

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class InstructionFragmentPresentersBinder : PresenterBinder<InstructionFragment>() {

    class PresenterBinding : PresenterField<InstructionFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        InstructionContract.Presenter::class.java
    ) {

        override fun bind(target: InstructionFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed in.
            target.presenter = presenter as InstructionContract.Presenter
        }

        override fun providePresenter(delegated: InstructionFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<InstructionFragment>> {
        val res = mutableListOf<PresenterField<InstructionFragment>>()
        res.add(PresenterBinding())
        return res
    }
}
