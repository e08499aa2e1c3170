package app.base;

/**
 * Tab fragment with a presenter. The subclass creates the presenter (in setupTitleBar, before
 * initViews uses it); it is detached when the view goes away.
 */
public abstract class BaseFragment<P extends BasePresenter> extends app.speed.core.base.BaseFragment {

    public P presenter;

    public abstract int getLayoutId();

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
