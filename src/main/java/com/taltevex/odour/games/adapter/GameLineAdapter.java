/*
 * Binds LineInfo entries to item_game_lines rows. Each row shows the title with a free or VIP
 * badge, delay and size text built from format strings in the strings repository, an avatar and a
 * progress area. Progress compares the item's num against need_num through computeProgress. An
 * unfinished line shows a progress bar and a state label, while a finished one hides both and
 * shows a check icon. The payload overload repeats only that progress part, leaving the title,
 * text and avatar as bound.
 */
package com.taltevex.odour.games.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.reward.core.store.RoundOutlineProvider;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;
import app.reward.toast.ImageLoader;
import app.reward.toast.StringsRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.games.bean.LineInfo;

import java.util.List;

public class GameLineAdapter extends BaseQuickAdapter<LineInfo, BaseViewHolder> implements LoadMoreModule {

    public GameLineAdapter(@Nullable List<LineInfo> data) {
        super(R.layout.item_game_lines, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LineInfo item) {
        // The item is kept as the row's tag, so code holding only the view can read it back.
        helper.itemView.setTag(item);
        ImageView avatar = helper.getView(R.id.item_cover);
        helper.setText(R.id.item_delay, String.format(StringsRepository.getInstance().getStrings().getLine_delay(), item.getDelay()))
                .setText(R.id.item_space, String.format(StringsRepository.getInstance().getStrings().getLine_size(), item.getSpace()));
        TextView title = helper.getView(R.id.item_title);
        // An is_free value of exactly "1" picks the free badge; any other value, null included,
        // picks VIP, drawn at the title's end.
        Drawable drawable = ContextCompat.getDrawable(title.getContext(),
                "1".equals(item.getIs_free()) ? R.mipmap.ic_vbg_status_hqbwv_free : R.mipmap.ic_axvn_status_mzn_vip);
        title.setText(item.getTitle());
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        ProgressBar progress = helper.getView(R.id.item_progress);
        ImageView selected = helper.getView(R.id.item_selected);
        selected.setImageResource(item.isFinish() ? R.mipmap.ic_jnb_line_yufs_success : 0);
        progress.setVisibility(item.isFinish() ? View.GONE : View.VISIBLE);
        TextView state = helper.getView(R.id.item_state);
        // A num that parses above 0 gives a truncated percentage, so num "3" of need "4" gives 75
        // and 1 of 3 gives 33. Any other num fills the bar to 100.
        progress.setProgress(AppUtils.parseIntSafe(item.getNum()) > 0 ? (int) computeProgress(item.getNum(), item.getNeed_num()) : 100);
        if (item.isFinish()) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            // When num is above 0, the label formats num and need_num with line_btn1; otherwise it
            // shows line_btn2 with a play icon at its start.
            state.setText(AppUtils.parseIntSafe(item.getNum()) > 0 ?
                    String.format(StringsRepository.getInstance().getStrings().getLine_btn1(), item.getNum(), item.getNeed_num()) : StringsRepository.getInstance().getStrings().getLine_btn2());
            if (AppUtils.parseIntSafe(item.getNum()) > 0) {
                // Clears a play icon that a recycled row may still carry.
                state.setCompoundDrawables(null, null, null, null);
            } else {
                state.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(state.getContext(), R.mipmap.ic_nzs_line_neeo_play), null, null, null);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar.setOutlineProvider(new RoundOutlineProvider(DensityUtils.getInstance().dp2px(12f)));
        }

        ImageLoader.getInstance().loadCircleDefault(avatar, item.getImg());
    }

    @Override
    public void convert(BaseViewHolder helper, LineInfo item, List<?> payloads) {
        super.convert(helper, item, payloads);
        ProgressBar progress = helper.getView(R.id.item_progress);
        ImageView selected = helper.getView(R.id.item_selected);
        selected.setImageResource(item.isFinish() ? R.mipmap.ic_jnb_line_yufs_success : 0);
        progress.setVisibility(item.isFinish() ? View.GONE : View.VISIBLE);
        TextView state = helper.getView(R.id.item_state);
        progress.setProgress(AppUtils.parseIntSafe(item.getNum()) > 0 ? (int) computeProgress(item.getNum(), item.getNeed_num()) : 100);
        if (item.isFinish()) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setText(AppUtils.parseIntSafe(item.getNum()) > 0 ?
                    String.format(StringsRepository.getInstance().getStrings().getLine_btn1(), item.getNum(), item.getNeed_num()) : StringsRepository.getInstance().getStrings().getLine_btn2());
            if (AppUtils.parseIntSafe(item.getNum()) > 0) {
                state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                state.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(state.getContext(),
                        R.mipmap.ic_nzs_line_neeo_play), null, null, null);
            }
        }
    }

    /**
     * Returns num as a percentage of need, parsing both with parseFloatSafe, so "2" and "8" give
     * 25.0. Any throwable is printed and the result is 0.
     */
    public final float computeProgress(String num, String need) {
        try {
            float has = AppUtils.parseFloatSafe(num);
            float all = AppUtils.parseFloatSafe(need);

            return has / all * 100;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
