/*
 * View callback that receives the app list built by GameListPresenter.
 */
package app.game.view;

import app.base.BaseView;

import com.taltevex.odour.games.bean.GameInfo;

import java.util.List;

public interface GameListView extends BaseView {

    void showGames(List<GameInfo> list);
}
