package net.welnobex.ydbus.util;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * The older screens' names for the dialogs of {@link DialogUitls}.
 */
public class DialogUtils extends DialogUitls {

    public static void showMessage(int message, Context context) {
        showMessageDialog(message, context);
    }

    public static void showMessage(int message, Context context, View.OnClickListener onConfirmClick) {
        showMessageDialog(message, context, onConfirmClick);
    }

    public static void showMessage(String message, View.OnClickListener onConfirmClick, Context context, boolean cancelable) {
        showMessageDialog(message, context, cancelable, onConfirmClick);
    }

    public static void showToast(int message, Context context) {
        ToastUtils.showToast(context, message);
    }

    public static void showConfirm(String message, String cancel, String confirm, View.OnClickListener onConfirmClick, Context context) {
        showMessageWithCancleButton(message, cancel, confirm, onConfirmClick, context);
    }

    public static void showConfirm(int message, int cancel, int confirm, View.OnClickListener onConfirmClick, Context context) {
        showMessageWithCancleButton(message, cancel, confirm, onConfirmClick, context);
    }

    public static void showConfirmDialog(int message, int cancel, int confirm, View.OnClickListener onConfirmClick, Context context) {
        showMessageWithCancleButton(message, cancel, confirm, onConfirmClick, context);
    }

    public static void showConfirmDialog(int message, View.OnClickListener onConfirmClick, Context context) {
        showMessageWithCancleButton(message, onConfirmClick, context);
    }

    public static MaterialDialog showConfirmDialog(Context context, int confirm, int cancel,
                                                   MaterialDialog.SingleButtonCallback confirmCallback,
                                                   MaterialDialog.SingleButtonCallback cancelCallback) {
        return showDisableCancleDialog(context, confirm, cancel, confirmCallback, cancelCallback);
    }

    public static void showRetryDialog(String message, Context context, boolean cancelable, View.OnClickListener onRetryClick) {
        showMessageDialog(message, context, cancelable, onRetryClick);
    }

    public static void showFavoriteTypeDialog(Context context, FavoriteTypeListener listener, int currentType) {
        showChangeFavoirteDialog(context, listener, currentType);
    }

    /**
     * The chosen type (1 normal, 2 home, 3 company, 4 none) goes to both callbacks; screens
     * override the one they use.
     */
    public abstract static class FavoriteTypeListener implements OnTypeSelectListener {

        @Override
        public void onTypeChange(int type) {
            onFavoriteTypeSelected(type);
            onSelected(type);
        }

        public void onFavoriteTypeSelected(int type) {
        }

        public void onSelected(int type) {
        }
    }
}
