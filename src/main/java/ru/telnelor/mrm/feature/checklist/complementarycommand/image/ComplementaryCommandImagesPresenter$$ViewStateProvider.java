/*
 * Supplies the view state for the images presenter: each call returns a new
 * ComplementaryCommandImagesContract$View$$State instance.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ComplementaryCommandImagesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ComplementaryCommandImagesContract$View$$State();
    }
}
