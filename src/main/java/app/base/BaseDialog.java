/*
 * Base dialog that drops the title and stretches a transparent window over the screen, leaving all
 * drawing to the subclass layout. A subclass calls setContentView, then initViews, which sizes the
 * window and then runs the subclass's bindViews. setStatusText can show a shared progress dialog
 * on top, and hideLoading removes it.
 */
package app.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: a full-size window without title that draws only its layout.
 * Subclasses set their layout, then call initViews, which calls bindViews.
 */
public class BaseDialog extends Dialog {

    /**
     * Told which button was pressed.
     */
    public interface OnButtonClickListener {
        void onClick(int which);
    }

    public OnButtonClickListener buttonListener;
    /**
     * Outcome set by the subclass before it closes: 0 closed, 1 confirmed.
     */
    public int result;
    public ProgressDialog progressDialog;

    public BaseDialog(Context context) {
        super(context);
        // Must run before any content is set, which is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Runs after setContentView: sets up the window, then binds the views.
     */
    public void initViews() {
        Window window = getWindow();
        // Without a transparent drawable, the default window background would show around the
        // layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews();
    }

    /**
     * Looks up the views and sets their listeners.
     */
    public void bindViews() {
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Shows a progress dialog with the given text over this dialog.
     */
    public void setStatusText(String text) {
        if (progressDialog == null) {
            // Created once and reused; it cannot be cancelled, so only hideLoading removes it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        // A second call only updates the message of the dialog already showing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
