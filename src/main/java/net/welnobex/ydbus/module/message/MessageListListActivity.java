/*
 * Shows the logged-in user's messages in a pull-to-refresh list that loads further pages as the
 * user scrolls. onPostCreate makes the first request, or sends the user to login first. Pulling
 * down, retrying and a successful login all reload from offset 0, while reaching the end asks for
 * more, using the current item count as the offset. The presenter answers through showMessages,
 * which wraps each Message in a MessageItem and passes the rows to the adapter with loadType, so a
 * reload replaces the rows and a further page appends them.
 */
package net.welnobex.ydbus.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Message;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.eventbus.BusManager;
import net.welnobex.ydbus.eventbus.event.PushMessageEvent;
import net.welnobex.ydbus.listener.EndlessRecyclerScrollListener;
import net.welnobex.ydbus.manager.AppDataManager;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.message.presenter.MessageListPresenter;
import net.welnobex.ydbus.module.message.view.MessageListView;
import net.welnobex.ydbus.util.HeaderPtrUiHandler;

/**
 * 消息列表
 */
public class MessageListListActivity extends BaseMvpActivity implements MessageListView {
    private static final String TAG = MessageListListActivity.class.getSimpleName();
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.msg_ptr_framelayout)
    PtrFrameLayout ptrFrameLayout;

    private MessageListAdapter adapter;
    /**
     * 0 while the pending request starts from the beginning, 1 while it fetches a further page;
     * showMessages passes it to addItems, where 0 clears the old rows.
     */
    private int loadType;
    /**
     * Whether another page may be requested. It is cleared on each load-more call, so repeated
     * scroll callbacks send only one request, and it is set again by showMessages from the size of
     * the page.
     */
    private boolean hasMore = true;

    /**
     * 跳转消息列表界面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Binding must follow setContentView so the fields are found in the inflated layout; both
        // init methods below use them.
        ButterKnife.bind(this);
        initRecyclerView();
        initPtrFrame();
    }

    /**
     * 初始化下拉刷新组件
     */
    private void initPtrFrame() {
        View header = View.inflate(this, R.layout.layout_header, null);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new HeaderPtrUiHandler(header));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the list shows its top: first visible
                // position 0 with its top edge at or below the parent's top. For example, position
                // 0 with top -40 is scrolled up, so this returns false; if no view exists for the
                // first visible position, as with an empty list, the default true stands.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean result = true;
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View firstChildView = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstChildView != null) {
                    int firstChildTop = firstChildView.getTop();
                    if (firstVisiblePosition == 0 && firstChildTop >= 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
                return result;
            }

            // A pull reloads from offset 0 and marks the next response as a replacing load;
            // onRefreshComplete later ends the refresh on the frame.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((MessageListPresenter) getPresenter()).requestMessages(0);
                loadType = 0;
                hasMore = true;
            }
        });
    }

    @Override
    public MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mStateView != null) {
            mStateView.attachContentView(recyclerView);
        }
        // The first load runs here, after onCreate has bound the views and built the adapter; the
        // bus registration here pairs with the unregister in onDestroy.
        loadMessages(0);
        hasMore = true;
        BusManager.getInstance().register(this);
    }

    @Override
    public void onTokenError() {
        super.onTokenError();
    }

    /**
     * 加载消息
     */
    private void loadMessages(int refresh) {
        // Without a login, no request is made and LoginActivity is started for a result;
        // onActivityResult then reloads from 0 on success or closes the screen on cancel.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(this, Constant.REQUEST_CODE_LIST_MESSAGE);
            return;
        }
        ((MessageListPresenter) getPresenter()).requestMessages(refresh);
        // refresh is both a flag and an offset: 0 reloads from the start, and any other value is
        // the count of rows already shown, which marks an appending load.
        if (refresh == 0) {
            loadType = 0;
        } else {
            loadType = 1;
        }
    }

    @Subscribe
    public void onPushMessageEvent(PushMessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result for the token-error login reloads or closes the screen. Any other request code,
        // including the one used by loadMessages, is handled the same way, but shows a toast
        // before closing on cancel.
        if (requestCode == net.welnobex.ydbus.module.user.login.LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                loadMessages(0);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                toastMessage(R.string.please_login_first);
                finish();
            } else if (resultCode == RESULT_OK) {
                loadMessages(0);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void showMessages(List<Message> messages) {
        // A page of fewer than 10 messages is taken as the last one. For example, 10 messages
        // leave hasMore true, so scrolling to the end requests from offset 10; 7 messages stop
        // further page loads.
        if (messages.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        List<ListItem> listItems = new ArrayList<>();
        for (Message message : messages) {
            MessageItem messageItem = new MessageItem();
            messageItem.message = message;
            listItems.add(messageItem);
        }
        // addItems reads loadType to decide whether to clear first, so it must still match the
        // request these messages answer.
        adapter.addItems(listItems, loadType);
        // The empty view appears only when no rows remain after the merge, so an empty extra page
        // keeps the rows already shown.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    /**
     * Retry behaves like a pull-down refresh: it reloads from offset 0 as a replacing load.
     */
    @Override
    protected void onRetryClick() {
        ((MessageListPresenter) getPresenter()).requestMessages(0);
        loadType = 0;
        hasMore = true;
    }

    /**
     * 初始化RecyclerView
     */
    protected void initRecyclerView() {
        adapter = new MessageListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getApplicationContext()).size(1).color(getResources().getColor(R.color.new_divider_gray)).build());
        recyclerView.setAdapter(adapter);
        // onLoadMore requests the next page with the current row count as its offset, then clears
        // hasMore so later calls do nothing until showMessages has seen the reply.
        recyclerView.addOnScrollListener(new EndlessRecyclerScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadMessages(adapter.getItemCount());
                    hasMore = false;
                }
            }
        });
        AppDataManager.getInstance().onMessageListOpened();
    }

    public class MessageListAdapter extends RecyclerView.Adapter {
        private boolean hasMore = false;
        /**
         * Rows in display order; each ListItem's viewType chooses which holder is created for its
         * position.
         */
        private List<ListItem> items;

        public MessageListAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == MessageItem.MESSAGE_ITEM) {
                Message message = items.get(position).message;
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                viewHolder.bindMessage(message);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

        public void addItems(List<ListItem> itemList, int refresh) {
            // A batch of 10 or more marks more as available; refresh 0 clears the existing rows,
            // so a reload replaces them instead of appending.
            if (itemList.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            if (refresh == 0) {
                items.clear();
            }
            items.addAll(itemList);
            if (hasMore) {
                itemList.add(new LoadMoreItem());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is stored on each item: MESSAGE_ITEM (0) for messages and
            // LOAD_MORE_ITEM (1) for the loading footer.
            return items.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == MessageItem.MESSAGE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_list, parent, false);
                return new MessageViewHolder(view);
            } else if (viewType == LoadMoreItem.LOAD_MORE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loadmore, parent, false);
                return new LoadMoreViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iconView)
            ImageView iconView;
            @Bind(R.id.messageTimeView)
            TextView messageTimeView;
            @Bind(R.id.messageTitleView)
            TextView messageTitleView;
            @Bind(R.id.messageContentView)
            TextView messageContentView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindMessage(Message message) {
                messageTitleView.setText(message.title);
                messageContentView.setText(message.content);
                messageTimeView.setText(message.getFormatTime());
            }
        }

        public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

            public LoadMoreViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Base row model: viewType selects the holder, and message is filled in only for the
     * MessageItem rows built in showMessages.
     */
    public class ListItem {
        public int viewType;
        public Message message;
    }

    public class MessageItem extends ListItem {
        public static final int MESSAGE_ITEM = 0;

        public MessageItem() {
            this.viewType = MESSAGE_ITEM;
        }
    }

    public class LoadMoreItem extends ListItem {
        public static final int LOAD_MORE_ITEM = 1;

        public LoadMoreItem() {
            this.viewType = LOAD_MORE_ITEM;
        }
    }

}
