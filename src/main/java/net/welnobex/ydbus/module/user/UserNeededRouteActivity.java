/*
 * Shows the user's wished-for routes in a list that loads ten at a time, refreshes on pull-down
 * and shares a route to WeChat. Pages are requested from the presenter by offset and size and come
 * back through showNeededRoutes. The pull handler, the scroll listener, onPostCreate and
 * showNeededRoutes share the flags loadingMore and canLoadMore, which decide whether a page is
 * appended and whether another may be asked for. A share starts from an adapter callback, opens a
 * bottom dialog, goes through shareWebpage and ends when a WXShareEvent reports the result.
 */
package net.welnobex.ydbus.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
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

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.listener.EndlessScrollListener;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.adapter.UserNeedRouteAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.UserNeededRouteView;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.PtrHeaderUiHandler;

import org.greenrobot.eventbus.Subscribe;

/**
 * 查看用户许愿的线路
 */

public class UserNeededRouteActivity extends BaseMvpActivity implements UserNeededRouteView
{

    private static final String logTag = UserNeededRouteActivity.class.getSimpleName();
    @Bind(R.id.user_address_rv)
    RecyclerView mUserAddressRv;
    @Bind(R.id.user_needed_route_ptr_framelayout)
    PtrFrameLayout       ptrFrameLayout;
    private UserNeedRouteAdapter routeAdapter;

    /**
     * Created in onCreate, once the screen has its context, with a null app id; registration
     * happens in shareWebpage before every send.
     */
    IWXAPI wxApi;
    private Dialog shareDialog;

    private boolean loadingMore = false;//是否正在加载更多
    private boolean canLoadMore = true;//是否可以加载更多

    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    public static void start(Context context)
    {
        Intent starter = new Intent(context, UserNeededRouteActivity.class);
        context.startActivity(starter);
    }

    /**
     * The casts of getPresenter() to UserPresenter elsewhere in this class depend on this
     * returning a UserPresenter.
     */
    public UserPresenter<UserNeededRouteView> newPresenter()
    {
        return new UserPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // The layout must be set before ButterKnife.bind, and bind must run before initPtrFrame
        // and initRecyclerView, because both use the bound fields and would meet null otherwise.
        setContentView(R.layout.activity_user_needed_route);
        ButterKnife.bind(this);
        initPtrFrame();
        initRecyclerView();
    }

