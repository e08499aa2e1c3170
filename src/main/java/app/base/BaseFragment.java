/*
 * Adds a presenter slot to the tab fragment base. The presenter is detached before the view is
 * torn down, which cancels its running requests so no reply reaches a dead view.
 */
package app.base;

/**
 * Tab fragment with a presenter. The subclass creates the presenter (in initTitleBar, before
 * initViews uses it); it is detached when the view goes away.
 */
public abstract class BaseFragment<P extends BasePresenter> extends app.speed.core.base.BaseFragment {

    public P presenter;

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
