/*
 * View callback that receives the tab list loaded by TabListPresenter.
 */
package app.game.view;

import app.base.BaseView;

import com.taltevex.odour.games.bean.TabInfo;

import java.util.List;

public interface TabListView extends BaseView {

    void showTabs(List<TabInfo> list);
}
