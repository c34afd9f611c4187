/*
 * Presents a bottom sheet of the user's ticket orders in two lists: tickets that can be used,
 * whose rows accept clicks, and tickets that cannot, whose rows do not. The constructor builds
 * both adapters from the result bean and wires the buttons. OK and the buy-tickets link close the
 * popup and then pass the tapped view to the caller's listener. Cancel rewrites the isSelect flags
 * on the same canBuyTicket beans the usable list was built from, restoring the earlier choice, and
 * then closes.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.DialogShopOrderAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrdersResultBean;

public class BottomPopupWindow {


    private PopupWindow popupWindow;
    /**
     * Each adapter is created only when its list has entries, so either one can remain null.
     */
    private DialogShopOrderAdapter mUnEnableAdapter, mEnableAdapter;


    public BottomPopupWindow(Context context, ShopOrdersResultBean data, ShopOrderBean hasSelect, final View.OnClickListener lister) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_orders_ui, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));//设置透明度
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        TextView cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);
        View to_buy_order_ly = contentView.findViewById(R.id.dialog_to_buy_order_ly);
        View empty_ly = contentView.findViewById(R.id.dialog_empty_ly);
        View un_enable_ly = contentView.findViewById(R.id.dialog_cannot_used_ly);

        RecyclerView un_enable_list = (RecyclerView) contentView.findViewById(R.id.dialog_cannot_use_list);
        RecyclerView enabled_list = (RecyclerView) contentView.findViewById(R.id.dialog_can_use_list);


        // When data is null or has no usable tickets, the empty-state layout is shown in place of
        // the usable list.
        if (null != data && data.canBuyTicket.size() > 0) {
            empty_ly.setVisibility(View.GONE);
            enabled_list.setVisibility(View.VISIBLE);
            LinearLayoutManager l = new LinearLayoutManager(context);
            l.setSmoothScrollbarEnabled(true);
            l.setOrientation(LinearLayoutManager.VERTICAL);
            enabled_list.setLayoutManager(l);
            mEnableAdapter = new DialogShopOrderAdapter(data.canBuyTicket);
            // Rows of the usable list accept clicks, while the unusable list's adapter is given
            // false below.
            mEnableAdapter.setEnableClick(true);
            enabled_list.setNestedScrollingEnabled(false);
            enabled_list.setAdapter(mEnableAdapter);
        } else {
            enabled_list.setVisibility(View.GONE);
            empty_ly.setVisibility(View.VISIBLE);
        }

        // The whole unusable section, header and list, is hidden when data is null or that list is
        // null or empty.
        if (null != data && data.noBuyTicket != null && data.noBuyTicket.size() > 0) {
            un_enable_ly.setVisibility(View.VISIBLE);
            un_enable_list.setVisibility(View.VISIBLE);
            LinearLayoutManager un = new LinearLayoutManager(context);
            un.setSmoothScrollbarEnabled(true);
            un.setOrientation(LinearLayoutManager.VERTICAL);
            un_enable_list.setLayoutManager(un);
            mUnEnableAdapter = new DialogShopOrderAdapter(data.noBuyTicket);
            mUnEnableAdapter.setEnableClick(false);
            un_enable_list.setNestedScrollingEnabled(false);
            un_enable_list.setAdapter(mUnEnableAdapter);
        } else {
            un_enable_ly.setVisibility(View.GONE);
        }


        // Behaves like OK, so the caller can tell the two apart only by the view it receives, for
        // example by its id.
        to_buy_order_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (lister != null) {
                    lister.onClick(v);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restore the selection to the previously chosen ticket
                if (null != data && data.canBuyTicket != null && data.canBuyTicket.size() > 0) {
                    // Clears every flag, then sets it again only on the ticket whose ticketId
                    // equals the one chosen before the popup opened. For example, with tickets 7
                    // and 9 and a previous choice of 7, only 7 ends up selected, whatever flags
                    // changed while the popup was open. With no previous choice, every ticket ends
                    // up unselected.
                    for (ShopOrderBean bean : data.canBuyTicket) {
                        bean.isSelect = false;
                        if(hasSelect!=null){
                            if(bean.ticketId==hasSelect.ticketId){
                                bean.isSelect=true;
                            }
                        }

                    }
                }

                popupWindow.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first and then notifies, so the listener already sees the popup as not
                // showing.
                popupWindow.dismiss();
                if (lister != null) {
                    lister.onClick(v);
                }
            }
        });


    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isshow() {
        return popupWindow.isShowing();
    }


    /**
     * Puts new lists into the existing adapters. The section visibility worked out in the
     * constructor is not recalculated here.
     */
    public void setData(ShopOrdersResultBean data) {
        LogUtils.d("reSetDataShoap", "------***");
        mUnEnableAdapter.reSetData(data.noBuyTicket);
        mEnableAdapter.reSetData(data.canBuyTicket);
    }


    /**
     * Shows the sheet at the bottom of the anchor view's window with no offset.
     */
    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
