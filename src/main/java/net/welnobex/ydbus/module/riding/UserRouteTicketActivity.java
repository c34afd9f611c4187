/*
 * Shows a user's printed tickets in a vertical list, loaded through a riding presenter by ticket
 * id or line plan id, and lets the user unlock a ticket or share its QR code. When a scroll comes
 * to rest, the list snaps to the most visible ticket and marks it selected in the adapter. The
 * floating button then steps to the next ticket, or wraps to the first from the last. Unlocking
 * can pass through a warning dialog whose opt-out is stored per user in shared preferences. Once
 * tickets arrive, a refresh task is posted 15 seconds out and is cancelled on pause or destroy.
 */
package net.welnobex.ydbus.module.riding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.riding.presenter.RidingPresenter;
import net.welnobex.ydbus.module.riding.adapter.UserTicketAdapter;
import net.welnobex.ydbus.module.riding.view.RidingView;

import org.greenrobot.eventbus.Subscribe;

public class UserRouteTicketActivity extends BaseMvpActivity implements RidingView {
    @Bind(R.id.user_ticket_rv)
    RecyclerView mUserTicketRv;

    /**
     * Created in setupRecyclerView and given the listener before it is attached. It holds the
     * tickets, the selected position and each ticket's unlock state.
     */
    private UserTicketAdapter ticketAdapter;
    /**
     * Either id may be null, but loading needs at least one of them non-empty. Both survive
     * recreation through onSaveInstanceState.
     */
    private String ticketId;

    /**
     * Created with the activity on its thread, so refreshRunnable runs there after its delay.
     */
    private Handler handler = new Handler();
    /**
     * Every path that posts this task first removes the pending one, so those paths never queue
     * two refreshes at once.
     */
    private RefreshTask refreshRunnable;
    /**
     * Set when tickets first arrive and never cleared, so each later onResume reposts the refresh.
     */
    private boolean autoRefresh = false;
    /**
     * Tracks onResume and onPause so scheduleRefresh queues nothing while the screen is paused.
     */
    private boolean resumed = false;

    private String linePlanId;
    /**
     * Read from preferences on each unlock. showWarningDialog resets it to true and its checkbox
     * flips it before it is saved.
     */
    private boolean shouldShowOpenTicket;
    @Bind(R.id.user_ticket_iv_scroll)
    ImageView mIvScoll;

    /**
     * Every presenter call below casts getPresenter() to RidingPresenter, which relies on this
     * returning one.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra key is the same one that restoreStateAndLoad reads and onSaveInstanceState writes.
     */
    public static void launchByTicketId(Context context, String ticketId) {
        Intent intent = new Intent(context, UserRouteTicketActivity.class);
        intent.putExtra("extra_ticket_id", ticketId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a line plan instead of a single ticket, using the second extra key.
     */
    public static void launchByLinePlanId(Context context, String linePlanId) {
        Intent intent = new Intent(context, UserRouteTicketActivity.class);
        intent.putExtra("extra_line_plan_id", linePlanId);
        context.startActivity(intent);
    }

    public RidingPresenter<RidingView> newPresenter() {
        return new RidingPresenter<>();
    }

    /**
     * Adapter position of the ticket last snapped to, from which the scroll button steps. It
     * starts at 0 and changes only when a scroll comes to rest.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_route_ticket);
        // Binding must come before setupRecyclerView, which uses mUserTicketRv and mIvScoll.
        ButterKnife.bind(this);

        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending refresh so it cannot run after the screen is gone.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Kept as a field so the scroll listener can read the attached children in layout order.
     */
    private LinearLayoutManagerWithSmoothScroller layoutManager;

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        mUserTicketRv.setLayoutManager(layoutManager);
        // A transparent divider 16.32 dp high acts as spacing between tickets.
        mUserTicketRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(DensityUtils.dp2px(this, 16.32f)).color(Color.TRANSPARENT).build());
        ticketAdapter = new UserTicketAdapter(mUserTicketRv);
        // With no cache of off-screen rows, a row that scrolls back into view goes through the
        // adapter's bind again.
        mUserTicketRv.setItemViewCacheSize(0);
        mUserTicketRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state does anything; the other cases just log.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.d("OnScrollListener", "onScrollStateChanged: SCROLL_STATE_IDLE");
                        findMaxVisibleChild();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.d("OnScrollListener", "onScrollStateChanged: state:SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.d("OnScrollListener", "onScrollStateChanged: SCROLL_STATE_SETTLING");
                        break;
                    default:
                        Log.d("OnScrollListener", "onScrollStateChanged: default");
                        break;
                }
            }

