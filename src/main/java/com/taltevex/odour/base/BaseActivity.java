/*
 * Ties each screen's view lookup to setContentView and detaches the presenter's view when the
 * screen is destroyed.
 */
package com.taltevex.odour.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BasePresenter;

/**
 * Base of the app's screens. initViews runs as soon as the layout is set, inside setContentView,
 * so a subclass can use what initViews built right after its setContentView call.
 */
public class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public P presenter;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload calls initViews; the setContentView(View) overloads are not
        // overridden and skip it.
        initViews();
    }

    /**
     * Looks up the views of the layout just set.
     */
    public void initViews() {
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Screens without a presenter leave it null; the detach runs before super.onDestroy so the
        // presenter lets go of the view first.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
