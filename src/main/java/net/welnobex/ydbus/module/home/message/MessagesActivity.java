/*
 * Shows the message list with pull-to-refresh and a draggable floating activity entry. initData
 * wires the views, then starts both presenter loads. Refreshing by swipe repeats both loads.
 * Results come back through onMessageLoad, onActivityLoad or showError, and each of these stops
 * the refresh spinner and progress dialog where it applies. The adapter is built on mEvents, and
 * onItemClick and showError read that same list.
 */
package net.welnobex.ydbus.module.home.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.home.OnPositionListener;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.widget.VDHLayout;

public class MessagesActivity extends AppBaseActivity<MessageContract.IMessageView, MessageContract.IMessagePresenter> implements MessageContract.IMessageView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.message_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.enter)
    VDHLayout mActivityLayout;
    @BindView(R.id.icon_activity)
    ImageView mActivityIcon;
    @BindView(R.id.activity_count)
    TextView mActivityCount;


    private MessagesAdapter mMessageAdapter;

    private IssuedEvent mActivityEvent;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including ones that are not an
     * Activity.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MessagesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_messages;
    }

    @Override
    protected Status getCurrentStatus() {
        // The screen begins in the loading state until the first message result arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected MessageContract.IMessagePresenter initPresenter() {
        return new MessagesPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "消息";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows a progress dialog that is only dismissed by onMessageLoad or showError. An
        // activity-entry result does not dismiss it.
        requestBaseInit(mToolbar, getPageTitle());
        showProcessDialog(true);
        // mEvents is already initialised here, because field initialisers run before this method
        // is called.
        mMessageAdapter = new MessagesAdapter(mEvents);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadMessages();
                mPresenter.loadActivity();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also acts as the divider provider, so the gap sizes come from its
        // dividerSize.
        mRecyclerView.addItemDecoration(new DrawableDivider(mMessageAdapter));
        mMessageAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mMessageAdapter);
        View emptyView2 = ToolBarUtils.getEmptyView2(LayoutInflater.from(this), mRecyclerView, "暂无消息", "您暂时还没有收到消息", R.drawable.ic_empty_message);
        // Shown when the adapter has no items, for example after a 404 result delivers an empty
        // list.
        mMessageAdapter.setEmptyView(emptyView2 );

        mActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActivityEvent stays null until a qualifying event is loaded, so taps before
                // that do nothing.
                if (mActivityEvent != null) {
                    IssueEventUtils.processEventClick(mActivityEvent, MessagesActivity.this);
                }
            }
        });

        // Keeps the dragged entry inside the window. It leaves a 12dp margin on the left, right
        // and top, and the entry's height plus 80dp at the bottom. Example at 3x density, with a
        // 2000px window and a 150px-tall entry: the bottom limit is 2000-150-240=1610. A drag to
        // y=1800 clamps to 1610, and the offset step then moves it to 1550.
        mActivityLayout.setListener(new OnPositionListener() {
            @Override
            public void onPosition(int x, int y) {
                // The listener can fire after the view has been released, so it bails out when the
                // binding is null.
                if (mActivityLayout == null) {
                    return;
                }
                int width = getWindow().getDecorView().getWidth();
                int height = getWindow().getDecorView().getHeight();
                if (x < AndroidUtils.dp2px(MessagesActivity.this, 12)) {
                    x = AndroidUtils.dp2px(MessagesActivity.this, 12);
                }
                if (x > width - AndroidUtils.dp2px(MessagesActivity.this, 12) - mActivityLayout.getWidth()) {
                    x = width - AndroidUtils.dp2px(MessagesActivity.this, 12) - mActivityLayout.getWidth();
                }

                if (y < AndroidUtils.dp2px(MessagesActivity.this, 12)) {
                    y = AndroidUtils.dp2px(MessagesActivity.this, 12);
                }
                if (y > height - mActivityLayout.getHeight() - AndroidUtils.dp2px(MessagesActivity.this, 80)) {
                    y = height - mActivityLayout.getHeight() - AndroidUtils.dp2px(MessagesActivity.this, 80);
                }

                // Every y except exactly the top margin is shifted up by 20dp. A position pinned
                // at the top stays at 12dp.
                if (y != AndroidUtils.dp2px(MessagesActivity.this, 12)) {
                    y = y - AndroidUtils.dp2px(MessagesActivity.this, 20);
                }

                mActivityLayout.setX(x);
                mActivityLayout.setY(y);
            }
        });

        mPresenter.loadMessages();
        mPresenter.loadActivity();
    }

    @Override
    public void onActivityLoad(IssuedEvent activit) {
        // The entry appears only when the event lists "msg" among its show pages. A null event or
        // another page hides it.
        if (activit != null && activit.showPages().contains("msg")) {
            mActivityEvent = activit;
            mActivityLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(activit.iconUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failed icon load hides the whole entry. Returning false leaves Glide's own
                    // failure handling in place.
                    mActivityLayout.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(mActivityIcon);
            // The badge is hidden for zero or negative counts. It shows the number for 1 to 999,
            // and "..." from 1000 up.
            if (activit.subscript > 0) {
                mActivityCount.setVisibility(View.VISIBLE);
                if (activit.subscript < 1000) {
                    mActivityCount.setText(activit.subscript + "");
                } else {
                    mActivityCount.setText("...");
                }
            } else {
                mActivityCount.setVisibility(View.GONE);
            }
        } else {
            mActivityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Backing list shared with the adapter. Its size and positions are read on click and on error.
     */
    private List<IssuedEvent> mEvents = new ArrayList<>();

    @Override
    public void onItemClick(View view, int position) {
        IssuedEvent event = mEvents.get(position);
        // Only type 1 (image) items respond. Text items have their row disabled by the adapter.
        if (event.getItemType() == 1) {
            // The content type is overwritten to 13 before dispatch, so every image message takes
            // the same click handling.
            event.contentType = 13;
            IssueEventUtils.processEventClick(event, this);
            Analysis.onEvent(this, "click_count", "消息链接点击次数");
            Analysis.onEventValue(this, "time_message_click", new HashMap<>(), 0);
        }
    }

    @Override
    public void onMessageLoad(List<IssuedEvent> banners) {
        dismissProcessDialog();
        // A successful load ends a swipe refresh as well as the initial progress dialog.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mMessageAdapter.resetData(banners);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastCenter(this, error);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        // The retry listener is attached only when nothing is shown yet. The retry reloads
        // messages but not the activity entry.
        if (mEvents.size() == 0) {
            mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.loadMessages();
                }
            });
        }
    }
}
