/*
 * Centered loading dialog showing an animated GIF; the back key cancels it through onKeyUp rather
 * than through the default dialog handling. With cancelable true and finishOnCancel false, as
 * initialized and never changed in this class, releasing back cancels the dialog and leaves the
 * owner activity open.
 */
package com.garsavik.bus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import net.welnobex.ydbus.R;
import com.garsavik.bus.view.GifView;

public final class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {
    private GifView gifView;
    private boolean cancelable = true;
    private boolean finishOnCancel = false;
    private Activity ownerActivity = null;

    public LoadingDialog(Activity ownerActivity) {
        super(ownerActivity, R.style.dialog_loading_fosun);
        this.ownerActivity = ownerActivity;
        setContentView(R.layout.dialog_loading);
        setOwnerActivity(ownerActivity);
    }

    public final void cancel() {
        super.cancel();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // findViewById works here because the constructor already set the content view.
        GifView gifView = (GifView) findViewById(R.id.gif1);
        this.gifView = gifView;
        gifView.setMovieResource(R.drawable.ic_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touching outside the dialog also cancels it, whatever the cancelable field holds.
        setCanceledOnTouchOutside(true);
        setOnKeyListener(this);
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // The back key's press is consumed here so the default handling does not dismiss
        // the dialog; its release goes on to onKeyUp. Other keys pass through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return keyEvent.getAction() != KeyEvent.ACTION_UP;
    }

    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        if (this.cancelable) {
            cancel();
            if (this.finishOnCancel) {
                this.ownerActivity.finish();
            }
        }
        // A back release is always reported as handled, so the default onKeyUp never sees it, even
        // when cancelable is false.
        return true;
    }

    protected final void onStart() {
        super.onStart();
    }
}
