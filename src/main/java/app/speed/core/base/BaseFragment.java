/*
 * Base tab fragment that inflates a layout id and, once the view exists, runs a fixed series of
 * setup hooks. Afterwards it calls onVisible whenever the page becomes the one shown. That signal
 * comes from two paths: the pager's setUserVisibleHint, and onResume for a page that is already
 * marked visible. The fragment also owns a progress dialog that is dismissed along with the view,
 * plus small helpers to find views, switch the host's tab and finish the host.
 */
package app.speed.core.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taltevex.odour.activity.MainActivity;

/**
 * Base of the tab fragments. Inflates getLayoutId() and, once the view exists, runs the hooks
 * in this order: initTitleBar, initViews, bindUserInfo, initTabs, initExpressAd. onVisible runs
 * each time the fragment becomes the page the user sees.
 * <p>
 * Not generic on purpose: app.base.BaseFragment is generic and is also used raw, and a raw type
 * loses the generic methods it declares itself, so findView lives here.
 */
public abstract class BaseFragment extends Fragment {

    public ProgressDialog progressDialog;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar comes first: subclasses create their presenter there and use it in
        // initViews.
        initTitleBar();
        initViews();
        bindUserInfo();
        initTabs();
        initExpressAd();
    }

    /**
     * The tab pager tells a page it became the current one through this call; the view may not
     * exist yet for a page that is still being added, and onResume covers that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this and setUserVisibleHint can fire for the same display, so onVisible may run
        // more than once and should be repeatable.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // Dropped along with the view; showPleaseWait builds a new one when needed.
        progressDialog = null;
        super.onDestroyView();
    }

    public void initTitleBar() {
    }

    public void initViews() {
    }

    public void bindUserInfo() {
    }

    public void initTabs() {
    }

    public void initExpressAd() {
    }

    /**
     * Not called by this class; subclasses call it themselves.
     */
    public void loadData() {
    }

    /**
     * The fragment is now the page shown to the user.
     */
    public void onVisible() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        // Unchecked cast: if the caller's declared type does not match the view's class, a
        // ClassCastException comes at the assignment. Returns null before the view exists and
        // after it is destroyed.
        return root == null ? null : (T) root.findViewById(id);
    }

    /**
     * Switches the host to a tab: 0 home, 1 lines, 2 free time, 3 mine.
     */
    public void selectTabIndex(int index) {
        // Does nothing when the fragment is detached or hosted by any other activity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectTab(index);
        }
    }

    /**
     * Closes the host activity.
     */
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows a progress dialog with the given text until hideLoading.
     */
    public void showPleaseWait(String text) {
        // A detached fragment has no activity to host the dialog, so the call is ignored.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isViewDestroyed() {
        // True both before onCreateView and after onDestroyView.
        return getView() == null;
    }
}
