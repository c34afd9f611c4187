/*
 * Builds and drives a centered DialogPlus popup with an optional title, content text, close icon
 * and two footer buttons. The Builder configures a DialogPlusBuilder, and build() creates the
 * DialogPlus; the private constructor then looks up its views once. The static create methods
 * chain the footer, cancelability, content, title and buttons. Setters return this for chaining,
 * and show() displays the popup. Clicks go through RxBinding streams throttled to one event per
 * 500 ms, and each stream either calls the caller's listener or dismisses the dialog.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jakewharton.rxbinding3.view.RxView;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;

@SuppressLint("CheckResult")
public class CenterCommontDialog {
  /**
   * Window in milliseconds for throttleFirst: clicks at 0, 300 and 600 ms deliver only the ones at
   * 0 and 600.
   */
  private static final int DEFAULT_CLICK_DURATION = 500;

  private final DialogPlus mDialog;

  private final ImageView mClose;
  private final TextView mTitle;
  private final TextView mContent;
  private final TextView mNegative;
  private final TextView mPositive;

  public static class Builder {
    /**
     * Holds the settings until build(); each setter changes it and returns the same Builder.
     */
    private final DialogPlusBuilder mDialogPlusBuilder;

    /**
     * Content width is computed once here: a 1080 px wide screen gives (int) 918.0 = 918 px. A
     * later width() call overrides it.
     */
    public Builder(Context context) {
      // Defaults are a transparent background and 0.85 times the value from AndroidUtils.getScreenWidth. It is
      // cancelable by default, with center gravity.
      mDialogPlusBuilder = DialogPlus.newDialog(context).setContentBackgroundResource(R.color.transparent)
              .setContentWidth((int) (0.85 * AndroidUtils.getScreenWidth(context))).setMargin(0, -1, 0, -1).setCancelable(true).setGravity(Gravity.CENTER);
    }

    public CenterCommontDialog build() {
      // The default center layout is used only when neither contentLayoutRes nor contentView was
      // called, so those calls must come before build().
      if (mDialogPlusBuilder.getHolder() == null) {
        mDialogPlusBuilder.setContentHolder(new ViewHolder(R.layout.lib_dialog_base_center_content));
      }
      return new CenterCommontDialog(mDialogPlusBuilder.create());
    }

    public Builder cancelable(boolean cancelable) {
      mDialogPlusBuilder.setCancelable(cancelable);
      return this;
    }

    public Builder contentLayoutRes(@LayoutRes int resId) {
      mDialogPlusBuilder.setContentHolder(new ViewHolder(resId));
      return this;
    }

    public Builder contentView(View contentView) {
      mDialogPlusBuilder.setContentHolder(new ViewHolder(contentView));
      return this;
    }

    /**
     * create() always calls this, because the button setters it uses rely on the negative and
     * positive views looked up after build().
     */
    public Builder footer() {
      mDialogPlusBuilder.setFooter(R.layout.lib_dialog_base_center_footer);
      return this;
    }

    public Builder height(int height) {
      mDialogPlusBuilder.setContentHeight(height);
      return this;
    }

    public Builder margin(int left, int top, int right, int bottom) {
      mDialogPlusBuilder.setMargin(left, top, right, bottom);
      return this;
    }

    public Builder noncancelable() {
      mDialogPlusBuilder.setCancelable(false);
      return this;
    }

    public Builder onDismissListener(OnDismissListener dismissListener) {
      mDialogPlusBuilder.setOnDismissListener(dismissListener);
      return this;
    }

    public Builder onShowListener(OnShowListener showListener) {
      mDialogPlusBuilder.setOnShowListener(showListener);
      return this;
    }

    public Builder width(int width) {
      mDialogPlusBuilder.setContentWidth(width);
      return this;
    }
  }

  /**
   * Overload that keeps the dialog cancelable.
   */
  public static CenterCommontDialog create(Context context, CharSequence title, CharSequence content,
                                           String negative, IDialog.OnClickListener negativeListener,
                                           String positive, IDialog.OnClickListener positiveListener) {
    return create(context, true, title, content, negative, negativeListener, positive,
            positiveListener);
  }

  public static CenterCommontDialog create(Context context, boolean cancelable, CharSequence title,
                                           CharSequence content, String negative, IDialog.OnClickListener negativeListener,
                                           String positive, IDialog.OnClickListener positiveListener) {
    // The content is set inside the chain and the title right after it; both setters hide their
    // view when given empty text.
    CenterCommontDialog dialog =
            new CenterCommontDialog.Builder(context).footer().cancelable(cancelable).build()
                    .setContent(content);
    dialog.setTitle(title);
    // An empty or null label skips the setter, so that button keeps whatever the layout gives it.
    // When negative is skipped, the positive background also stays unchanged.
    if (!TextUtils.isEmpty(negative)) {
      dialog.setNegative(negative, negativeListener);
    }
    if (!TextUtils.isEmpty(positive)) {
      dialog.setPositive(positive, positiveListener);
    }
    return dialog;
  }

  /**
   * Views are looked up once; any id absent from both the content holder and the footer leaves its
   * field null.
   */
  private CenterCommontDialog(DialogPlus dialog) {
    mDialog = dialog;
    mClose = (ImageView) dialog.findViewById(R.id.close);
    mTitle = (TextView) dialog.findViewById(R.id.title);
    mContent = (TextView) dialog.findViewById(R.id.content);
    mNegative = (TextView) dialog.findViewById(R.id.negative);
    mPositive = (TextView) dialog.findViewById(R.id.positive);
    // Without a close listener, tapping close calls dismiss() on the dialog.
    if (mClose != null) {
      RxView.clicks(mClose)
              .throttleFirst(DEFAULT_CLICK_DURATION, TimeUnit.MILLISECONDS)
              .subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                  mDialog.dismiss();
                }
              });
    }
  }

  public TextView getContent() {
    return mContent;
  }

  public DialogPlus getDialog() {
    return mDialog;
  }

  public TextView getNegative() {
    return mNegative;
  }

  public TextView getPositive() {
    return mPositive;
  }

  public TextView getTitle() {
    return mTitle;
  }

  public CenterCommontDialog hideNegative() {
    mNegative.setVisibility(View.GONE);
    return this;
  }

  public CenterCommontDialog hideTitle() {
    mTitle.setVisibility(View.GONE);
    return this;
  }

  public CenterCommontDialog setCloseListener(final IDialog.OnClickListener listener) {
    // Makes the close view visible and adds a second throttled subscription, so a tap both
    // dismisses through the constructor's subscription and calls the listener.
    mClose.setVisibility(View.VISIBLE);
    RxView.clicks(mClose)
            .throttleFirst(DEFAULT_CLICK_DURATION, TimeUnit.MILLISECONDS)
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(@NonNull Object o) throws Exception {
                listener.onClick(mDialog, mClose);
              }
            });
    return this;
  }

  public CenterCommontDialog setContent(CharSequence content) {
    // TextUtils.isEmpty treats null and "" alike, so both clear the text and collapse the view
    // with GONE.
    if (!TextUtils.isEmpty(content)) {
      mContent.setText(content);
      mContent.setVisibility(View.VISIBLE);
    } else {
      mContent.setText("");
      mContent.setVisibility(View.GONE);
    }
    return this;
  }

  public CenterCommontDialog setNegative(CharSequence text, final IDialog.OnClickListener listener) {
    //如果左边按钮设置成功，就把右边按钮修改没有边框的样式
    mPositive.setBackgroundResource(R.drawable.lib_bg_border_corners_br5_transparent_gray);

    mNegative.setVisibility(View.VISIBLE);
    mNegative.setText(text);
    // Each call adds another click subscription and never removes earlier ones, so calling this
    // twice runs two handlers per throttled tap.
    RxView.clicks(mNegative)
            .throttleFirst(DEFAULT_CLICK_DURATION, TimeUnit.MILLISECONDS)
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(@NonNull Object o) throws Exception {
                // A null listener falls back to calling dismiss() on the dialog. The same fallback
                // applies in setPositive.
                if (listener != null) {
                  listener.onClick(mDialog, mNegative);
                } else {
                  mDialog.dismiss();
                }
              }
            });
    return this;
  }

  public CenterCommontDialog setPositive(CharSequence text, final IDialog.OnClickListener listener) {
    // Unlike setNegative, this does not change visibility, so the positive view shows as the
    // layout defines it; repeated calls also stack subscriptions.
    mPositive.setText(text);
    RxView.clicks(mPositive)
            .throttleFirst(DEFAULT_CLICK_DURATION, TimeUnit.MILLISECONDS)
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                  listener.onClick(mDialog, mPositive);
                } else {
                  mDialog.dismiss();
                }
              }
            });
    return this;
  }

  public CenterCommontDialog setTitle(CharSequence title) {
    // Mirrors setContent: null or empty text clears the title and collapses it with GONE.
    if (TextUtils.isEmpty(title)) {
      mTitle.setText("");
      mTitle.setVisibility(View.GONE);
    } else {
      mTitle.setText(title);
      mTitle.setVisibility(View.VISIBLE);
    }
    return this;
  }

  public CenterCommontDialog show() {
    mDialog.show();
    return this;
  }
}
