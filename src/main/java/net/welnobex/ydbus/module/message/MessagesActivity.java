/*
 * Shows issued events as a list of messages and opens the matching screen when one is tapped.
 * onCreate builds the list and its MessagesAdapter. onPostCreate attaches the list to the base
 * activity's state view and asks the MessagesPresenter to load, and the presenter replies through
 * showMessages. A retry from the state view loads again.
 */
package net.welnobex.ydbus.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.EventJumpUtils;
import net.welnobex.ydbus.utils.RecyclerDividers;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;

public class MessagesActivity extends BaseMvpActivity implements MessagesView {

    @Bind(R.id.message_list)
    RecyclerView mMessageList;

    private MessagesAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        // onPostCreate and onRetryClick cast getPresenter to MessagesPresenter, so this must keep
        // returning that type.
        return createMessagesPresenter();
    }

    public MessagesPresenter createMessagesPresenter() {
        return new MessagesPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Must run after setContentView, because mMessageList is looked up in the inflated layout.
        ButterKnife.bind(this);
        mMessageList.setLayoutManager(new LinearLayoutManager(this));
        mMessageList.addItemDecoration(RecyclerDividers.createDivider(this));
        adapter = new MessagesAdapter();
        adapter.setListener(new MessagesAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(IssuedEvent event) {
                if (event != null) {
                    // Null events from the adapter are skipped instead of being opened.
                    EventJumpUtils.jumpToEvent(event, MessagesActivity.this);
                }
            }
        });
        mMessageList.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the adapter is already set when the loaded messages arrive.
        mStateView.attachContentView(mMessageList);
        ((MessagesPresenter) getPresenter()).loadMessages();
    }

    @Override
    public void showMessages(List<IssuedEvent> messages) {
        // When the result has no messages, the empty view is shown instead of filling the adapter.
        if (StringUtils.isNotEmpty(messages)) {
            adapter.setMessages(messages);
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        ((MessagesPresenter) getPresenter()).loadMessages();
    }

    @Override
    public boolean shouldInterceptProcessDialog() {
        return false;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MessagesActivity.class);
        context.startActivity(starter);
    }
}
