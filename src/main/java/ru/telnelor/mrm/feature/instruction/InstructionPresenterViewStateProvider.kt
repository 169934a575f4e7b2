/*
 * Provides the presenter's view state as a new InstructionContract$View$$State instance on each
 * call.
 */
package ru.telnelor.mrm.feature.instruction

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `InstructionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `InstructionContract$View$$State`()
    }
}
