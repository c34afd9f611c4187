/*
 * Fills the WebviewFragment's webView field during ButterKnife binding, looking up the required
 * webfragment_webview view in the source and casting it, and resets the field to null on unbind.
 */
package net.welnobex.ydbus.module.browser;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class WebviewFragment$$ViewBinder<T extends net.welnobex.ydbus.module.browser.WebviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webfragment_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webfragment_webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
