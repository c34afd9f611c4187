/*
 * Shows the user's routes followed by a paged list of wish lines, and lets each wish line be
 * shared to WeChat. Loading runs as a chain: loadRoutes leads to showRoutes, which sets the routes
 * and asks the presenter for the first ten wish lines, and showWishLines then replaces or extends
 * that list. Scrolling near the end asks for the next page, offset by the count already in the
 * adapter. The flags hasMore, requesting and loadingMore are shared between the scroll listener
 * and the view callbacks. Together they decide whether another page may be requested and whether a
 * result replaces or appends. Share results are handled by a bus subscriber that toasts the
 * outcome and closes the dialog.
 */
package net.welnobex.ydbus.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.common.event.WxShareEvent;
import net.welnobex.ydbus.listener.EndlessScrollListener;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.BitmapUtils;
import net.welnobex.ydbus.utils.DensityUtils;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.ApplyNewRouteActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.user.adapter.UserRouteAdapter;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.UserView;

import org.greenrobot.eventbus.Subscribe;

public class UserRoutesActivity extends BaseMvpActivity implements UserView {
    @Bind(R.id.userRoutesRecyclerView)
    RecyclerView userRoutesRecyclerView;
    @Bind(R.id.user_route_refresh)
    SwipeRefreshLayout mRefreshLayout;
    private UserRouteAdapter routeAdapter;
    /**
     * True when the last wish-line page came back full, so scrolling may ask for another page; it
     * is also set after an error so the next scroll retries.
     */
    private boolean hasMore;
    /**
     * Set while a wish-line request is open; it stops the scroll listener from sending a second
     * request until a result, error or content callback clears it.
     */
    private boolean requesting;
    /**
     * Marks the open wish-line request as a later page, so its result is appended and a failure
     * does not swap the screen for the error view.
     */
    private boolean loadingMore;
    /**
     * Accumulated wish lines handed to the adapter; the first page replaces it and later pages
     * extend it in place.
     */
    private List<WishLine> wishLines;
    /**
     * Holds the most recent share dialog so the share-result handler can close it.
     */
    private Dialog shareDialog;
    /**
     * Created with the activity instance; registerApp is called on it before each share.
     */
    final IWXAPI wxApi =  WXAPIFactory.createWXAPI(this, null);

