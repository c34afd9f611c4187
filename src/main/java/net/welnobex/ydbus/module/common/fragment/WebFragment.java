package net.welnobex.ydbus.module.common.fragment;

import android.webkit.WebView;

import org.greenrobot.eventbus.Subscribe;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.common.browser.WebviewFragment;

/**
 * Web page shown as a home tab: back goes back in the page while it can (EventType 800, received
 * through the bus the page registers on).
 */
public class WebFragment extends WebviewFragment {

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(WebviewFragment.newInstance(url).getArguments());
        return fragment;
    }

    public boolean isCanGoBack() {
        return getView() != null && ((WebView) getView().findViewById(R.id.webfragment_webview)).canGoBack();
    }

    @Subscribe
    public void onGoBack(EventType event) {
        if (event.getType() == EventType.TYPE_ON_BACK_PRESSED && getUserVisibleHint() && isCanGoBack()) {
            ((WebView) getView().findViewById(R.id.webfragment_webview)).goBack();
        }
    }
}
