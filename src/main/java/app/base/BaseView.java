/*
 * Callback interface a presenter uses to report the start of a request, its end and its failures
 * to the view.
 */
package app.base;

/**
 * View side of a presenter. Every method has an empty default, so a view overrides only the
 * states it shows.
 */
public interface BaseView {

    /**
     * A request has started.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * A request failed or returned nothing; code 2 means empty data.
     */
    default void showError(int code, String msg) {
    }
}
