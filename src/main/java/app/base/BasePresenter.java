/*
 * Base presenter that keeps the view it reports to, a loading flag and a CompositeSubscription of
 * its running requests. attachView and detachView bound the view's life, and every request added
 * with addSubscription is cancelled together on detach. getCommonParams starts each request's
 * parameter map with the session's user id and token.
 */
package app.base;

import app.user.UserSession;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: holds the attached view, a loading flag and the running requests.
 */
public class BasePresenter {

    /**
     * Request flags passed as (retry, cache, tryConn) to SimpleRequest.requestSimple.
     */
    public static final boolean RETRY = false;
    public static final boolean CACHE = false;
    public static final boolean TRY_CONN = false;

    public BaseView attachedView;
    public boolean loading;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(BaseView view) {
        attachedView = view;
    }

    /**
     * Drops the view and unsubscribes every request still running, so no reply reaches it.
     */
    public void detachView() {
        attachedView = null;
        // clear() unsubscribes and empties the set but leaves it usable, so the presenter can be
        // attached again; unsubscribe() would refuse later additions.
        subscriptions.clear();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A new mutable map with the logged-in user's id and token; the device fields are added by
     * the network layer.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getInstance().getUserId());
        params.put("token", UserSession.getInstance().getToken());
        return params;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
