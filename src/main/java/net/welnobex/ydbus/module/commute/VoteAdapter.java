/*
 * Shows vote events in a RecyclerView, one row per event, and opens each event's vote page in the
 * in-app browser when the row is tapped. The fragment given to the constructor supplies resources
 * and theme for the divider drawable and, at tap time, the activity that launches the browser. The
 * event's status decides the button and description texts.
 */
package net.welnobex.ydbus.module.commute;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.base.BaseFragment;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.VoteEvent;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;

public class VoteAdapter extends BaseRecyclerViewAdapter<VoteEvent> implements DrawableDivider.DrawableProvider {

    private Fragment mFragment;
    private Drawable mDividerDrawable;

    /**
     * The fragment must already be attached, since its activity's theme is read here.
     */
    public VoteAdapter(BaseFragment fragment, @NonNull List<VoteEvent> data) {
        super(R.layout.module_commute_list_item_vote, data);
        mFragment = fragment;
        mDividerDrawable = ResourcesCompat.getDrawable(fragment.getResources(), R.color.window_background, mFragment.getActivity().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No divider for the first position or for the one equal to the data size.
        if (position == 0) {
            return 0;
        } else if (position == mData.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, final VoteEvent item) {
        // A null status is bound like any other unrecognised status.
        holder.setText(R.id.line_no,item.lineNo);
        holder.setText(R.id.line_start_time,item.startTime);
        // Only "voting" and "finish" set the vote button and description texts, each with its own
        // pair of messages.
        if("voting".equals(item.status)){
            holder.setText(R.id.vote,"立即参与");
            holder.setText(R.id.line_desc, "已发起改线投票");
        }
        if("finish".equals(item.status)){
            holder.setText(R.id.vote,"投票结果");
            holder.setText(R.id.line_desc, "线路调整投票已结束");
        }
        // The listener captures this row's item, so each tap opens that event's voteUrl; the
        // activity is looked up through the fragment when tapped, not when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebBrowserActivity.launchForUrl(getFragment(VoteAdapter.this).getActivity(),item.voteUrl,false);
            }
        });

    }

    /**
     * Static accessor the anonymous click listener uses to reach mFragment.
     */
    static Fragment getFragment(VoteAdapter adapter){
        return adapter.mFragment;
    }


}
