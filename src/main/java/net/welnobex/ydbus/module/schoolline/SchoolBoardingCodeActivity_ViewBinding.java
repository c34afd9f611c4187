/*
 * Connects the activity's annotated fields and click handler to the views of its layout and clears
 * them again. The constructor looks up each view by id and stores it in the matching field of the
 * target. For the download and toolbar finish buttons it installs debouncing listeners that
 * forward to onClick, and it keeps those two views so unbind can detach their listeners.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SchoolBoardingCodeActivity_ViewBinding implements Unbinder {
    private View btnDownloadView;
    private SchoolBoardingCodeActivity target;
    private View toolbarFinishBtnView;

    @UiThread
    public SchoolBoardingCodeActivity_ViewBinding(SchoolBoardingCodeActivity schoolBoardingCodeActivity) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity window.
        this(schoolBoardingCodeActivity, schoolBoardingCodeActivity.getWindow().getDecorView());
    }

    @UiThread
    public SchoolBoardingCodeActivity_ViewBinding(final SchoolBoardingCodeActivity target, View view) {
        this.target = target;
        // A required lookup fails if the id is missing or has the wrong type; the quoted text
        // names the field in that error.
        target.ivQrCode = Utils.findRequiredViewAsType(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        View downloadView = Utils.findRequiredView(view, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
        target.btnDownload = Utils.castView(downloadView, R.id.btn_download, "field 'btnDownload'", TextView.class);
        this.btnDownloadView = downloadView;
        // DebouncingOnClickListener drops rapid repeat taps, so onClick is not run twice for one
        // double tap.
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_qr_code_name, "field 'mTvName'", TextView.class);
        target.mTVFaceSupport = Utils.findRequiredViewAsType(view, R.id.code_face_support, "field 'mTVFaceSupport'", TextView.class);
        target.mLyQRCodeView = Utils.findRequiredView(view, R.id.layout_top, "field 'mLyQRCodeView'");
        // This view is bound only for its click handler; no field in the target holds it.
        View finishView = Utils.findRequiredView(view, R.id.toolbar_finish_btn, "method 'onClick'");
        this.toolbarFinishBtnView = finishView;
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first means a second unbind hits the exception below instead of running
        // twice.
        SchoolBoardingCodeActivity schoolBoardingCodeActivity = this.target;
        if (schoolBoardingCodeActivity != null) {
            this.target = null;
            schoolBoardingCodeActivity.ivQrCode = null;
            schoolBoardingCodeActivity.btnDownload = null;
            schoolBoardingCodeActivity.mTvName = null;
            schoolBoardingCodeActivity.mTVFaceSupport = null;
            schoolBoardingCodeActivity.mLyQRCodeView = null;
            // Detaching the listeners stops the views from keeping the activity alive through the
            // anonymous listeners.
            this.btnDownloadView.setOnClickListener(null);
            this.btnDownloadView = null;
            this.toolbarFinishBtnView.setOnClickListener(null);
            this.toolbarFinishBtnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
