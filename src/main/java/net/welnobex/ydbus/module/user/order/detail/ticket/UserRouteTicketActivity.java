/*
 * Shows the user's printed bus tickets in a vertical list, loaded through the presenter with a
 * line plan id and/or ticket print id from the launch intent. After tickets load, a CheckTokenTask
 * on mDelayHandler asks the presenter to check the token 15 s later. onCheckTokenSuccess and
 * onCheckTokenAPIError re-arm that task while the activity is resumed, and onPause and onDestroy
 * cancel it. Unlocking a ticket goes from the adapter's onUnlock either to a warning dialog
 * (through checkCanOpenTicket and onCheckTicketSuccess) or straight to openTicket. Each failure
 * path hands the ticket id back to the adapter. The scroll button steps through the tickets and
 * wraps back to the first.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the ticket view contract; its presenter is built in createPresenter and reached
 * through getPresenter().
 */
@Deprecated
public class UserRouteTicketActivity extends BaseMvpActivity<UserRouterTicketPresenter<UserRouteTicketView>> implements
        UserRouteTicketView {
    private static final String TAG = "UserRouteTicketActivity";
    /**
     * Intent extra read by initValues; launchWithTicketId sets only this one, so mLinePlanId stays
     * null unless another extra supplies it.
     */
    public static final String EXTRA_TICKET_ID = "extra_ticket_id";
    public static final String EXTRA_LINE_PLAN_ID = "extra_line_plan_id";
    /**
     * Keys in the private "ydbus" preferences: the user who turned the unlock warning off, and
     * whether the warning still shows (missing means true).
     */
    public static final String OPEN_TICKET_WARM_USER_ID = "open_ticket_warm_user_id";
    public static final String SHOULD_SHOW_OPEN_TICKET = "should_show_open_ticket";

    public static void launchWithTicketId(Context context, String ticketPrintId) {
        Intent intent = new Intent(context, UserRouteTicketActivity.class);
        intent.putExtra(EXTRA_TICKET_ID, ticketPrintId);
        context.startActivity(intent);
    }

    public static void launchWithLinePlanId(Context context, String linePlanId) {
        Intent intent = new Intent(context, UserRouteTicketActivity.class);
        intent.putExtra(EXTRA_LINE_PLAN_ID, linePlanId);
        context.startActivity(intent);
    }

    /**
     * Passes the whole DayRouteTicketInfo under "data", and initValues takes mLinePlanId from it.
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of this screen in the
     * task before delivering the intent.
     */
    public static void launchWithLinePlanId(Context context, DayRouteTicketInfo dayRouteTicketInfo) {
        Intent intent = new Intent(context, UserRouteTicketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", dayRouteTicketInfo);
        context.startActivity(intent);
    }

    /**
     * Bound in onCreate by ButterKnife.bind through UserRouteTicketActivity_ViewBinding.
     */
    @BindView(R.id.user_ticket_rv)
    RecyclerView mUserTicketRv;
    @BindView(R.id.user_ticket_iv_scroll)
    ImageView mIvScoll;
    private UserTicketAdapter mUserTicketAdapter;

    private String mTicketPrintId;
    private String mLinePlanId;
    /**
     * Loaded from preferences on each unlock and flipped by the dialog checkbox. Its value when
     * the dialog is confirmed is what gets stored.
     */
    private boolean mShouldShowOpenWarm;
    /**
     * A no-argument Handler, so it posts to the looper of the thread that constructs the activity.
     */
    private android.os.Handler mDelayHandler = new android.os.Handler();
    /**
     * Becomes true on the first non-empty ticket load; onResume restarts polling only after that.
     */
    private boolean hasStartTask = false;
    /**
     * Gates onCheckTokenSuccess, so a reply arriving while paused does not schedule another check.
     */
    private boolean mIsResumed = false;
    private CheckTokenTask mCheckTokenTask;
    private LinearLayoutManagerWithSmoothScroller mLinearLayoutManager;
    /**
     * Adapter position of the row last selected when a scroll settled; onIvScrollClick steps from
     * it.
     */
    private int currentSelectIndex = 0;
    private DayRouteTicketInfo mDayRouteTicketInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_route_ticket);
        ButterKnife.bind(this);
        // initValues must run first, because initViews hands mDayRouteTicketInfo to the adapter
        // and uses the ids to start loading.
        initValues(savedInstanceState);
        initViews();
        // The third argument asks the messaging SDK to check the app signature.
        msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
    }

    /**
     * The ids are taken from the extras only while still empty. A DayRouteTicketInfo under "data"
     * then overrides mLinePlanId: an extra of "A" with data whose linePlanId is "B" leaves "B".
     */
    private void initValues(Bundle savedInstanceState) {
        if (ValidateUtils.isEmptyText(mTicketPrintId)) {
            mTicketPrintId = getIntent().getStringExtra(EXTRA_TICKET_ID);
        }
        if (ValidateUtils.isEmptyText(mLinePlanId)) {
            mLinePlanId = getIntent().getStringExtra(EXTRA_LINE_PLAN_ID);
        }
        mDayRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        if (mDayRouteTicketInfo != null) {
            mLinePlanId = mDayRouteTicketInfo.linePlanId;
        }

    }

    private void initViews() {

        // Its smoothScrollToPosition brings the target row to the top of the list rather than to
        // the nearest edge.
        mLinearLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        mUserTicketRv.setLayoutManager(mLinearLayoutManager);
        // A transparent 16.32 dp divider acts as a gap between ticket rows.
        mUserTicketRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(DimensionUtils.dip2px(this, 16.32f))
                .color(Color.TRANSPARENT)
                .build());
        mUserTicketAdapter = new UserTicketAdapter(mUserTicketRv, this);
        mUserTicketAdapter.setDayRouteTicketInfo(mDayRouteTicketInfo);
        // A view cache of size 0 keeps no bound rows off screen, so the adapter rebinds each row
        // when it scrolls back in.
        mUserTicketRv.setItemViewCacheSize(0);
        // When a scroll settles, the most visible row is selected and snapped to the top where the list can move.
        mUserTicketRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public static final String TAG = "OnScrollListener";

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.d(TAG, "onScrollStateChanged: state:SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.d(TAG, "onScrollStateChanged: SCROLL_STATE_IDLE");
                        // Only a settled (idle) scroll changes the selection; dragging and
                        // settling just log.
                        findMaxVisibleChild();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.d(TAG, "onScrollStateChanged: SCROLL_STATE_SETTLING");
                        break;
                    default:
                        Log.d(TAG, "onScrollStateChanged: default");
                }
            }

            /**
             * Selects the child with the largest visible height and snaps the list to it.
             */
            private void findMaxVisibleChild() {
                // Counts attached child views, not adapter items, so the loop covers only rows
                // currently laid out.
                int childCount = mLinearLayoutManager.getChildCount();
                Log.d(TAG, "findMaxVisibleChild: childCount:" + childCount);
                int maxVisiableChildIndex = -1;
                int maxVisiableHeight = -1;
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View child = mLinearLayoutManager.getChildAt(childIndex);
                    Rect bounds = new Rect();
                    // Fills bounds with the child's visible part in window coordinates.
                    child.getGlobalVisibleRect(bounds);
                    // Rows whose visible rect ends at or above the window top are skipped.
                    if (bounds.bottom > 0) {
                        int visiableHeight = bounds.bottom - bounds.top;
                        Log.d(TAG, "findMaxVisibleChild: childIndex:" + childIndex + "  bottom:" + bounds.bottom + "  top:" +
                                bounds.top + "  visiableHeight:" + visiableHeight);
                        // With >=, a tie goes to the later child: two rows each 300 px visible
                        // select the second.
                        if (visiableHeight >= maxVisiableHeight) {
                            maxVisiableChildIndex = childIndex;
                            maxVisiableHeight = visiableHeight;
                        }
                    }
                }
                Log.d(TAG, "findMaxVisibleChild: maxVisiableChildIndex:" + maxVisiableChildIndex);

                if (maxVisiableChildIndex != -1) {
                    View maxVisiableChild = mLinearLayoutManager.getChildAt(maxVisiableChildIndex);
                    // Converts the child index to an adapter position, which is what the adapter
                    // and the scroll calls expect.
                    int childAdapterPosition = mUserTicketRv.getChildAdapterPosition(maxVisiableChild);
                    Log.d(TAG, "findMaxVisibleChild: childAdapterPosition:" + childAdapterPosition);
                    mUserTicketAdapter.setSelectItem(childAdapterPosition);
                    // No snap when the row is at the top already or the list can't move that way (the
                    // last row at the list's end): that scroll would stop at once and snap again.
                    int snapBy = mLinearLayoutManager.getDecoratedTop(maxVisiableChild) - mUserTicketRv.getPaddingTop();
                    if (snapBy != 0 && mUserTicketRv.canScrollVertically(snapBy)) {
                        mUserTicketRv.smoothScrollToPosition(childAdapterPosition);
                    }
                    currentSelectIndex = childAdapterPosition;

                    // On the last ticket the button shows the back-to-top icon, matching the wrap
                    // to position 0 in onIvScrollClick.
                    if (childAdapterPosition == mUserTicketAdapter.getItemCount() - 1) {
                        mIvScoll.setImageResource(R.drawable.icon_top_item);
                    }else {
                        mIvScoll.setImageResource(R.drawable.icon_next_item);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mUserTicketAdapter.setOnItemEventListener(new UserTicketAdapter.OnItemEventListener() {

            @Override
            public void onUnlock(PrintTicket ticketPrintEntity) {
                // Read fresh on every unlock, so a choice stored by the dialog applies from the
                // next tap.
                SharedPreferences preferences = getSharedPreferences("ydbus", Context.MODE_PRIVATE);
                mShouldShowOpenWarm = preferences.getBoolean(SHOULD_SHOW_OPEN_TICKET, true);
                String userId = preferences.getString(OPEN_TICKET_WARM_USER_ID, "");
                // "-1" marks a logged-out user.
                String currentUserId = "-1";
                if (UserKeeper.getInstance().isLogin()) {
                    currentUserId = UserKeeper.getInstance().getUserId();
                }
                // The direct open is taken only when the warning was turned off by this same user.
                // With the flag false and stored id "42", user "42" opens at once; user "7" goes
                // through the check and dialog.
                if (mShouldShowOpenWarm || !currentUserId.equals(userId)) {
                    getPresenter().checkCanOpenTicket(ticketPrintEntity.ticketPrintId);
                } else {
                    showProgress();
                    getPresenter().openTicket(ticketPrintEntity.ticketPrintId);
                }
            }

            @Override
            public void onItemClick(int position) {
                // Tapping a row scrolls it to the top through TopSnappedSmoothScroller.
                mUserTicketRv.smoothScrollToPosition(position);
            }

            @Override
            public void onSlideStart() {

            }

            @Override
            public void onShareQRCodeClick(Bitmap qrBitmap) {
                // Removes three share targets by their labels, then shares the QR bitmap with
                // share type 2.
                SocialShareDialog dialog = new SocialShareDialog(UserRouteTicketActivity.this);
                dialog.remove("朋友圈");
                dialog.remove("QQ");
                dialog.remove("复制链接");
                ShareModel shareModel = new ShareModel();
                shareModel.setBitmap(qrBitmap);
                shareModel.setShareType(2);
                dialog.setShareModel(shareModel);
                dialog.show();
            }
        });

        // The adapter is attached after its listeners are set. Tickets load only when at least one
        // id is present; with neither, the list stays empty.
        mUserTicketRv.setAdapter(mUserTicketAdapter);
        if (ValidateUtils.isNotEmptyText(mTicketPrintId) || ValidateUtils.isNotEmptyText(mLinePlanId)) {
            getPresenter().getValidTicket(mLinePlanId, mTicketPrintId);
        }
    }

    @Override
    public void onOpenTicketSuccess(PrintTicket ticketPrintEntity) {
        mUserTicketAdapter.notifyOpenTicketSuccess(ticketPrintEntity);
    }

    @Override
    public void onCheckTicketSuccess(@NonNull boolean canOpenTicket, @Nullable String openTime,
                                     final String ticketPrintId) {
        // The checkbox sets mShouldShowOpenWarm; confirming stores it under the current user, whom
        // onUnlock then opens tickets for without this warning.
        if (canOpenTicket) {
            // Reset to true on each dialog, so confirming with the box unchecked stores true and
            // keeps the warning on.
            mShouldShowOpenWarm = true;
            new MaterialDialog.Builder(this)
                    .title(R.string.tips)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // apply() writes asynchronously, and openTicket is requested right
                            // after without waiting for it.
                            getSharedPreferences("ydbus", Context.MODE_PRIVATE).edit()
                                    .putBoolean(SHOULD_SHOW_OPEN_TICKET, mShouldShowOpenWarm)
                                    .putString(OPEN_TICKET_WARM_USER_ID, UserKeeper.getInstance().getUserId()).apply();
                            showProgress();
                            getPresenter().openTicket(ticketPrintId);
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancelling hands the ticket id back to the adapter's failure path.
                            mUserTicketAdapter.onOpenTicketFail(ticketPrintId);
                            dialog.dismiss();
                        }
                    })
                    .content(R.string.open_ticket_will_not_refund)
                    .checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mShouldShowOpenWarm = !isChecked;
                        }
                    })
                    .cancelable(false)
                    .show();
        } else if (ValidateUtils.isNotEmptyText(openTime)) {
            // A ticket that can't be opened yet but has an open time gets the forbidden dialog
            // with that time. Otherwise it goes to the plain failure path.
            onOpenTicketForbidden(openTime, ticketPrintId);
        } else {
            mUserTicketAdapter.onOpenTicketFail(ticketPrintId);
        }
    }

    @Override
    public void onCheckTicketFailre(String ticketPrintId, String errorMessage) {
        // Shows the server's message and returns the ticket to the adapter's failure path.
        toastMessage(errorMessage);
        mUserTicketAdapter.onOpenTicketFail(ticketPrintId);
    }

    @Override
    public void onOpenTicketFail(String ticketPrintId) {
        toastMessage(R.string.open_ticket_fail);
        mUserTicketAdapter.onOpenTicketFail(ticketPrintId);
    }

    /**
     * The listener passed to showClose(...) hands the ticket id back to the adapter through
     * onOpenTicketFail.
     */
    @Override
    public void onOpenTicketForbidden(final PrintTicket ticketPrintEntity) {
        // The confirm button only dismisses; the message is filled with the ticket's openCodeTime.
        CenterDialog.create(this, true, getString(R.string.tips),
                getString(R.string.can_not_open_ticket_now, ticketPrintEntity
                        .openCodeTime), getString(R.string.confirm), (dialogPlus, view) -> dialogPlus.dismiss(), null, null)
                .show().showClose((dialogPlus, view) -> {
            mUserTicketAdapter.onOpenTicketFail(ticketPrintEntity.ticketPrintId);
        });
    }

    /**
     * Overload for a raw open time, used by onCheckTicketSuccess when the check returns a time
     * instead of a ticket.
     */
    public void onOpenTicketForbidden(final String openTime, final String ticketPrintId) {
        CenterDialog.create(this, true, getString(R.string.tips),
                getString(R.string.can_not_open_ticket_now, openTime), getString(R.string.confirm),
                (dialogPlus, view) -> dialogPlus.dismiss(), null, null)
                .show().showClose((dialogPlus, view) -> {
            mUserTicketAdapter.onOpenTicketFail(ticketPrintId);
        });
    }

    @Override
    public void onValidTicketLoad(List<PrintTicket> ticketPrintEntityList) {
        // The content state is shown even for an empty list. An empty list leaves the adapter
        // untouched and starts no token polling.
        showContent();
        if (ValidateUtils.isNotEmptyList(ticketPrintEntityList)) {
            mUserTicketAdapter.setPrintTickets(ticketPrintEntityList);
            startCheckTokenTask();
            // With fewer than two tickets there is nowhere to step to, so the scroll button is
            // hidden.
            if (ticketPrintEntityList.size()<2){
                mIvScoll.setVisibility(View.GONE);
            }else {
                mIvScoll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes any pending task before replacing it, so at most one check is queued from here. 15 *
     * 1000 ms is 15 s.
     */
    private void startCheckTokenTask() {
        hasStartTask = true;
        mDelayHandler.removeCallbacks(mCheckTokenTask);
        mCheckTokenTask = new CheckTokenTask();
        mDelayHandler.postDelayed(mCheckTokenTask, 15 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        // Cancels the pending check but keeps hasStartTask, so onResume can restart polling.
        mDelayHandler.removeCallbacks(mCheckTokenTask);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //attach view to StateView
        mStateView.attachContentView(mUserTicketRv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        // Polling resumes only after a ticket load has started it; the task is created if it was
        // never made.
        if (hasStartTask) {
            if (mCheckTokenTask == null) {
                mCheckTokenTask = new CheckTokenTask();
            }
            mDelayHandler.postDelayed(mCheckTokenTask, 15 * 1000);
        }

    }

    @Override
    public void onValidTicketFailed(String errorMessage) {
        toastMessage(errorMessage);
        // A failed load closes the screen after the toast.
        finish();
    }

    @Override
    public void onCheckTokenSuccess() {
        // While paused the chain stops here; onResume restarts it.
        if (!mIsResumed) {
            return;
        }
        if (mCheckTokenTask == null) {
            mCheckTokenTask = new CheckTokenTask();
        }
        // Removing before posting keeps a single pending check.
        mDelayHandler.removeCallbacks(mCheckTokenTask);
        mDelayHandler.postDelayed(mCheckTokenTask, 15 * 1000);
    }

    @Override
    public void onCheckTokenAPIError() {
        // An API error keeps polling on the same 15 s schedule as a success.
        onCheckTokenSuccess();
    }

    @OnClick(R.id.user_ticket_iv_scroll)
    public void onIvScrollClick() {
        // Steps to the next ticket and wraps around: with 3 tickets, index 2 scrolls to 0 and
        // index 0 scrolls to 1.
        if (currentSelectIndex == mUserTicketAdapter.getItemCount()-1) {
            mUserTicketRv.smoothScrollToPosition(0);
        } else {
            mUserTicketRv.smoothScrollToPosition(currentSelectIndex+1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks location access and requests a fix on every start, including a return from
        // another screen.
        requestLocationWithCheck();
    }

    @Override
    protected void onRetryClick() {
        // Reloads with the same ids read at creation.
        getPresenter().getValidTicket(mLinePlanId, mTicketPrintId);
    }

    @Override
    @NonNull
    public UserRouterTicketPresenter<UserRouteTicketView> createPresenter() {
        // The presenter gets the lifecycle provider and the base class's handler.
        return new UserRouterTicketPresenter<>(mLifecycleProvider, getHandler());
    }

    /**
     * Each run asks for one token check; the next run is scheduled only by the callbacks or by
     * onResume.
     */
    private class CheckTokenTask implements Runnable {

        @Override
        public void run() {
            getPresenter().checkToken();
        }
    }

    /**
     * Routes every smooth scroll through TopSnappedSmoothScroller, so row taps, the scroll button
     * and the snap after a settled scroll all end with the target at the top.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            TopSnappedSmoothScroller smoothScroller =
                    new TopSnappedSmoothScroller(recyclerView.getContext());
            // The RecyclerView.State argument is not used; only the target position matters.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * SNAP_TO_START aligns the target's top with the list's top, whichever direction the
         * scroll goes.
         */
        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from the enclosing layout manager.
                return LinearLayoutManagerWithSmoothScroller.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        // After the base class's handling, asks LocationService for a location on behalf of this
        // activity.
        LocationService.requestLocation(this, UserRouteTicketActivity.class, true, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request LOGIN_FOR_TOKEN_ERROR, OK reloads the tickets and cancel posts
        // CancelLoginEvent on the default bus.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                onRetryClick();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                BusProvider.getDefaultBus().post(new CancelLoginEvent());
            }
        }
    }

    private IWXAPI msgApi;

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int size = DimensionUtils.dip2px(this, 131.52f);
        Bitmap bitmap = Bitmap.createBitmap(size, size,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }


    @Subscribe
    public void onWXShareEvent(WXShareEvent event) {
        // Any value other than ERR_OK, including a cancel, shows the failure toast.
        if(event.getBaseResp().errCode == BaseResp.ErrCode.ERR_OK){
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
    }
    private String getLineModelLabel(PrintTicket ticketPrintEntity) {
        if ("express".equals(ticketPrintEntity.lineModel)) {
            return getString(R.string.label_line_type_express);
        }else if ("quality".equals(ticketPrintEntity.lineModel)) {
            return getString(R.string.label_line_type_quality);
        } else if ("shuttle".equals(ticketPrintEntity.lineModel)) {
            return getString(R.string.label_line_type_shuttle);
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued check so no presenter call runs after the activity is destroyed.
        mDelayHandler.removeCallbacks(mCheckTokenTask);
    }
}
