/*
 * Passes each lifecycle call on to every presenter held by one PresenterProviders, in the order
 * the CreatePresenter annotation lists them.
 */
package com.zz.base.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands each lifecycle call on to every presenter of a view.
 */
public class PresenterDispatch {

    private final PresenterProviders mProviders;

    public PresenterDispatch(PresenterProviders providers) {
        mProviders = providers;
    }

    @SuppressWarnings("unchecked")
    public <V extends BaseMvpView> void attachView(Context context, V view) {
        // The raw loop type lets one view object be passed to presenters declared for different
        // view interfaces.
        for (BasePresenter presenter : mProviders.getPresenters()) {
            presenter.attachView(context, view);
        }
    }

    public void onCreatePresenter(Bundle savedState) {
        for (BasePresenter presenter : mProviders.getPresenters()) {
            presenter.onCreatePresenter(savedState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BasePresenter presenter : mProviders.getPresenters()) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void detachView() {
        for (BasePresenter presenter : mProviders.getPresenters()) {
            // Only the view is dropped; the presenters stay in the list and can be attached again.
            presenter.detachView();
        }
    }
}