    private void initPtrFrame()
    {
        View header = View.inflate(this, R.layout.layout_header, null);
        // The same header view is shown by the frame and passed to PtrHeaderUiHandler as its UI
        // handler.
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new PtrHeaderUiHandler(header));
        ptrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                ((UserPresenter) getPresenter()).loadNeededRoutes(0, 10);
                // Clearing loadingMore makes the reloaded first page replace the list rather than
                // being appended, and setting canLoadMore lets scrolling ask for more again.
                loadingMore = false;
                canLoadMore = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull is allowed only when the list is fully at the top, meaning the first
                // visible row is position 0 and its top is at or below the list's top edge. If row
                // 0 is shown but scrolled up 12 px, top is -12 and the pull is refused. When no
                // view is found for that position, as with an empty list, the pull is allowed.
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mUserAddressRv.getLayoutManager());
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                boolean enable;
                if (linearLayoutManager.findViewByPosition(firstVisibleItemPosition) != null)
                {
                    int top = linearLayoutManager.findViewByPosition(firstVisibleItemPosition).getTop();
                    enable = firstVisibleItemPosition == 0 && top >= 0;
                } else
                {
                    enable = true;
                }
                return enable;
            }
        });
    }

    private void initRecyclerView()
    {
        hideEmptyView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mUserAddressRv.setLayoutManager(layoutManager);
        // Rows are separated by a gap of 6.72 dp converted to pixels; colour 0 is fully
        // transparent in ARGB, so the gap shows the background.
        mUserAddressRv.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                        .size(DensityUtils.dp2px(this, 6.72f))
                        .color(0)
                        .build());
        routeAdapter = new UserNeedRouteAdapter();
        mUserAddressRv.setAdapter(routeAdapter);
        mUserAddressRv.setOnScrollListener(new EndlessScrollListener(layoutManager)
        {
            @Override
            public void onLoadMore()
            {
                // canLoadMore is cleared after the request so further scroll callbacks do not ask
                // for the same page again. A page that arrives, a refresh or onPostCreate sets it
                // true again. The offset is the current item count: with 20 rows shown, the next
                // request is offset 20, size 10.
                if (canLoadMore)
                {
                    loadingMore = true;
                    ((UserPresenter) getPresenter()).loadNeededRoutes(routeAdapter.getItemCount(), 10);
                    canLoadMore = false;
                }
            }
        });
        // Each share tap inflates a new dialog and stores it in shareDialog, so onWXShareEvent can
        // only dismiss the latest one.
        routeAdapter.setOnRouteShareListener(new UserNeedRouteAdapter.OnRouteShareListener()
        {
            @Override
            public void onRouteShare(final WishLine line)
            {
                View shareView = View.inflate(UserNeededRouteActivity.this, R.layout.popwindow_share, null);
                shareView.findViewById(R.id.popwindow_share_friendship_circle_container)
                        .setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Flag 0 selects the timeline scene and flag 1 a chat session, as
                                // mapped in shareWebpage.
                                shareWebpage(line, 0);
                                Log.d(logTag, "onClick: share 0");
                            }
                        });
                shareView.findViewById(R.id.popwindow_share_friend_container).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        shareWebpage(line, 1);
                        Log.d(logTag, "onClick: share 1");
                    }
                });
                shareDialog = new Dialog(UserNeededRouteActivity.this, R.style.BottomDialog);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Window window = shareDialog.getWindow();
                if (window != null)
                {
                    window.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams params = window.getAttributes();

                    params.x = 0;
                    // Setting y to the full display height, with full width and content height,
                    // pins the dialog to the bottom of the screen.
                    params.y = getWindowManager().getDefaultDisplay().getHeight();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    shareDialog.onWindowAttributesChanged(params);
                }
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The share dialog is closed whatever the result.
     */
    @Subscribe
    public void onWXShareEvent(WXShareEvent event)
    {
        // errCode comes from the WeChat response carried by the event. Only ERR_OK counts as
        // success, so a cancel or a denial also shows the failure message.
        if (event.getResp().errCode == BaseResp.ErrCode.ERR_OK)
        {
            toastMessage(R.string.share_success);
        } else
        {
            toastMessage(R.string.share_fail);
        }
        if (shareDialog != null && shareDialog.isShowing())
        {
            shareDialog.dismiss();
        }
    }
    private String buildTransaction(final String type)
    {
        // Joins the type and the current time in milliseconds, so "webpage" gives "webpage"
        // followed by the millisecond count; a null type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareWebpage(WishLine wishLine, int flag)
    {
        // Three checks run in order, each with its own message: WeChat must be installed,
        // registration must succeed, and the installed app's supported API level must be at least
        // the SDK's Build.SDK_INT.
        if (wxApi.isWXAppInstalled())
        {
            // 将该app注册到微信
            if (wxApi.registerApp("YOUR_WECHAT_APP_ID"))
            {
                if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT)
                {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The link, title and description that are shared come straight from the
                    // route.
                    webpage.webpageUrl = wishLine.webPageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = wishLine.webPageTitle;
                    msg.description = wishLine.webPageDescribe;
                    Bitmap thumb;
                    try
                    {
                        // The thumbnail is read from the bundled asset img_share.png. If that
                        // throws IOException, the mipmap image img_share is decoded instead, and
                        // either image is then turned into bytes for thumbData.
                        InputStream open = getAssets().open("img_share.png");
                        thumb = BitmapFactory.decodeStream(open);
                        open.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_share);
                    }
                    msg.thumbData = BitmapUtils.toByteArray(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // Flag 1 targets a chat session and flag 0 the timeline; any other value
                    // leaves scene at the request's default.
                    if (flag == 1)
                    {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (flag == 0)
                    {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                } else
                {
                    toastMessage(R.string.message_is_not_supply_pay);
                }
            } else
            {
                toastMessage(R.string.wexin_inside_error);
            }
        } else
        {
            toastMessage(R.string.message_not_install_wechat);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // The flags are reset and progress is shown before the first request, so the first page
        // replaces the list instead of being appended.
        loadingMore = false;
        canLoadMore = true;
        showProgress();
        // The list is attached to the base class's state view as its content before any data
        // arrives.
        mStateView.attachContentView(mUserAddressRv);
        ((UserPresenter) getPresenter()).loadNeededRoutes(0, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code LOGIN_FOR_TOKEN_ERROR, cancelling closes this screen and success reloads
        // the first page. Other results are ignored.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR)
        {
            if (resultCode == RESULT_CANCELED)
            {
                finish();
            } else if (resultCode == RESULT_OK)
            {

                ((UserPresenter) getPresenter()).loadNeededRoutes(0, 10);
            }
        }
    }

    /**
     * A page asked for by onLoadMore is added after the routes shown; any other replaces them.
     * Either way the next scroll to the end may ask for the page after them.
     */
    @Override
    public void showNeededRoutes(List<WishLine> routes)
    {
        // This ends the pull-down header's refreshing state for every page that arrives, including
        // pages asked for by scrolling.
        ptrFrameLayout.refreshComplete();
        // loadingMore must be read before it is cleared, because setRoutes uses it to choose
        // between appending and replacing.
        routeAdapter.setRoutes(routes, loadingMore);
        loadingMore = false;
        canLoadMore = true;
    }

    @Override
    protected void onRetryClick()
    {
        // A retry asks again for the first page, offset 0 and size 10.
        super.onRetryClick();
        ((UserPresenter) getPresenter()).loadNeededRoutes(0, 10);
    }
}
