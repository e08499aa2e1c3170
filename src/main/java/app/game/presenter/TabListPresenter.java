/*
 * Requests tabs for a given date_type from the line-node-list URL and shows them on the attached
 * TabListView. loadTabs returns at once when no view is attached or a request is already running.
 * Otherwise it sets the loading flag, shows loading and registers the subscription through
 * addSubscription. Results are observed on the main thread, and every subscriber callback clears
 * the flag before it touches the view.
 */
package app.game.presenter;

import app.base.BasePresenter;
import app.game.view.TabListView;
import app.net.ApiUrls;
import app.net.SimpleRequest;

import com.google.gson.reflect.TypeToken;

import com.taltevex.odour.games.bean.TabInfo;

import rx.Subscriber;

import java.util.Map;

import lib.android.net.data.ResultInfo;
import lib.android.net.data.ResultList;

import rx.android.schedulers.AndroidSchedulers;

public class TabListPresenter extends BasePresenter {

    public void loadTabs(String dateType) {
        if (null == attachedView) {
            return;
        }

        if (isLoading()) {
            return;
        }

        setLoading(true);
        ((TabListView)attachedView).showLoading();
        // The shared request parameters from BasePresenter are extended with the date_type given
        // by the caller.
        Map<String, String> params = getCommonParams();
        params.put("date_type", dateType);

        addSubscription(SimpleRequest.newInstance().requestSimple(
                ApiUrls.getInstance().getLineNodeListUrl(),
                new TypeToken<ResultInfo<ResultList<TabInfo>>>() {}.getType(), params,
                BasePresenter.RETRY, BasePresenter.CACHE, BasePresenter.TRY_CONN)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<TabInfo>>>() {
                    // The flag is cleared on completion as well as in onNext and onError, so
                    // whichever runs first frees the next request.
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request itself are shown with code 3 and the exception
                        // message.
                        setLoading(false);
                        if (null != attachedView) {
                            ((TabListView)attachedView).showError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<TabInfo>> info) {
                        setLoading(false);
                        if (null != attachedView) {
                            if (info != null) {
                                // Outcomes map as follows. Code 1 with a non-empty list shows the
                                // tabs, and code 1 with no data or an empty list shows error 2.
                                // Code 3007 also becomes error 2 with the server message. Any
                                // other code is passed through unchanged, and a null response
                                // gives error 3.
                                if (1 == info.getCode()) {
                                    if (info.getData() != null && info.getData().getList() != null && info.getData().getList().size() > 0) {
                                        ((TabListView)attachedView).showTabs(info.getData().getList());
                                    } else {
                                        ((TabListView)attachedView).showError(2, "data is empty");
                                    }
                                } else if (3007 == info.getCode()) {
                                    ((TabListView)attachedView).showError(2, info.getMessage());
                                } else {
                                    ((TabListView)attachedView).showError(info.getCode(), info.getMessage());
                                }
                            } else {
                                ((TabListView)attachedView).showError(3, "data is empty");
                            }
                        }
                    }
                }));
    }
}
