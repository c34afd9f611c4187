/*
 * Shows text as toasts inflated from a custom layout, centred vertically except showToastConfirm,
 * which sits near the bottom. Only showCustomToast(String), reached through both showToast
 * overloads, drops repeats: it keeps the last message and its time in shared static fields and
 * skips the same text shown again within PERIOD. The other entry points build a new Toast on every
 * call, and all but showCustomToast(int) ignore empty text.
 */
package net.welnobex.ydbus.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mdroid.lib.core.utils.AndroidUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.dialog.CustomerDialog;

public class ToastUtils {

	private static Toast mToast;

	public static void showToast(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		showCustomToast(context, text);
	}

	public static void showToastCenter(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		showCustomLongToast(context, text);
	}

	public static void showToastSys(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		showCustomLongToast(context, text);
	}

	public static void showToast(Context context, int resId) {
		if (resId == 0) {
			return;
		}
		showCustomToast(context, context.getString(resId));
	}

	public static void showCustomToast(Context context, String text) {
		if (ValidateUtils.isEmptyText(text)) return;

		// Repeat guard: "Saved" at t=0 ms and again at t=1500 ms shows once, but at t=2500 ms it
		// shows again; a different text passes at once and resets the window.
		if (sLastMsg!=null&&sLastMsg.equals(text)&&(System.currentTimeMillis()-sLastToastTime<=PERIOD)){
			return;
		}
		sLastToastTime=System.currentTimeMillis();
		sLastMsg=text;

		View toastRoot = View.inflate(context, R.layout.toast_custom, null);
		((TextView) toastRoot.findViewById(R.id.layout_toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * Builds a CustomerDialog whose click listener opens the dialer for a fixed service number
	 * through SystemUtil.callService.
	 */
	public static void CallUs(final Context mContext) {
		CustomerDialog customerDialog = new CustomerDialog(mContext,
				new View.OnClickListener() {

					@Override
					public void onClick(View paramView) {
						SystemUtil.callService(mContext, "4000000000");

					}
				});
	}

	public static void showToastConfirm(Context context, String text){
		if (TextUtils.isEmpty(text)) {
			return;
		}
		View toastRoot = View.inflate(context, R.layout.toast_custom_comfirm, null);
		((TextView) toastRoot.findViewById(R.id.layout_toast_text)).setText(text);
		Toast toast = new Toast(context);
		// Anchors at the bottom, offset -80 dp horizontally and 110 dp vertically, converted to
		// pixels for the device.
		toast.setGravity(Gravity.BOTTOM, AndroidUtils.dp2px(context, -80), AndroidUtils.dp2px(context, 110));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * Repeat-guard state, written only by showCustomToast(String): last text, its
	 * currentTimeMillis time, and the window in milliseconds.
	 */
	private static String sLastMsg;
	private static long sLastToastTime;
	private static final long PERIOD=2000;
	public static void showCustomLongToast(Context context, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		View toastRoot = View.inflate(context, R.layout.toast_custom, null);
		((TextView) toastRoot.findViewById(R.id.layout_toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * No empty check or repeat guard here, and LENGTH_SHORT; an unknown resId throws from
	 * getString.
	 */
	public static void showCustomToast(Context context, int resId) {
		View toastRoot = View.inflate(context, R.layout.toast_custom, null);
		((TextView) toastRoot.findViewById(R.id.layout_toast_text)).setText(context.getString(resId));
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

}
