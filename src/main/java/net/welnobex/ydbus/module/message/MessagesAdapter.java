/*
 * Shows issued events as rows of two kinds chosen by event.type. "image" rows show a picture and a
 * title, and "word" rows show a title and content. getItemViewType maps the type to 0 or 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the event to that
 * holder. Image rows store their event as the view tag and send taps to the adapter's onClick,
 * which forwards the event to OnMessageClickListener.
 */
package net.welnobex.ydbus.module.message;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;

/**
 * 我的消息adapter
 *
 */

class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Holder for view type 0, the image layout.
     */
    class ImgHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_message_iv)
        ImageView mAdapterMessageIv;
        @Bind(R.id.adapter_message_tv_title)
        TextView mAdapterMessageTvTitle;

        public ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(IssuedEvent event) {
            if (event != null) {
                // onClick reads this tag back. Rebinding replaces it, so a recycled row reports
                // the event it currently shows.
                itemView.setTag(event);
                itemView.setOnClickListener(MessagesAdapter.this);
                // For an empty URL no request is made and the ImageView is cleared.
                if (StringUtils.isNotEmpty(event.imgUrl)) {
                    Picasso.with(itemView.getContext())
                            .load(event.imgUrl)
                            .into(mAdapterMessageIv);
                } else {
                    // Cancels any load still pending for this recycled view, so an earlier row's
                    // picture cannot arrive after the view has been cleared.
                    Picasso.with(itemView.getContext()).cancelRequest(mAdapterMessageIv);
                    mAdapterMessageIv.setImageDrawable(null);
                }
                mAdapterMessageTvTitle.setText(event.title);
            }
        }
    }

    /**
     * Holder for view type 1. Its binding sets no tag or click listener, so text rows never reach
     * onClick.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_message_tv_title)
        TextView mAdapterMessageTvTitle;
        @Bind(R.id.adapter_message_tv_content)
        TextView mAdapterMessageTvContent;

        public TextHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(IssuedEvent event) {
            if (event != null) {
                mAdapterMessageTvTitle.setText(event.title);
                mAdapterMessageTvContent.setText(event.content);
            }
        }
    }

    private OnMessageClickListener listener;
    /**
     * Owned by the adapter. setMessages copies entries into it, so later changes to the caller's
     * list do not show up.
     */
    private List<IssuedEvent> messages = new ArrayList<>();

    public void setMessages(List<IssuedEvent> messages) {
        this.messages.clear();
        // A null argument just leaves the list empty.
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever yields 0 or 1, so one of these branches always creates the
        // holder.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_message_img, parent, false);
            holder = new ImgHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_message_text, parent, false);
            holder = new TextHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IssuedEvent event = messages.get(position);
        if (holder instanceof ImgHolder) {
            ((ImgHolder) holder).bind(event);
        } else if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind(event);
        }
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(messages) ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null event or a type other than "word" or "image" falls through to the base value 0,
        // so it gets the image layout.
        IssuedEvent event = messages.get(position);
        if (event != null) {
            if ("word".equals(event.type)) {
                return 1;
            } else if ("image".equals(event.type)) {
                return 0;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an IssuedEvent tag are ignored.
        if (tag instanceof IssuedEvent) {
            IssuedEvent event = (IssuedEvent) tag;
            if (listener != null) {
                listener.onMessageClick(event);
            }
        }
    }

    interface OnMessageClickListener {
        void onMessageClick(IssuedEvent event);
    }
}