    @Override
    public BasePresenter createPresenter() {
        return newRoutePresenter();
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP means that when this screen is already on top, the existing
     * instance gets onNewIntent, which reloads routes, instead of a second copy starting.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserRoutesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public UserPresenter<UserView> newRoutePresenter() {
        return new UserPresenter<UserView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder finds the views in
        // it, and setupViews needs the bound fields.
        setContentView(R.layout.activity_user_routes);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }

    protected void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        userRoutesRecyclerView.setLayoutManager(manager);
        // Spaces rows 6.72 dp apart; color 0 is fully transparent, so the divider is only a gap.
        userRoutesRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(DensityUtils.dp2px(this, 6.72F)).color(0).build());
        routeAdapter = new UserRouteAdapter();
        userRoutesRecyclerView.setAdapter(routeAdapter);
        userRoutesRecyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Example: with 10 wish lines shown and a full last page, this asks for offset 10
                // and count 10; while that request is open, further scroll events do nothing.
                if (hasMore && !requesting) {
                    loadingMore = true;
                    ((UserPresenter) getPresenter()).loadWishLines(routeAdapter.getWishLineCount(), 10);
                    requesting = true;
                }
            }
        });
        routeAdapter.setListener(new UserRouteAdapter.RouteActionListener() {
            @Override
            public void onAddClick() {
                ApplyNewRouteActivity.start(UserRoutesActivity.this);
            }

            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.startById(UserRoutesActivity.this, route.routeId, route.lineType);
            }

            @Override
            public void onBuyClick(Route route) {
                BuyTicketActivity.start(UserRoutesActivity.this,route.routeId);
            }

            @Override
            public void onShareClick(WishLine line) {
                showShareDialog(line);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.new_primary_blue);
        // Pull-to-refresh reloads routes, and the wish lines follow from showRoutes; the spinner
        // stops in showWishLines, showContent or showError.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((UserPresenter) getPresenter()).loadRoutes();
            }
        });
    }

    private void showShareDialog(final WishLine line) {
        View contentView = View.inflate(this, R.layout.popwindow_share, null);
        // Both share targets call shareToWeChat with the same line; 0 selects the timeline and 1 a
        // chat session.
        contentView.findViewById(R.id.popwindow_share_friendship_circle_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(line, 0);
            }
        });
        contentView.findViewById(R.id.popwindow_share_friend_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(line, 1);
            }
        });
        // A new dialog is built on every call and replaces the reference in shareDialog.
        shareDialog = new Dialog(this, R.style.BottomDialog);
        shareDialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareDialog.setContentView(contentView, params);
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            // Setting y to the full display height pushes the full-width, content-high window down
            // to the bottom edge.
            lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            shareDialog.onWindowAttributesChanged(lp);
        }
        shareDialog.show();
    }

    /**
     * Sends the line's page link, title and description as a web-page message after three checks
     * in order: the app is installed, registration succeeds, and its supported API level is at
     * least the SDK's; each failing check shows its own toast and sends nothing.
     */
    private void shareToWeChat(WishLine line, int state) {
//微信分享网页链接
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER")) {
                if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
//设定分享的页面链接
                    webpageObject.webpageUrl = line.webPageUrl;
                    WXMediaMessage message = new WXMediaMessage(webpageObject);
                    message.title = line.webPageTitle;
                    message.description = line.webPageDescribe;
                    Bitmap thumb = null;
                    // The thumbnail comes from the img_share.png asset; if opening or reading it
                    // throws IOException, the img_share mipmap is decoded instead.
                    try {
                        AssetManager assetManager = getAssets();
                        InputStream is = assetManager.open("img_share.png");
                        thumb = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        thumb = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.img_share);
                    }
                    message.thumbData = BitmapUtils.bitmapToBytes(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createTransaction("webpage");
                    req.message = message;
                    // State 1 targets a chat session and state 0 the timeline, matching the two
                    // dialog buttons.
                    if (state == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (state == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                } else {
                    toastMessage(R.string.message_is_not_supply_pay);
                }
            } else {
                toastMessage(R.string.wexin_inside_error);
            }
        } else {
            toastMessage(R.string.message_not_install_wechat);
        }
    }

    /**
     * Builds a request id from the type and the current time in milliseconds, such as "webpage"
     * followed by the millisecond count; a null type yields only the count.
     */
    private String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Receives the share response from the event bus. ERR_OK counts as success and any other
     * code as failure. Either way the share dialog is closed if it is still showing.
     */
    @Subscribe
    public void onWXShareEvent(WxShareEvent event) {
        if (event.getResp().errCode == BaseResp.ErrCode.ERR_OK) {
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The state view must wrap the list before the first load so that loading, empty and error
        // states can take its place.
        mStateView.attachContentView(userRoutesRecyclerView);
        ((UserPresenter) getPresenter()).loadRoutes();
    }

    @Override
    public void showRoutes(List<Route> routes) {
        // Routes arrive first; then wish lines restart at page one, and clearing loadingMore makes
        // that page replace the list rather than append to it.
        routeAdapter.setRoutes(routes);
        loadingMore = false;
        ((UserPresenter) getPresenter()).loadWishLines(0, 10);
        requesting = true;
    }

    @Override
    public void showWishLines(List<WishLine> lines) {
        // A page of 10 or more means more may follow: for example, 10 lines set hasMore, while 7
        // lines or a null list clear it.
        if (lines != null && lines.size() >= 10) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // The first page replaces the list and later pages are appended to it; if the list or the
        // page is null on a later page, the list stays as it was.
        if (!loadingMore) {
            wishLines = lines;
        } else {
            if (wishLines != null && lines != null) {
                wishLines.addAll(lines);
            }
        }
        routeAdapter.setWishLines(wishLines);
        requesting = false;
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        mRefreshLayout.setRefreshing(false);
        requesting = false;
        // hasMore goes back to true so the next scroll can retry the page; when a later page
        // fails, the list stays and only a first-load failure shows the error view.
        hasMore = true;
        if (!loadingMore) {
            super.showError();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((UserPresenter) getPresenter()).loadRoutes();
    }

    @Override
    public void showContent() {
        super.showContent();
        // Clears the same flags as the other result callbacks so that scrolling and refreshing can
        // request again.
        requesting = false;
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, a cancel closes this screen and OK reloads routes.
        // Other codes are ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                ((UserPresenter) getPresenter()).loadRoutes();
            }
        }
    }

    @Override
    public boolean shouldInterceptProcessDialog() {
        return false;
    }

    @Override
    protected void onRetryClick() {
        // After the base retry handling, the whole chain restarts from routes.
        super.onRetryClick();
        ((UserPresenter) getPresenter()).loadRoutes();
    }
}
