/*
 * Shows an event image in a full-height dialog and lets the user claim the event's prize by
 * tapping the image. newInstance passes the HomeEvent in the arguments, onViewCreated reads it
 * back, and pick uses it to build the prize request. The back key is consumed, so the dialog
 * closes only through the close button or a successful claim. Either way the fragment dismisses
 * itself and then calls the listener set through setDismissListener. onDestroyView releases the
 * pending claim request and the view bindings.
 */
package net.welnobex.ydbus.module.carpool.module.main.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.Toost;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.event.GetPrizeBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class AdFragment extends DialogFragment {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.ad_iv)
    ImageView mAdIv;
    @BindView(R.id.ad_close)
    ImageView mAdClose;
    private Unbinder unbinder;
    private HomeEvent mEvent;
    private DialogInterface.OnDismissListener mListener;
    private Disposable mDisposable;

    /**
     * The event is stored under the key "data", which onViewCreated reads back, so HomeEvent has
     * to be Serializable.
     */
    public static AdFragment newInstance(HomeEvent event) {

        Bundle args = new Bundle();
        args.putSerializable("data", event);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the activity id, the activity type and the completion record id of the shown event
     * into the request body. mDisposable holds the request so that onDestroyView can cancel it.
     */
    private void pick() {
        GetPrizeBody body = new GetPrizeBody();
        body.activityId = mEvent.activityId;
        body.activityType = mEvent.activityType;
        body.completeRecordId = mEvent.completeRecordId;
        mDisposable = SmallBusApi.getEventApi().getPrize(body)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {

                        // On success the fragment dismisses itself and notifies the listener
                        // directly, because the listener is held by the fragment rather than
                        // registered on the dialog. On failure the dialog stays open and shows the
                        // server message.
                        if (result.isSuccess()) {
                            dismiss();
                            if (mListener != null) {
                                mListener.onDismiss(getDialog());
                            }
                            Toost.show("领取成功");
                        } else {
                            Toost.show(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Toost.show(ExceptionUtil.getMessage(throwable));

                    }
                });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A translucent status bar lets the dialog's content draw behind it.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_smallbus_fragment_ad, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the claim request keeps its callbacks from calling dismiss or Toost after the
        // view is gone. Unbinding then clears the bound view fields.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (null != dialog.getWindow()) {
                int screenHeight = getScreenHeight(getActivity());
                int statusBarHeight = getStatusBarHeight(getContext());
                // The window takes the full width and the display's height in pixels, and falls
                // back to MATCH_PARENT when the height reads 0.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenHeight);
            }
            // swallow the back key so the dialog can only be closed by its buttons
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Every back key event is consumed, press and release alike. Other keys return
                    // false and get the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the height in pixels of the default display, as reported by DisplayMetrics.
     */
    private static int getScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEvent = (HomeEvent) getArguments().getSerializable("data");
        // Without an event there is nothing to show or claim, so the dialog closes before any
        // click listener is attached.
        if (null == mEvent) {
            dismiss();
            return;
        }
        // The fragment tag must be a numeric string, or Integer.valueOf throws. For example, tag
        // "0" keeps the layout's background, while "1" makes it transparent.
        if (Integer.valueOf(getTag()) > 0) {
            mMainLayout.setBackgroundResource(R.color.transparent);
        }
        // Disk caching is off, so the image is never written to disk, and centerCrop scales it to
        // fill the image view.
        RequestOptions option = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(App.Instance())          //1.Glide的上下文环境，如App,Context,Activity
                .asBitmap()
                .load(mEvent.imageUrl)                           // 3. 设置图片地址
                .apply(option)
                .into(mAdIv);      //7.显示的目标控件


        // Closing follows the same steps as a successful claim: dismiss first, then notify the
        // listener.
        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onDismiss(getDialog());
                }
            }
        });
        mAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();

            }
        });

    }

    /**
     * May be null, since both callers check before invoking it. It has to be set before the user
     * taps close or claims the prize for the listener to be called.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.mListener = listener;
    }
}
