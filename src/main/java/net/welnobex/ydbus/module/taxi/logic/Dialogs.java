/*
 * Shows the app's prompt dialogs in two styles: static helpers that build a standard
 * MaterialDialog with a tips title, a message and one or two action buttons, and instance methods
 * that inflate a custom layout into a MaterialDialog and keep it in mDialog so isShowing can
 * report on it. In each variant that takes a confirm handler, the handler runs first and the
 * dialog is dismissed afterwards, and a null handler just dismisses. The cancelable and
 * touch-outside flags decide whether the user can close a dialog without pressing a button. The
 * QR-code dialog also loads its image through Glide and can save that image to the gallery.
 */
package net.welnobex.ydbus.module.taxi.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.BitmapUtil;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Static methods need only a Context, while the instance methods share the mDialog field, so one
 * instance tracks one dialog at a time.
 */
public class Dialogs {


    /**
     * Information-only dialog: the title is centred and the single confirm button does nothing but
     * dismiss.
     */
    public static void showMessageDialog(SpannableStringBuilder message, @NonNull Context context) {
         new MaterialDialog.Builder(context)
                .title(R.string.tips)
                .titleGravity(GravityEnum.CENTER)
                .content(message)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Button labels come straight from the caller and the cancel button only dismisses. No
     * cancelable flag is set here, so the builder default applies.
     */
    public static void showMessageWithCancleButton(String message, String cancleButton, String confirmButton, final View.OnClickListener onConfirmClick, Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.tips)
                .content(message)
                .positiveText(confirmButton)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The listener receives the positive action button as its View, looked up
                        // from the dialog by the clicked action.
                        if (onConfirmClick != null)onConfirmClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(cancleButton)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * With cancelable false, back presses and outside touches cannot close the dialog, so the
     * confirm button is the only way out.
     */
    public   static void showMessageDialog(String message, Context context, boolean cancelable, final View.OnClickListener onConfirClick) {
        new MaterialDialog.Builder(context)
                .title(R.string.tips)
                .content(message)
                .cancelable(cancelable)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onConfirClick != null)onConfirClick.onClick(dialog.getActionButton(which));

                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fills the button labels from the cancel and confirm string resources and forwards to the
     * private overload, which differs from the public label-taking overload only by the cancelable
     * flag.
     */
    public  static void showMessageWithCancleButton(String message, View.OnClickListener onconfirmClick, Context context, boolean cancleable){
        showMessageWithCancleButton(message, context.getString(R.string.cancel)
                ,context.getString(R.string.confirm)
                ,onconfirmClick,context,cancleable
        );
    }

    private static void showMessageWithCancleButton(String message, String cancle, String fonfirm, final View.OnClickListener onConfirmClick, Context context,boolean cancleable) {
        new MaterialDialog.Builder(context)
                .title(R.string.tips)
                .content(message)
                .positiveText(fonfirm)
                .cancelable(cancleable)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button reaches onConfirmClick; the negative callback
                        // below just dismisses.
                        if (onConfirmClick != null)onConfirmClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Holds only the dialog most recently shown by this instance; each show replaces it without
     * dismissing the previous one. The button listeners of the tips dialogs read this field when
     * clicked, so a later show on the same instance redirects their dismiss to the newer dialog.
     */
    MaterialDialog mDialog;

    /**
     * Returns false until an instance method has shown a dialog through this object.
     */
    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    /**
     * 客服二维码
     * @param context 上下文
     * @param imgUrl 图片url
     */
    public void showCodeCommonDialog(Context context, final String imgUrl){
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contact_customer, null, false);
        // The false argument keeps the custom layout out of a scroll wrapper.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(contentView, false).build();
        ImageView qr_code = (ImageView) contentView.findViewById(R.id.custom_qr_code);
        TextView save_picture = (TextView) contentView.findViewById(R.id.custom_save_picture);
        ImageView close = (ImageView) contentView.findViewById(R.id.custom_qr_code_close);
        RequestOptions op = new RequestOptions().dontAnimate();
        // Glide is bound to the application instance rather than to the passed context, so the
        // load follows the application lifecycle. dontAnimate shows the bitmap without a
        // transition.
        Glide.with(App.Instance()).asBitmap().load(imgUrl).apply(op).into(qr_code);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the local dialog reference, so a later show on this instance does
                // not redirect it, unlike the tips dialogs that read mDialog.
                dialog.dismiss();
            }
        });
        save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the same URL again as a Bitmap and saves it to the gallery once it is
                // ready; a toast reports success or failure.
                Glide.with(App.Instance()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.showToast(context,"图片保存失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapUtil.saveImageToGallery(context, resource);
                        ToastUtils.showToast(context,"图片保存成功");

                    }
                });
                // Dismisses right after starting the load, without waiting for it, so the result
                // toast appears after the dialog is gone.
                dialog.dismiss();
            }
        });
        // Stored only after the listeners are set; from here on, isShowing refers to this dialog.
        mDialog = dialog;
        mDialog.show();
    }

    /**
     * 通用的提示框，可以设置点击确定的事件
     */
    public void showCommonDialog(Context context, SpannableStringBuilder contentText, String confirmText, String cancelText, View.OnClickListener comfirmClick) {
        // Passes a null title, which hides the title view, no cancel handler, and allows dismissal
        // by an outside touch.
        this.showCommonDialog(context,null,contentText,confirmText,cancelText,null,comfirmClick,true);
    }


    /**
     * 通用的提示框（只有一个确定按钮），可以设置点击确定的事件
     */
    public void showSimpleCommonDialog(Context context, String titleText, SpannableStringBuilder contentText, String confirmText, final View.OnClickListener comfirmClick) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_tips_simple, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        // A null or empty title hides the title view with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        final TextView btn_sure = (TextView) contentView.findViewById(R.id.tv_content);
        btn_sure.setText(contentText);
        final Button comfirm = (Button) contentView.findViewById(R.id.btn_sure);
        comfirm.setText(confirmText);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comfirmClick != null) {
                    comfirmClick.onClick(v);
                }
                // Dismisses whatever mDialog points to at click time. Because the handler runs
                // first, if it shows another dialog on this same instance, the newer dialog is the
                // one dismissed.
                mDialog.dismiss();
            }
        });
        // Assigned before show, so mDialog is set by the time any button can be clicked.
        mDialog = new MaterialDialog.Builder(context)
                .customView(contentView, false).build();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mDialog.show();
    }


    /**
     * 通用的提示框，可以设置点击事件
     */
    public void showCommonDialog(Context context, String titleText, SpannableStringBuilder contentText, String confirmText, String cancelText, View.OnClickListener cancelClick, final View.OnClickListener comfirmClick) {
        // Same as the eight-argument overload with outside-touch dismissal enabled.
        this.showCommonDialog(context, titleText, contentText, confirmText, cancelText, cancelClick, comfirmClick,true);
    }

    /**
     * 通用的提示框，可以设置点击事件
     */
    public void showCommonDialog(Context context, String titleText, SpannableStringBuilder contentText, String confirmText, String cancelText, View.OnClickListener cancelClick, final View.OnClickListener comfirmClick,boolean iscanTouchDismiss) {
        // Uses the two-button tips layout; the title rule is the same as in
        // showSimpleCommonDialog.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_tips, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        TextView btn_sure = (TextView) contentView.findViewById(R.id.tv_content);
        btn_sure.setText(contentText);
        Button comfirm = (Button) contentView.findViewById(R.id.btn_continue);
        Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        comfirm.setText(confirmText);
        cancel.setText(cancelText);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comfirmClick != null) {
                    comfirmClick.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
                // The cancel button also runs its handler before dismissing the current mDialog.
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(context)
                .customView(contentView, false).build();

        // Set after build, so this overrides the builder's value for touches outside the window.
        mDialog.setCanceledOnTouchOutside(iscanTouchDismiss);

        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mDialog.show();
    }

}
