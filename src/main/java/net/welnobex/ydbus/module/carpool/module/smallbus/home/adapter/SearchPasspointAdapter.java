/*
 * Edits a list of route entries as one text input per row: zero to two waypoints followed by a
 * destination. Text typed into the focused row is written back into that row's
 * SearchAddBean.content and reported to the OnClickItem listener. convert records each bean's row
 * index in bean.position. The rest of the adapter looks beans up by that index rather than by list
 * order. The holders bound in the latest pass are kept in views, so setDataChange can refresh
 * texts without a full rebind. Callers wrap that refresh in setDataChange and setDataChangeFinish,
 * and toggle setIsSwiped during swipes, so that programmatic text changes are not written back
 * into the beans.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SearchAddBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class SearchPasspointAdapter extends BaseRecyclerViewAdapter<SearchAddBean>
        implements DrawableDivider.DrawableProvider {

    /**
     * Holds the holders in bind order, so index j is the holder bound at position j. It is cleared
     * each time position 0 is bound.
     */
    private List<BaseViewHolder> views = new ArrayList<>();
    /**
     * Holds the index of the row whose input last changed focus. Typing is applied to the bean
     * whose position equals this value.
     */
    private int selectPosition = 0;
    private boolean isSwiped = false;
    /**
     * True between setDataChange and setDataChangeFinish. While it is true, text set by the
     * adapter is not copied back into the beans or reported.
     */
    private boolean outSideChange = false;
    private String mCityName;
    private List<SearchAddBean> datas;

    public SearchPasspointAdapter(@NonNull List<SearchAddBean> data) {
        super(R.layout.layout_search_item_title, data);
        datas = data;
    }

    @SuppressLint("CheckResult")
    private void initInputView(EditText edtView, View del, int item) {
        // The watcher captures edtView, del and item from this bind. That is why convert removes
        // the previous watcher before installing a new one.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                LogUtils.d("addTextChangedListener", "------- isSwiped = " + isSwiped + " outSideChange =  " + outSideChange);
                // The clear button shows only while this input is focused and holds text.
                if (edtView.isFocused())
                    del.setVisibility(edtView.length() > 0 ? View.VISIBLE : View.GONE);
                // Skipping during a swipe or an outside refresh keeps setText calls from
                // setInitdata from overwriting the bean at selectPosition.
                if (isSwiped == false && outSideChange == false) {
                    LogUtils.d("addTextChangedListener", item + "    isSwiped = " + isSwiped + "      isFocused=" + edtView.isFocused() + "    position = " + selectPosition + "  文字变化 = " + s);
                    reSetDataTolist(s.toString().trim());

                    if (lisent != null)
                        lisent.onInputData(s.toString().trim(), selectPosition);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtView.addTextChangedListener(watcher);
        // Stored under a view-id key so the next convert on this recycled view can find and remove
        // this watcher.
        edtView.setTag(R.id.input_word, watcher);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("delect", "Tag = " + edtView.getTag() + "    position = " + selectPosition);
                // Clearing the text fires the watcher, which empties content for the selected row.
                // cleardata then drops the mPassWay of the row matching this input's tag.
                edtView.setText("");
                cleardata((Integer) edtView.getTag());
            }
        });
        edtView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                del.setVisibility(b && edtView.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // The default tag holds the row position set in convert, so focus moving to a row
                // makes it the target of later typing.
                selectPosition = (Integer) view.getTag();
                if (b && lisent != null)
                    lisent.onInputFocus(selectPosition);
            }
        });
    }

    /**
     * Only the first bean with a matching position is changed. No match leaves all beans
     * untouched.
     */
    private void cleardata(int position) {
        for (int i = 0; i < datas.size(); i++) {
            SearchAddBean data = datas.get(i);
            if (data.position == position) {
                LogUtils.d("delectview", "      position=" + position + "    data  = " + data.toString());
                data.mPassWay = null;
                break;
            }

        }
    }

    /**
     * Removes the first bean whose recorded position matches. The adapter is not notified here.
     */
    private void delect(int position) {
        for (int i = 0; i < datas.size(); i++) {
            SearchAddBean data = datas.get(i);
            if (data.position == position) {
                LogUtils.d("delectview", "      position=" + position + "    data  = " + data.toString());
                datas.remove(i);
                break;
            }

        }
    }

    /**
     * The log line reads the entry at selectPosition only when that index is valid.
     */
    private void reSetDataTolist(String str) {

            if (selectPosition >= 0 && selectPosition < datas.size())
                LogUtils.d("setDataChange", "position = " + selectPosition+"  setDataChange = "+datas.get(selectPosition).toString());
            // Every bean whose recorded position equals selectPosition gets the trimmed text.
            for (int i = 0; i < datas.size(); i++) {
                SearchAddBean data = datas.get(i);
                if (data.position == selectPosition) {
                    data.content = str;
                }
        }

    }

    private void setInitdata(BaseViewHolder helper, SearchAddBean data) {
        EditText edtView = helper.getView(R.id.input_word);
        TextView btnCity = helper.getView(R.id.btn_city_name);
        // With three rows, positions 0 and 1 get the numbered waypoint icons and position 2 gets
        // the red destination point. With one row, position 0 is also the last row, so it is shown
        // as the destination.
        if (helper.getPosition() == 0 && helper.getPosition() != datas.size() - 1) {
            helper.setImageResource(R.id.seach_title_point, R.drawable.icon_gray_num1);
            edtView.setHint("请输入途径点1");
        } else if (helper.getPosition() == 1 && helper.getPosition() != datas.size() - 1) {
            helper.setImageResource(R.id.seach_title_point, R.drawable.icon_gray_num2);
            edtView.setHint("请输入途径点2");
        } else {
            helper.setImageResource(R.id.seach_title_point, R.drawable.icon_red_point);
            edtView.setHint("请输入目的地");
        }
        // The close button is hidden when only one row remains, so the last entry cannot be
        // removed.
        if (datas.size() == 1) {
            helper.setVisible(R.id.title_seach_close, false);
        } else {
            helper.setVisible(R.id.title_seach_close, true);
        }

        // When no city name has been set, the operation city's name is used and kept for later
        // binds.
        if (TextUtils.isEmpty(mCityName))
            mCityName = App.getInstance().getOperationCity().name;
        btnCity.getPaint().setFakeBoldText(true);
        btnCity.setText(mCityName);
        // Runs before convert attaches the new watcher, so binding does not trigger a write-back.
        edtView.setText(data.content);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddBean data) {
        final int position = helper.getPosition();
        if (position == 0) {
            views.clear();
        }
        // Records the row index in the bean so cleardata, delect, reSetDataTolist and
        // setDataChange can find it.
        data.position = position;
        final EditText edtView = helper.getView(R.id.input_word);
        // Detaches the watcher left by this view's previous bind. Otherwise a recycled input would
        // carry several watchers for different rows.
        Object oldWatcher = edtView.getTag(R.id.input_word);
        if (oldWatcher instanceof TextWatcher)
            edtView.removeTextChangedListener((TextWatcher) oldWatcher);
        LogUtils.d("onBindqhg", "position = " + position + "    data =  " + data.toString());
        setInitdata(helper, data);
        final ImageView delView = helper.getView(R.id.title_seach_close);
        delView.setTag(position);
        edtView.setTag(position);

        initInputView(edtView, helper.getView(R.id.seach_title_clear), position);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, then passes the close button's tag to
                // the listener.
                delect(position);
                if (lisent != null)
                    lisent.onclickDelect(delView, (int) delView.getTag());
            }
        });
        // Gives focus back to the selected row after a rebind, so typing can continue in the same
        // input.
        if (selectPosition == position)
            edtView.requestFocus();

        // Added last, so views lines up with positions when rows are bound in order from 0.
        views.add(helper);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // A null drawable with zero size means no divider is drawn between rows.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 0.0f);
    }


    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    /**
     * For each bean, re-runs setInitdata on the holder whose index equals bean.position. For
     * example, a bean at position 1 refreshes views.get(1). outSideChange stays true until
     * setDataChangeFinish is called.
     */
    public void setDataChange() {
        outSideChange = true;
        for (int i = 0; i < datas.size(); i++) {
            SearchAddBean data = datas.get(i);
                LogUtils.d("setDataChange", "position = " + i+"  setDataChange = "+datas.get(i).toString());
                for (int j = 0; j < views.size(); j++) {
                    if (data.position == j)
                    setInitdata(views.get(j), data);
                }
        }

    }

    public void setDataChangeFinish(){
        outSideChange = false;
    }

    /**
     * While true, text changes are neither written to the beans nor reported to the listener.
     */
    public void setIsSwiped(boolean swiped) {
        this.isSwiped = swiped;
    }

    /**
     * 输入框与删除按钮的回调
     */
    public interface OnClickItem {
        void onclickDelect(View view, int position);

        void onInputFocus(int position);

        /**
         * Receives the trimmed text of the focused row along with selectPosition.
         */
        void onInputData(String str, int position);
    }

    /**
     * Optional. Each call site checks it for null first.
     */
    private OnClickItem lisent;

    public void setOnClickLisent(OnClickItem lisent) {
        this.lisent = lisent;
    }
}
