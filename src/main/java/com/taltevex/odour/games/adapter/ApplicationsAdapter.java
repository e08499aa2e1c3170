/*
 * Binds GameInfo entries to item_application rows in a selectable list. Each row shows the title
 * and cover image, and both the row root's selected state and a check icon follow the item's
 * selected flag. The payload overload re-applies only that selection state, so a selection change
 * can skip reloading the cover.
 */
package com.taltevex.odour.games.adapter;

import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.reward.core.store.RoundOutlineProvider;
import app.reward.toast.DensityUtils;
import app.reward.toast.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.games.bean.GameInfo;

import java.util.List;

public class ApplicationsAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> implements LoadMoreModule {

    public ApplicationsAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_applications, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item) {
        ImageView cover = helper.getView(R.id.item_cover);
        helper.setText(R.id.item_title, item.getTitle());
        helper.getView(R.id.item_root).setSelected(item.isSelected());
        ImageView selected = helper.getView(R.id.item_status);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Gives the cover a 12dp rounded outline, which needs API 21.
            cover.setOutlineProvider(new RoundOutlineProvider(DensityUtils.getInstance().dp2px(12f)));
        }

        // Resource id 0 clears the image, so unselected rows show no check icon.
        selected.setImageResource(item.isSelected() ? R.mipmap.ic_jnb_line_yufs_success : 0);

        ImageLoader.getInstance().loadCover(cover, item.getIcon());
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item, List<?> payloads) {
        super.convert(helper, item, payloads);
        helper.getView(R.id.item_root).setSelected(item.isSelected());
        ImageView selected = helper.getView(R.id.item_status);
        selected.setImageResource(item.isSelected() ? R.mipmap.ic_jnb_line_yufs_success : 0);
    }
}
