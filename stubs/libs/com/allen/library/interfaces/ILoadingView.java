/*
 * Stand-in for RxHttpUtils' ILoadingView (com.allen.library.interfaces): what
 * Transformer.switchSchedulers shows while a request runs and hides when it ends.
 */
package com.allen.library.interfaces;

public interface ILoadingView {

    void showLoadingView();

    void hideLoadingView();
}
