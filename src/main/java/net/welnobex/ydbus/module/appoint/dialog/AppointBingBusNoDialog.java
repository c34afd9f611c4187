/*
 * Shows a bottom-sheet dialog for entering a bus plate number; construction shows it at once,
 * fills in the given keyword and wires the input, clear button, suggestion list and confirm and
 * close buttons. Typing two or more non-blank characters asks the listener to requery, and results
 * come back through setListData, which reveals the list. Picking a suggestion sets isSelectedBusNo
 * so the text change it causes is not treated as typing. Confirm dismisses and passes keyword to
 * OnConfirmLisenning; because each typed edit clears keyword, it holds a value only after prefill
 * or a picked suggestion.
 */
package net.welnobex.ydbus.module.appoint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.BusNoAdapter;

public class AppointBingBusNoDialog {
    private Context mContext;
    private Dialog mBottomDialog;
    private EditText mInputEdt;
    private RecyclerView mRecycleView;
    private BusNoAdapter mBusNoAdapter;
    private String keyword;
    private final OnReQueryBusBoLisent lisent;
    private View mClear;
    private TextView mEmptyTopView;
    private boolean isSelectedBusNo;
    /**
     * The dialog is built and shown inside the constructor, so it appears as soon as the object is
     * created.
     */
    public AppointBingBusNoDialog(Context context, String keyword, OnReQueryBusBoLisent lisent) {
        this.keyword = keyword;
        this.lisent = lisent;
        setdata(context);
    }

    /**
     * Called from afterTextChanged on every text change, including changes made by setInputEdt and
     * the clear button.
     */
    private void requeryBusNo() {
        // Typed input clears keyword; only a picked suggestion keeps it.
        if (!isSelectedBusNo) {
            keyword = "";
        }
        // Two or more trimmed characters from typing trigger a requery; "A" skips the query and
        // only gets the bold style, while an empty field takes the next branch.
        if (mInputEdt.getText().toString().trim().length() > 1 && !isSelectedBusNo) {
            mInputEdt.setTextSize(20);
            mInputEdt.getPaint().setFakeBoldText(true);
            if (lisent!=null)  lisent.OnReQueryLisenning(mInputEdt.getText().toString());
            mClear.setVisibility(View.VISIBLE);
        }else if(mInputEdt.getText().toString().trim().length()<1){
            mInputEdt.setTextSize(16);
            mInputEdt.getPaint().setFakeBoldText(false);
            mClear.setVisibility(View.GONE);
        }else {
            mInputEdt.setTextSize(20);
            mInputEdt.getPaint().setFakeBoldText(true);
            mClear.setVisibility(View.VISIBLE);
        }
        // The flag covers just the one text change caused by a selection.
        isSelectedBusNo = false;
    }

    private void setdata(Context context) {
        mContext = context;
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_appoint_bing_busno, null);
        mBottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the content to the full screen width so the bottom sheet spans the display.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mBottomDialog.show();
        mInputEdt = contentView.findViewById(R.id.dialog_input_bus_no);
        mRecycleView = contentView.findViewById(R.id.dialog_recycle);
        TextView mOkTv = contentView.findViewById(R.id.dialog_ok);
        // Runs before the TextWatcher is attached, so the prefilled keyword does not trigger a
        // requery or clear keyword.
        setInputEdt(keyword);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes keyword, not the raw field text, to the confirm callback.
                mBottomDialog.dismiss();
                if (lisent != null) {
                    lisent.OnConfirmLisenning(keyword);
                }
            }
        });
        TextView mCloseTv = contentView.findViewById(R.id.dialog_close);

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });

        mClear = contentView.findViewById(R.id.dialog_clear_img);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClear.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.INVISIBLE);
                // Setting the text to empty fires the watcher, which clears keyword and resets the
                // input style.
                mInputEdt.setText("");
            }
        });

        mInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hides the list until setListData delivers new results.
                mRecycleView.setVisibility(View.INVISIBLE);
                requeryBusNo();
            }
        });

        mBusNoAdapter = new BusNoAdapter(new ArrayList<BusNoListBean>());
        mBusNoAdapter.setBoldText(true);
        mBusNoAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mRecycleView.setVisibility(View.INVISIBLE);
                // Must be set before setInputEdt, whose setText fires the watcher synchronously;
                // otherwise the selection would be treated as typing and keyword cleared.
                isSelectedBusNo = true;
                String li = mBusNoAdapter.getData().get(position).getBusNo();
                setInputEdt(li);
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty view shows a grey not-found message asking the user to re-enter the plate.
        View empty = LayoutInflater.from(mContext).inflate(R.layout.allline_item_list_simple_string, mRecycleView, false);
        mEmptyTopView = empty.findViewById(R.id.content);
        mEmptyTopView.setTextSize(14);
        mEmptyTopView.setTextColor(Color.parseColor("#999999"));
        mEmptyTopView.setText("\n\n暂无此车牌号信息，请重新输入");
        mBusNoAdapter.setEmptyView(empty);
        mRecycleView.setAdapter(mBusNoAdapter);
        // The list starts hidden and appears only when setListData is called.
        mRecycleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Null or empty input is ignored, leaving the current text and keyword unchanged; otherwise
     * keyword is set first, then the text, with the cursor placed at the end.
     */
    public void setInputEdt(String input) {
        if (!TextUtils.isEmpty(input)) {
            keyword = input;
            mInputEdt.setTextSize(20);
            mInputEdt.getPaint().setFakeBoldText(true);
            mInputEdt.setText(input);
            mInputEdt.setSelection(mInputEdt.getText().length());
        }
    }

    public void setListData(List<BusNoListBean> busNoListData) {
        mRecycleView.setVisibility(View.VISIBLE);
        // Null and empty results both reset the adapter to an empty list, so the not-found empty
        // view can show.
        if (busNoListData == null || busNoListData.size() == 0) {
            mBusNoAdapter.resetData(new ArrayList<>());
        } else {
            mBusNoAdapter.resetData(busNoListData);
        }
    }

    /**
     * OnReQueryLisenning receives the raw field text; OnConfirmLisenning receives keyword.
     */
    public interface OnReQueryBusBoLisent {
        void OnReQueryLisenning(String busNo);

        void OnConfirmLisenning(String busNo);
    }
}
