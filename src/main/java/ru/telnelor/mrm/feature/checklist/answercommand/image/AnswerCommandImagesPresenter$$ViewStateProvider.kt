/*
 * Supplies Moxy with the view state for AnswerCommandImagesPresenter; each call to getViewState
 * returns a new AnswerCommandImagesContract View State.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `AnswerCommandImagesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `AnswerCommandImagesContract$View$$State`()
}
