/*
 * Callbacks a presenter uses to drive its screen: progress, content, error and empty states,
 * toasts, and notifications for token expiry and finished refreshes.
 */
package net.welnobex.ydbus.module.base;

public interface BaseMvpView {

    void showProgress();

    void showProgress(boolean cancelable);

    void showProgress(String content);

    void showProgress(String content, boolean cancelable);

    void showProgress(int messageId);

    void hideProgress();

    void showContent();

    void showError();

    void showEmptyView();

    void hideEmptyView();

    void toastMessage(String message);

    void toastMessage(int messageId);

    void onTokenError();

    void onRefreshComplete();

}
