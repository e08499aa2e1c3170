/*
 * Binds GameInfo entries to item_game_model rows, showing the title and cover image. Unlike the
 * applications list it keeps no selection state, and each row keeps its item as the view tag so
 * code holding the row can read it back.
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

public class GameModelsAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> implements LoadMoreModule {

    public GameModelsAdapter(@Nullable List<GameInfo> data) {
        super(R.layout.item_game_model, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GameInfo item) {
        helper.itemView.setTag(item);
        ImageView cover = helper.getView(R.id.item_cover);
        helper.setText(R.id.item_title, item.getTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounds the cover with a 12dp outline radius, which needs API 21.
            cover.setOutlineProvider(new RoundOutlineProvider(DensityUtils.getInstance().dp2px(12f)));
        }

        ImageLoader.getInstance().loadCover(cover, item.getIcon());
    }
}
