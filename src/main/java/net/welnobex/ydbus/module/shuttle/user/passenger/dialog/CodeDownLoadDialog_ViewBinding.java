/*
 * Connects CodeDownLoadDialog's annotated fields and click handler to views in its layout, and
 * later releases them. The constructor looks up each required view, assigns it to the target's
 * field, and sends clicks on btn_download and iv_cancel to the target's onClick. unbind nulls
 * those fields and removes the listeners. A second unbind throws because target has already been
 * cleared.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CodeDownLoadDialog_ViewBinding implements Unbinder {
  private CodeDownLoadDialog target;

  private View btnDownloadView;

  private View ivCancelView;

  @UiThread
  public CodeDownLoadDialog_ViewBinding(CodeDownLoadDialog target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeDownLoadDialog_ViewBinding(final CodeDownLoadDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or, for typed
    // lookups, if the view is of the wrong type.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.ivQrCode2 = Utils.findRequiredViewAsType(source, R.id.iv_qr_code2, "field 'ivQrCode2'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_download_name, "field 'tv_name'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_download_name2, "field 'tv_name2'", TextView.class);
    target.mLyQRCodeView = Utils.findRequiredView(source, R.id.dialog_body_ly2, "field 'mLyQRCodeView'");
    target.mLyQRCodeView2 = Utils.findRequiredView(source, R.id.dialog_body_ly3, "field 'mLyQRCodeView2'");
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
    btnDownloadView = view;
    // The debouncing listener drops clicks that come in quick succession, so one burst of taps
    // cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeDownLoadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;
    target.ivQrCode2 = null;
    target.tv_name = null;
    target.tv_name2 = null;
    target.mLyQRCodeView = null;
    target.mLyQRCodeView2 = null;

    // The clicked views are kept in fields only so their listeners can be removed here.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
