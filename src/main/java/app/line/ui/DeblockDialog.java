/*
 * Shows a dialog with two unlock buttons and a close button, with wording and spacing taken from
 * the app config's deblocking entry and from two counts passed to update. A click on either unlock
 * button is passed to buttonListener as 1 or 2, and the dialog stays open. The close button sets
 * result 0 and dismisses. update also calls showRewardTask, which floats a hint image over the
 * second button by adding it straight to the window's decor view. The image is found by its view
 * id, so it can be replaced on the next call and removed on dismiss.
 */
package app.line.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseDialog;
import app.config.AppConfigManager;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;

import com.fracture.mercantile.odour.R;
import com.taltevex.odour.user.bean.SuperDeblocking;
import com.taltevex.odour.widget.GifImageView;

public class DeblockDialog extends BaseDialog {

    /**
     * The hint image sits in the decor view rather than in the dialog layout, so it is removed
     * here before the base dismiss runs.
     */
    @Override
    public void dismiss() {
        removeRewardTask();
        super.dismiss();
    }

    @Override
    public void bindViews() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the close button ends the dialog; the unlock buttons report their number
                // and do nothing when no listener is set.
                switch (view.getId()) {
                    case R.id.dialog_close:
                        setResult(0);
                        dismiss();
                        break;
                    case R.id.btn_deBlock1:
                        if (buttonListener != null) {
                            buttonListener.onClick(1);
                        }
                        break;
                    case R.id.btn_deBlock2:
                        if (buttonListener != null) {
                            buttonListener.onClick(2);
                        }
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(listener);
        findViewById(R.id.btn_deBlock1).setOnClickListener(listener);
        findViewById(R.id.btn_deBlock2).setOnClickListener(listener);
    }

    /**
     * Any old hint is removed first. The new one is added only on the anchor's next global layout,
     * when its window position and measured width are valid. For example, an anchor at window
     * (100, 400) with width 200 and y = 35 places the image at x = 200 and y = 400 + dp2px(35).
     */
    public final void showRewardTask(View anchor, float y) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so each call adds the image
                // only once.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                GifImageView gifImageView = new GifImageView(getContext());
                gifImageView.addImageView(DensityUtils.getInstance().dp2px(58), ViewGroup.LayoutParams.WRAP_CONTENT);
                gifImageView.setAdjustViewBounds(true);
                gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // The view's params fill the decor view, and setX/setY then move its top-left
                // corner to the computed point.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // This id is how removeRewardTask and later showRewardTask calls find the image.
                gifImageView.setId(R.id.reward_task);
                gifImageView.setLayoutParams(frameParams);

                decorView.addView(gifImageView);

                int[] location = new int[2];
                anchor.getLocationInWindow(location);

                // Integer division, so an odd width rounds the centre down by half a pixel.
                gifImageView.setX(location[0] + anchor.getMeasuredWidth() / 2);
                gifImageView.setY(location[1] + DensityUtils.getInstance().dp2px(y));

                gifImageView.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
            }
        });


    }


    public final void removeRewardTask() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
    }

    /**
     * time and num go through parseIntSafe. A positive time gives the compact one-button layout.
     * For example, time "2" and num "5" hide button 1 and format vpn_sub3 with 3, the tips box is
     * 46dp high with 67dp side margins, and the hint sits 35dp down. Time "0" instead gives two
     * buttons with a 7dp gap each side, formats vpn_sub2 with the raw strings "0" and "5", and
     * uses a 60dp box with 24dp side margins and a 47dp hint offset.
     */
    public void update(String time, String num) {
        int ti = AppUtils.parseIntSafe(time);
        int nu = AppUtils.parseIntSafe(num);
        TextView btnDeBlock1 = findViewById(R.id.btn_deBlock1);

        if (ti > 0) {
            btnDeBlock1.setVisibility(View.GONE);
        } else {
            btnDeBlock1.setVisibility(View.VISIBLE);
        }

        // Button 1's visibility is set before this return, so it still follows time when no
        // deblocking config exists. Texts, margins and the hint are then left as they were.
        SuperDeblocking sdb = AppConfigManager.getInstance().getConfig().getDeblocking();
        if (sdb == null) {
            return;
        }

        TextView btnDeBlock2 = findViewById(R.id.btn_deBlock2);
        // The casts require both buttons and the tips view to sit directly in LinearLayouts.
        LinearLayout.LayoutParams btn1Param = (LinearLayout.LayoutParams) btnDeBlock1.getLayoutParams();
        LinearLayout.LayoutParams btn2Param = (LinearLayout.LayoutParams) btnDeBlock2.getLayoutParams();
        LinearLayout.LayoutParams tipsParam = (LinearLayout.LayoutParams) findViewById(R.id.deBlock).getLayoutParams();
        int hm67 = DensityUtils.getInstance().dp2px(67);
        int hm30 = DensityUtils.getInstance().dp2px(30);
        int hm = DensityUtils.getInstance().dp2px(24);

        if (ti > 0) {
            btn1Param.setMargins(0, 0, 0, 0);
            btn2Param.setMargins(0, 0, 0, 0);

            btnDeBlock2.setText(AppUtils.fromHtml(String.format(sdb.getVpn_sub3(), nu - ti)));
            btnDeBlock2.setGravity(Gravity.CENTER);

            tipsParam.height = DensityUtils.getInstance().dp2px(46);
            tipsParam.setMargins(hm67, hm30, hm67, hm);
        } else {
            btn1Param.setMargins(0, 0, DensityUtils.getInstance().dp2px(7), 0);
            btn2Param.setMargins(DensityUtils.getInstance().dp2px(7), 0, 0, 0);

            btnDeBlock2.setText(AppUtils.fromHtml(String.format(sdb.getVpn_sub2(), time, num)));
            btnDeBlock2.setGravity(Gravity.CENTER_VERTICAL);

            tipsParam.height = DensityUtils.getInstance().dp2px(60);
            tipsParam.setMargins(hm, hm30, hm, hm);
        }

        TextView title = findViewById(R.id.dialog_title);
        title.setText(AppUtils.fromHtml(sdb.getVpn_title()));

        btnDeBlock1.setText(AppUtils.fromHtml(sdb.getVpn_sub1()));
        // The hint offset follows the layout choice: 35dp in the compact layout, 47dp in the
        // two-button one.
        showRewardTask(btnDeBlock2, ti > 0 ? 35f : 47f);

    }

    protected DeblockDialog() {
        super(null);
    }
}
