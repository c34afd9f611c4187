/*
 * Shows map search results as rows with a name, an address and a confirm button, and the button
 * appears only on the selected row. setPoiInfos replaces the list and resets the selection to the
 * first row. Tapping a row moves the selection, redraws every row and reports the tapped item,
 * while the confirm button reports its item without moving the selection. The keyword from
 * setKeyWord is highlighted inside names, and when the list comes with the location flag, row 0
 * shows a formatted my_location label instead.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {
    /**
     * setKeyWord stores an empty string for null input, so this field is never null.
     */
    private String mKeyWord = "";
    /**
     * When true, the name in row 0 is formatted with the my_location string instead of being
     * highlighted.
     */
    private boolean mHaveMyLocation;

    public void setKeyWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mKeyWord = "";
        } else {
            mKeyWord = keyword;
        }
    }

    public void setOnItemConfirmListener(OnItemConfirmListener onItemConfirmListener) {
        this.onItemConfirmListener = onItemConfirmListener;
    }

    public interface OnItemConfirmListener {
        void onItemClick(PoiInfo info);

        void onConfirmClick(PoiInfo info);
    }

    private OnItemConfirmListener onItemConfirmListener;
    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * Index of the row whose confirm button is shown; every accepted setPoiInfos call resets it to
     * 0.
     */
    private int currentSelectIndex = 0;

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_address, parent, false);
        return new AddressViewHolder(view);
    }

    public void setPoiInfos(List<PoiInfo> poiInfos, boolean haveMyLocation) {
        // A null or empty list is ignored, so the previous results and selection stay on screen.
        if (ValidateUtils.isEmptyList(poiInfos)) {
            return;
        }
        this.poiInfos = poiInfos;
        this.mHaveMyLocation = haveMyLocation;
        currentSelectIndex = 0;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        final PoiInfo poiInfo = poiInfos.get(position);
        holder.bindPoiInfo(poiInfo, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the one captured at bind time can be
                // stale; notifyDataSetChanged then rebinds all rows so the old selection hides its
                // button and the new one shows it.
                currentSelectIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onItemConfirmListener != null) {
                    onItemConfirmListener.onItemClick(poiInfo);
                }
            }
        });
        // Reports the item bound to this row; the selection index is left unchanged.
        holder.itemView.findViewById(R.id.address_list_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemConfirmListener != null) {
                    onItemConfirmListener.onConfirmClick(poiInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiInfos.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.address_list_tv_address)
        TextView mAddressListTvAddress;
        @BindView(R.id.address_list_btn_confirm)
        Button mBtnConfirm;
        @BindView(R.id.address_list_tv_name)
        TextView mAddressListTvName;

        AddressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Each keyword match gets a URLSpan with a null url, colored with main_color_normal from
         * the app theme.
         */
        private final URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
            @Override
            public URLSpan create(String url) {
                URLSpan span;
                span = new URLSpan(null,
                        ResourcesCompat.getColor(App.Instance().getResources(), R.color.main_color_normal, App.Instance().getTheme()),
                        0, 0, false);
                return span;
            }
        };

        /**
         * The keyword is matched as literal text. Errors are swallowed and the text is returned
         * without highlight.
         */
        private CharSequence rendText(String text, String key) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
                return text;
            }
            SpannableString spannableString = new SpannableString(text);
            try {
                // Pattern.quote makes regex characters in the keyword literal, so the keyword
                // "a.b" highlights only the text a.b and not "axb".
                SpanUtils.addStyle(spannableString, Pattern.compile(Pattern.quote(key)), null, mSpanCreator);
            } catch (Exception e) {
            }
            return spannableString;
        }

        public void bindPoiInfo(PoiInfo poiInfo, int position) {
            CharSequence name;
            // Row 0 gets the my_location format with the name as its argument, without
            // highlighting, but only when the list came with haveMyLocation true.
            if (mHaveMyLocation && position == 0) {
                name = StringUtils.getString(R.string.my_location, poiInfo.name);
            } else {
                name = rendText(poiInfo.name, mKeyWord);
            }
            mAddressListTvName.setText(name);
            mAddressListTvAddress.setText(poiInfo.address);
            // Only the selected row shows the button; GONE also removes it from the layout on the
            // other rows.
            if (position == currentSelectIndex) {
                mBtnConfirm.setVisibility(View.VISIBLE);
            } else {
                mBtnConfirm.setVisibility(View.GONE);
            }
        }
    }
}
