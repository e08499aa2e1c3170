/*
 * Binds TabInfo entries to tab rows. The selected flag drives the title's bold text, the title's
 * selected state and the indicator's selected state, so the layout's selectors can style the
 * active tab.
 */
package com.taltevex.odour.games.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.games.bean.TabInfo;

import java.util.List;

public class LineTabAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {

    public LineTabAdapter(List<TabInfo> data) {
        super(R.layout.item_line_tab, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TabInfo item) {
        TextView title = helper.getView(R.id.item_title);
        title.getPaint().setFakeBoldText(item.isSelected());
        title.setText(item.getTitle());
        title.setSelected(item.isSelected());
        helper.getView(R.id.item_indicator).setSelected(item.isSelected());
    }
}
