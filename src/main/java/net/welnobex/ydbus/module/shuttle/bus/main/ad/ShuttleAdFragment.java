/*
 * Shows a full-screen dialog with one advertisement picture taken from a ShuttleEvent and turns a
 * tap on it into navigation. The fragment must be built with newInstance, so that onViewCreated
 * can read the event back from its arguments. It must also be shown with a tag that parses as an
 * integer. A tap either opens an https page in the in-app browser or hands the URL to
 * processLaunchOuterEvent, which maps "ydbus" scheme paths to app screens. Some of those routes
 * first require a login; the pending path is kept in pathAD and replayed from onActivityResult.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.enterprise.ShuttleEnterpriseLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.SystemUtil;

public class ShuttleAdFragment extends DialogFragment {

    private Unbinder unbinder;
    /**
     * Read from the arguments in onViewCreated; the image click listener reads it again later.
     */
    private ShuttleEvent mEvent;

    /**
     * Called on every dialog dismissal, including the ones triggered by a route that launched a
     * screen. It is read when the dialog closes, so setting it after show still takes effect.
     */
    private DialogInterface.OnDismissListener mListener;


    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.mListener = listener;
    }

    @BindView(R.id.ad_iv)
    ImageView mAdIv;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.ad_close)
    ImageView mAdClose;

    /**
     * Returns the full display height in pixels from the default display metrics; onStart uses it
     * as the dialog window height.
     */
    private static int getScreenHeight(Activity context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Looks up the platform dimension named status_bar_height and returns 0 when the resource id
     * is not found.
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
     * Stores the event under the key "data", the same key onViewCreated reads; the event must be
     * Serializable for the Bundle.
     */
    public static ShuttleAdFragment newInstance(ShuttleEvent event) {
        Bundle args = new Bundle();
        args.putSerializable("data", event);
        ShuttleAdFragment fragment = new ShuttleAdFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * When logged out, this starts the login screen for this fragment's result and returns false,
     * so the caller skips its action for now. onActivityResult replays it after a login.
     */
    protected boolean isShuttleLogin() {
        if (Actions.isLogin()) {
            return true;
        }
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), LoginActivity.REQUEST_LOGIN);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN matches the request code from isShuttleLogin. After a login, the last
        // routed path in pathAD is replayed; a login closed without one replays nothing.
        if (requestCode == LoginActivity.REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            processLaunchOuterEvent(adContext, pathAD);
        }
    }

    Context adContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that processLaunchOuterEvent can start activities from the host context, both on
        // a tap and when onActivityResult replays a login-gated route.
        adContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The translucent status flag lets the dialog content extend under the status bar, which
        // matches the full display height set in onStart.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the view fields here, so code after this point must not touch mAdIv,
        // mMainLayout or mAdClose.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analysis.onPageEnd(getActivity(), "首页弹窗");
        Analysis.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analysis.onResume(getActivity());
        Analysis.onEvent(getActivity(), "click_count", "首页弹窗曝光次数");
    }

    @Override

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (dialog.getWindow() != null) {

                int contentHeight = getScreenHeight(getActivity());
                int statusHeight = getStatusBarHeight(getContext());
                // Width fills the screen; height is the raw display height, falling back to
                // MATCH_PARENT only when the metrics report 0.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, contentHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : contentHeight);
            }
            // The dismiss listener is installed on the dialog in onStart rather than in
            // onCreateDialog, and forwards to whatever mListener holds at dismissal time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.onDismiss(dialog);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEvent = (ShuttleEvent) getArguments().getSerializable("data");
        // Without an event there is nothing to show, so the dialog closes at once.
        if (mEvent == null) {
            dismiss();
            return;
        }
        // The tag must be a decimal integer string, or Integer.valueOf throws. A tag of "1" or
        // more makes the background transparent; "0" keeps the layout's own background.
        if (Integer.valueOf(getTag()) > 0) {
            mMainLayout.setBackgroundResource(R.color.transparent);
        }

        // Disk caching is off, so the picture is not written to Glide's disk cache between
        // showings.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        // The check is a plain substring test: "x.gif?v=2" loads as a GIF, and any URL without
        // ".gif" loads as a static bitmap.
        if (mEvent.advertisePic.contains(".gif")) {
            Glide.with(App.Instance()).asGif().load(mEvent.advertisePic).apply(options).into(mAdIv);
        } else {
            Glide.with(App.Instance()).asBitmap().load(mEvent.advertisePic).apply(options).into(mAdIv);
        }
        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes a tap behave like the close button.
                if (!TextUtils.isEmpty(mEvent.webUrl)) {
                    if(SystemUtil.isHttps(mEvent.webUrl)){
                        // This branch passes the page URL, title, content and picture to the
                        // browser, which the generic route in processLaunchOuterEvent does not.
                        WebBrowserActivity.launchForUrl(getActivity(), mEvent.webUrl,mEvent.webUrl,mEvent.name,mEvent.content,0,mEvent.advertisePic,true);
                        dismiss();
                    }else{
                        // Here the dialog stays open unless a matched route dismisses it, so an
                        // unknown scheme or path leaves the ad on screen.
                        processLaunchOuterEvent(adContext,mEvent.webUrl);
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * Last non-empty path passed to processLaunchOuterEvent; it stays null until a tap routes a
     * link.
     */
    String pathAD;
    public void processLaunchOuterEvent(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Saved before the scheme check so a login-gated route can be replayed after LoginActivity
        // returns.
        pathAD = path;
        Uri data = Uri.parse(path);
        Log.d("lgq", "processLaunchOuterEvent: "+data.toString());
        String scheme = data.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            // Plain web links open without dismissing the ad.
            WebBrowserActivity.launchForUrl(context, path);
        } else if (scheme.equals("ydbus")) {
            String host = data.getPath();
            // The path test runs first, and && short-circuits, so isShuttleLogin opens the login
            // screen only for routes that need it. The paths differ, so at most one branch below
            // fires.
            if ("/myInvitation".equals(host) && isShuttleLogin()) {
                BaseCondition baseCondition =  new BaseCondition();
                // The invite page gets the current user id, city id and phone number from
                // BaseCondition as query parameters.
                String url = Constants.H5_HOST+"chuxing-h5/udianbus/invite-activity.html?userId="
                        +baseCondition.getUserId()
                        +"&cityId="+baseCondition.getCityId()
                        +"&oldUserPhoneNum="+baseCondition.getPhoneNum();
                Log.d("lgq", "onMenuSelected: "+url);
                WebBrowserActivity.launchForUrl(context, url, false);
                dismiss();
            }
            if ("/myCoupon".equals(host) && isShuttleLogin()) {
                ShuttleCouponActivity.launch(context);
                dismiss();
            }
            if ("/myLineDemand".equals(host) && isShuttleLogin()) {
                ShuttleCustomLineActivity.launch(context,null,null);
                dismiss();
            }
            if ("/allLines".equals(host)) {
                ShuttleAllLineActivity.launch(context);
                dismiss();
            }
            if ("/userGuide".equals(host)) {
                SystemUtil.goWeb(context, "", ConfigParameter.H5_SHUTTLE_GUIDE);
                dismiss();
            }
            if ("/lineAssemble".equals(host)) {
                GroupRouteActivity.launch(context);
                dismiss();
            }
            if ("/lineDetail".equals(host)) {
                try {
                    // getQueryParameter returns null when lineId is absent, and that null is
                    // passed on to the detail screen.
                    String lineId = data.getQueryParameter("lineId");
                    ShuttleLineDetailActivity.launch(context,lineId);
                    dismiss();
                }catch (Exception e){

                }
            }
            if ("/myAddress".equals(host) && isShuttleLogin()) {
                UsualInfoActivity.launch(context);
                dismiss();
            }
            if ("/myCompany".equals(host) && isShuttleLogin()) {
                String enterpriseName = null;
                int enterpriseId = 0;
                try {
                    enterpriseName = data.getQueryParameter("abbreviation");
                    // If enterpriseId is missing or not a number, parseInt throws and the id stays
                    // 0. For example, "?abbreviation=A" launches with the name A and id 0.
                    enterpriseId = Integer.parseInt(data.getQueryParameter("enterpriseId"));
                }catch (Exception e){

                }

                ShuttleEnterprise enterprise = new ShuttleEnterprise();
                enterprise.abbreviation = enterpriseName;
                enterprise.enterpriseId = enterpriseId;
                ShuttleEnterpriseLineActivity.launch(context,enterprise);
                dismiss();
            }
            // Any other scheme, or a ydbus path not listed above, falls through without action.
            return;
        }
    }
}
