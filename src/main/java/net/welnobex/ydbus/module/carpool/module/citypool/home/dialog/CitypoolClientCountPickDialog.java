/*
 * Shows a bottom-sheet wheel for picking a passenger count from 1 to 6 and reports the pick when
 * the user confirms. The constructor fills the labels, builds the dialog, styles and binds the
 * wheel, and keeps the current pick in mCount as the wheel moves. Confirm dismisses the dialog and
 * passes mCount to the listener given through setListener, while cancel only dismisses it. Nothing
 * appears until show is called.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.wheelview.OnWheelChangedListener;
import com.mdroid.lib.core.view.wheelview.WheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.CountWheelAdapter;

public class CitypoolClientCountPickDialog {

	private List<String> mData = new ArrayList<String>();
	/**
	 * Starts as the wanted value, so confirming without scrolling returns the count passed in.
	 */
	private int mCount;
	private WheelView mWheelView;

	private Context mContext;
	private OnCountListener mListener;
	private final BottomDialog mBottomDialog;

	public CitypoolClientCountPickDialog(Context context, int wanted) {
		this.mContext = context;
		this.mCount = wanted;
		mData.clear();
		// 可选人数 1 到 6
		for (int i = 1; i < 7; i++) {
			mData.add(i + "");
		}
		mBottomDialog = new BottomDialog.Builder(context)
				.setContentView(R.layout.module_airport_dialog_client_count_pick)
				.setHeader(R.layout.module_airport_dialog_client_pick_header).build();

		final DialogPlus dialog = mBottomDialog.getDialog();

		mWheelView = (WheelView) dialog.findViewById(R.id.wheel_view1);

		((TextView) dialog.findViewById(R.id.tv_title)).setText("请选择乘车人数");

		// Styling goes onto the adapter before it is bound to the wheel.
		CountWheelAdapter adapter1 = new CountWheelAdapter(context, mData);
		initWheelViewAdapter(adapter1, context);
		adapter1.setGravity(Gravity.CENTER);
		mWheelView.setViewAdapter(adapter1);
		mWheelView.setDrawShadows(false);
		mWheelView.setCyclic(false);

		// The wheel index is the count minus one, e.g. wanted 3 selects index 2, labelled "3";
		// wanted must lie in 1 to 6 to match an item.
		mWheelView.setCurrentItem(wanted - 1);
		mWheelView.addChangingListener(new
				OnWheelChangedListener() {
					@Override
					public void onChanged(
							WheelView wheel, int oldValue, int newValue) {
						// Parses the label back to a number instead of using the index, e.g. index
						// 4 gives 5.
						mCount = Integer.valueOf(mData.get(newValue));
					}
				});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mBottomDialog.getDialog().dismiss();
			}
		});

		dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mBottomDialog.getDialog().dismiss();
				// The listener is read at click time, so it may be set after construction; with
				// none set, the pick is dropped.
				if (mListener != null) mListener.onCountListener(mCount);
			}
		});
	}

	/**
	 * Styles the text of the wheel adapter
	 *
	 * @param adapter the adapter for wheel
	 * @param context the current context
	 */
	private void initWheelViewAdapter(CountWheelAdapter adapter,
										   Context context) {
		adapter.setTextColor(context.getResources().getColor(R.color.text_primary_black));
		adapter.setTextSize(16);
		// Sets the padding from a 10 dp value converted to pixels for the current screen.
		adapter.setPadding(0, 0, AndroidUtils.dp2px(context, 10.0F), AndroidUtils.dp2px(context, 10.0F));
	}

	public void setListener(OnCountListener listener) {
		mListener = listener;
	}

	public void show() {
		mBottomDialog.show();
	}

	public interface OnCountListener {
		/**
		 * Called with the chosen passenger count
		 */
		void onCountListener(int count);
	}
}