            // Selects the child with the largest visible height and scrolls it into place.
            private void findMaxVisibleChild() {
                int childCount = layoutManager.getChildCount();

                Log.d("OnScrollListener", "findMaxVisibleChild: childCount:" + childCount);
                // -1 means no candidate yet. Because the test is >=, even a row with zero visible
                // height can replace it.
                int maxVisiableHeight = -1;
                int maxVisiableChildIndex = -1;
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    Rect rect = new Rect();
                    child.getGlobalVisibleRect(rect);
                    // A child whose visible rectangle ends at or above the top of the screen is
                    // not a candidate.
                    if (rect.bottom > 0) {
                        int visiableHeight = rect.bottom - rect.top;
                        Log.d("OnScrollListener", "findMaxVisibleChild: childIndex:"+i+"  bottom:" + rect.bottom + "  top:" + rect.top + "  visiableHeight:" + visiableHeight);
                        // With >=, a later child wins ties: if rows 0 and 1 each show 400 px, row
                        // 1 is chosen.
                        if (visiableHeight >= maxVisiableHeight) {
                            maxVisiableHeight = visiableHeight;
                            maxVisiableChildIndex = i;
                        }
                    }
                }
                Log.d("OnScrollListener", "findMaxVisibleChild: maxVisiableChildIndex:" + maxVisiableChildIndex);
                if (maxVisiableChildIndex != -1) {
                    View maxVisiableChild = layoutManager.getChildAt(maxVisiableChildIndex);
                    // Layout index and adapter position differ once rows have scrolled off, so the
                    // position is looked up from the view itself.
                    int childAdapterPosition = mUserTicketRv.getChildAdapterPosition(maxVisiableChild);
                    Log.d("OnScrollListener", "findMaxVisibleChild: childAdapterPosition:" + childAdapterPosition);
                    ticketAdapter.setSelectedPosition(childAdapterPosition);
                    // No snap when the row is at the top already or the list can't move that way (the
                    // last row at the list's end): that scroll would stop at once and snap again.
                    int snapBy = layoutManager.getDecoratedTop(maxVisiableChild) - mUserTicketRv.getPaddingTop();
                    if (snapBy != 0 && mUserTicketRv.canScrollVertically(snapBy)) {
                        mUserTicketRv.smoothScrollToPosition(childAdapterPosition);
                    }
                    // Recorded even when no snap happens, so the button always steps from the row
                    // just selected.
                    currentPosition = childAdapterPosition;
                    // On the last ticket the button shows the top icon, since a click there wraps
                    // to position 0.
                    if (childAdapterPosition == ticketAdapter.getItemCount() - 1)
                        mIvScoll.setImageResource(R.mipmap.icon_top_item);
                    else {
                        mIvScoll.setImageResource(R.mipmap.icon_next_item);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ticketAdapter.setListener(new UserTicketAdapter.OnTicketActionListener() {
            @Override
            public void onUnlockStart() {

            }

            @Override
            public void onTicketUnlocked(final PrintTicket ticket) {
                // Preferences are read on every unlock, so a choice saved in the warning dialog
                // applies from the next unlock on.
                SharedPreferences sp = getSharedPreferences("ydbus", MODE_PRIVATE);
                shouldShowOpenTicket = sp.getBoolean("should_show_open_ticket", true);
                String warmUserId = sp.getString("open_ticket_warm_user_id", "");
                //当前用户是不是不需要在显示提示框的用户）
                String currentUserId = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : "-1";
                // The warning check is skipped only if the stored flag is false and the stored
                // user id matches. For example, flag false with stored id 42 opens directly for
                // user 42 but checks for user 7. A logged-out user is "-1" here.
                if (shouldShowOpenTicket || !currentUserId.equals(warmUserId)) {
                    ((RidingPresenter) getPresenter()).checkOpenTicket(ticket.ticketPrintId);
                } else {
                    // This direct path shows progress before opening, as the warning dialog's
                    // confirm button does.
                    showProgress();
                    ((RidingPresenter) getPresenter()).openTicket(ticket.ticketPrintId);
                }
            }

            @Override
            public void onItemClick(int position) {
                // The custom layout manager snaps the row to the top, and the idle callback then
                // selects it and updates currentPosition.
                mUserTicketRv.smoothScrollToPosition(position);
            }

            @Override
            public void onQrCodeShare(final Bitmap qrBitmap) {
                // Three checks run in turn: the app is installed, the app id registers, and the
                // installed API level meets the SDK's. Each failure shows its own toast.
                if (wxApi.isWXAppInstalled()) {
                    if (wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
                        if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WXImageObject imageObject = new WXImageObject(qrBitmap);
                                    WXMediaMessage msg = new WXMediaMessage();
                                    msg.mediaObject = imageObject;
                                    // A 150x150 scaled copy becomes the thumbnail bytes and is
                                    // recycled only after conversion. The full bitmap stays in the
                                    // image object.
                                    Bitmap thumBmp = Bitmap.createScaledBitmap(qrBitmap, 150, 150, true);
                                    msg.thumbData = BitmapUtils.bmpToByteArray(thumBmp);
                                    thumBmp.recycle();
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The transaction id is the prefix plus the current
                                    // milliseconds.
                                    req.transaction = createTransactionId("webpage");
                                    req.message = msg;
                                    // The session scene sends the image to a chat.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    wxApi.sendReq(req);//发送请求
                                }
                            });
                        } else {
                            toastMessage(R.string.message_is_not_supply_pay);
                        }
                    } else {//注册微信appid，如果返回false说明注册失败
                        toastMessage(R.string.wexin_inside_error);
                    }

                } else {//没有发现安装微信
                    toastMessage(R.string.message_not_install_wechat);
                }
            }
        });
        // The adapter is attached only after its listener is set, so no row can fire callbacks
        // into a null listener.
        mUserTicketRv.setAdapter(ticketAdapter);
    }

    /**
     * Created during field setup with no app id. onQrCodeShare calls registerApp before each
     * share.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    @Subscribe
    public void onWXShareEvent(WXShareEvent event) {
        // Any code other than ERR_OK, including a user cancel, shows the failure toast.
        if (event.getResponse().errCode == BaseResp.ErrCode.ERR_OK) {
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
    }

    /**
     * A null type gives just the milliseconds. With "webpage" at millis 1234 the result is
     * "webpage1234".
     */
    private String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    @OnClick(R.id.user_ticket_iv_scroll)
    public void onIvScrollClick() {
        // With 3 tickets, currentPosition 2 equals 3 - 1 and scrolls to 0, while currentPosition 0
        // scrolls to 1.
        if (currentPosition == ticketAdapter.getItemCount() - 1)
            mUserTicketRv.smoothScrollToPosition(0);
        else {
            mUserTicketRv.smoothScrollToPosition(currentPosition + 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys as the launch extras are used, so restoreStateAndLoad reads saved and
        // launched ids alike.
        if (ticketId != null)
            outState.putString("extra_ticket_id", ticketId);
        if (linePlanId != null)
            outState.putString("extra_line_plan_id", linePlanId);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading runs here, after onCreate has bound the views and built the adapter, so results
        // have a list to reach.
        restoreStateAndLoad(savedInstanceState);
    }

    private void restoreStateAndLoad(Bundle savedInstanceState) {
        // Hands the list to the base class's state view, which showContent and the retry flow rely
        // on.
        mStateView.attachContentView(mUserTicketRv);
        // Saved values take priority. Each id falls back to the intent on its own only when it is
        // still empty.
        if (savedInstanceState != null) {
            ticketId = savedInstanceState.getString("extra_ticket_id");
            linePlanId = savedInstanceState.getString("extra_line_plan_id");
        }
        if (StringUtils.isEmpty(ticketId)) {
            ticketId = getIntent().getStringExtra("extra_ticket_id");
        }

        if (StringUtils.isEmpty(linePlanId)) {
            linePlanId = getIntent().getStringExtra("extra_line_plan_id");
        }

        // Both ids are passed even if one is null or empty. With neither present, nothing loads.
        if (StringUtils.isNotEmpty(ticketId) || StringUtils.isNotEmpty(linePlanId)) {
            ((RidingPresenter) getPresenter()).loadTickets(linePlanId, ticketId);
        }
    }

    /**
     * Retries with whatever ids were last restored. onActivityResult also uses this after a
     * successful login.
     */
    @Override
    protected void onRetryClick() {
        ((RidingPresenter) getPresenter()).loadTickets(linePlanId, ticketId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed first makes any scheduleRefresh call during the pause a no-op.
        resumed = false;
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Before any tickets arrive autoRefresh is false, so resuming posts nothing.
        if (autoRefresh) {
            if (refreshRunnable == null) {
                refreshRunnable = new RefreshTask();
            }
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 15000L);
        }
    }

    // Periodically asks the presenter to refresh the tickets.
    private class RefreshTask implements Runnable {
        /**
         * Each post runs once. Another round needs scheduleRefresh, resumeRefresh, onResume or
         * startAutoRefresh.
         */
        @Override
        public void run() {
            ((RidingPresenter) getPresenter()).refreshTickets();
        }
    }

    /**
     * Each call from showTickets restarts the 15-second countdown with a fresh task. Unlike
     * scheduleRefresh, it does not check resumed.
     */
    private void startAutoRefresh() {
        autoRefresh = true;
        handler.removeCallbacks(refreshRunnable);
        refreshRunnable = new RefreshTask();
        handler.postDelayed(refreshRunnable, 15000L);
    }

    @Override
    public void scheduleRefresh() {
        // When paused, the request is dropped rather than queued. onResume posts again because
        // autoRefresh is set by then.
        if (!resumed) {
            return;
        }
        if (refreshRunnable == null) {
            refreshRunnable = new RefreshTask();
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 15000L);
    }

    @Override
    public void resumeRefresh() {
        // Behaves exactly like scheduleRefresh, including the resumed check.
        scheduleRefresh();
    }

    @Override
    public void showTickets(List<PrintTicket> tickets) {
        // The content view is shown even for an empty or null list. In that case the adapter keeps
        // its old tickets and auto refresh does not start.
        showContent();
        if (StringUtils.isNotEmptyList(tickets)) {
            ticketAdapter.setTickets(tickets);
            startAutoRefresh();
            // A single ticket hides the scroll button because there is nothing to step to.
            if (tickets.size() < 2) {
                mIvScoll.setVisibility(View.GONE);
            } else {
                mIvScoll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void addTicket(PrintTicket ticket) {
        // Updates one ticket in the adapter without reloading the list or touching the refresh
        // timer.
        ticketAdapter.updateTicket(ticket);
    }

    @Override
    public void showOpenTicketError(String ticketPrintId) {
        // The ticket's unlock state is reset by its print id after the toast.
        toastMessage(R.string.open_ticket_fail);
        ticketAdapter.resetUnlockState(ticketPrintId);
    }

    @Override
    public void showCannotOpenTicketDialog(final PrintTicket ticket) {
        // The dismiss listener runs on every way the dialog closes, including the confirm button,
        // so the unlock state is always reset.
        new MaterialDialog.Builder(UserRouteTicketActivity.this)
                .title(R.string.tips)
                .autoDismiss(true)
                .content(R.string.can_not_open_ticket_now, ticket.openCodeTime)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ticketAdapter.resetUnlockState(ticket.ticketPrintId);
                    }
                })
                .show();
    }

    /**
     * Builds the same dialog as showCannotOpenTicketDialog from plain values. showWarningDialog
     * uses it when no warning is needed.
     */
    public void showCannotOpenTimeDialog(String openCodeTime, final String ticketPrintId) {
        new MaterialDialog.Builder(UserRouteTicketActivity.this)
                .title(R.string.tips)
                .autoDismiss(true)
                .content(R.string.can_not_open_ticket_now, openCodeTime)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ticketAdapter.resetUnlockState(ticketPrintId);
                    }
                })
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request code LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads the tickets and
        // RESULT_CANCELED broadcasts AlterCancelEvent. Other results are ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                onRetryClick();
            } else if (resultCode == RESULT_CANCELED) {
                EventBus.getInstance().post(new AlterCancelEvent());
            }
        }
    }

    @Override
    public void showWarningDialog(boolean shouldShowWarning, String openCodeTime, final String ticketPrintId) {
        // Only a warning that should be shown builds the dialog. Otherwise the open time decides
        // what happens.
        if (shouldShowWarning) {
            // Reset to true so the saved value matches the checkbox, which starts unticked.
            shouldShowOpenTicket = true;

            new MaterialDialog.Builder(UserRouteTicketActivity.this)
                    .title(R.string.tips)
                    .positiveText(R.string.i_have_know_about_that)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            SharedPreferences.Editor editor = getSharedPreferences("ydbus", MODE_PRIVATE).edit();
                            // Saves shouldShowOpenTicket as last set: by the checkbox if toggled,
                            // otherwise true, matching the unticked checkbox. It is stored with the
                            // current user id so the choice applies only to that user.
                            editor.putBoolean("should_show_open_ticket", shouldShowOpenTicket);
                            editor.putString("open_ticket_warm_user_id", UserManager.getInstance().getUserId());
                            editor.apply();
                            // Progress shows before the open request, as in the direct path of
                            // onTicketUnlocked.
                            showProgress();
                            ((RidingPresenter) getPresenter()).openTicket(ticketPrintId);
                            dialog.dismiss();
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancelling resets the unlock state and sends no open request.
                            ticketAdapter.resetUnlockState(ticketPrintId);
                            dialog.dismiss();
                        }
                    })
                    .content(R.string.open_ticket_will_not_refund)
                    .checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            shouldShowOpenTicket = !isChecked;
                        }
                    })
                    .autoDismiss(false)
                    .show();
        } else {
            // An empty open time shows no dialog.
            if (StringUtils.isNotEmpty(openCodeTime)) {
                showCannotOpenTimeDialog(openCodeTime, ticketPrintId);
            }
        }
    }

    /**
     * Replaces the default smooth scroll so every scroll to a position, whether from a click, the
     * button or a snap, lines the target up with the top.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            // Vertical and not reversed. A scroll toward higher positions moves down.
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                      int position) {
            // A new scroller is made for each request, since the base class takes one scroller per
            // scroll.
            PositionSmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        // Snaps the target item to the top of the list.
        private class PositionSmoothScroller extends LinearSmoothScroller {

            public PositionSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer manager, which derives the direction from orientation and
                // the current first position.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // The target's top edge lines up with the list's top.
                return SNAP_TO_START;
            }
        }
    }
}
