/*
 * Fills each passenger row of a RecyclerView list and supplies the dividers drawn between rows.
 * convert maps one ShuttlePassenger onto the row layout: the shortened name, the type label, the
 * tag visibility, the face verification badge, the masked ID number and the clickable children.
 * setRadioHide switches rows between a selection mode with a checkable radio and a plain mode
 * without it. The switch only reaches a row when that row is bound again.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.ShuttlePassengerType;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttlePassengerAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger>
        implements DrawableDivider.DrawableProvider {

    /**
     * A single drawable is loaded at construction and shared by every divider.
     */
    private final Drawable mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    private boolean isRadioHinde=false;
    public ShuttlePassengerAdapter(@NonNull List<ShuttlePassenger> data) {
        super(R.layout.list_item_shuttle_passenger_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    /**
     * Position 0 and a position equal to the data size get no divider, and every other position
     * gets 1dp. With three items, positions 1 and 2 each draw a 1dp line.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {
            return 0;  //第一个 不显示分隔线
        } else if (position == mData.size()) {
            return 0;  //最后一个 不显示分隔线
        } else if (position >= 1) {
            return AndroidUtils.dp2px(App.Instance(), 1);
        }
        return 0;
    }

    public void setRadioHide(boolean isRadioHinde){
        this.isRadioHinde=isRadioHinde;
    }
    @Override
    protected void convert(BaseViewHolder helper, ShuttlePassenger item) {
        // name must be non-null because length() is called on it. Names over four characters keep
        // their first four characters plus "...", so a six-character name shows as four characters
        // and an ellipsis.
        if (item.name.length() > 4) {
            helper.setText(R.id.tv_person_name, item.name.substring(0, 4) + "...");
        } else {
            helper.setText(R.id.tv_person_name, item.name);
        }

        // Any identity other than adult or child falls through to the student label.
        if (item.identity == ShuttlePassengerType.ADULT.getIdentity()) {//乘客类型
            helper.setText(R.id.tv_person_type, "成人");
        } else if (item.identity == ShuttlePassengerType.CHILD.getIdentity()) {
            helper.setText(R.id.tv_person_type, "儿童");
        } else {
            helper.setText(R.id.tv_person_type, "学生");
        }

        Integer isSelf = item.isSelf;
        helper.setVisible(R.id.tv_oneself_lable, isSelf != null && isSelf == 1 ? true : false);
        helper.setVisible(R.id.tv_code_lable,!TextUtils.isEmpty(item.qrcodeStr));//如果二维码存在，则显示二维码的标签
        helper.setVisible(R.id.tv_icnum_lable,!TextUtils.isEmpty(item.nfcCard));//如果NFC卡号存在，则显示NFC卡号的标签

        TextView view =  helper.getView(R.id.tv_face_conform);
        // The verified styling needs both a non-empty image URL and status 2. Status 2 without a
        // URL still shows as pending.
        if (!TextUtils.isEmpty(item.faceImgUrl) && item.faceImgStatus != null && (item.faceImgStatus == 2)) {
            view.setBackgroundResource(R.drawable.bg_gray_corner_border_2);
            view.setTextColor(0xFF999999);
            view.setText("人脸已验证");
        } else {
            view.setBackgroundResource(R.drawable.bg_yellow_corner_border_2);
            view.setTextColor(0xFFFF5C32);
            if(item.faceImgStatus != null && (item.faceImgStatus == 3)){ //faceImgStatus 为 3：验证未通过
                view.setText("人脸验证失败");
            }else{
                view.setText("人脸待验证");
            }
        }

        StringBuilder sb = new StringBuilder();
        if (!ValidateUtils.isEmptyText(item.idCard)) {
            // An 18-character ID keeps its first 6 and last 4 characters with 8 asterisks between
            // them. Any other non-empty length leaves the text empty while the view stays visible.
            if (item.idCard.length() == 18) {
                sb.append(item.idCard.substring(0, 6)).append("********").append(item.idCard.substring(14));
            }
            helper.setText(R.id.tv_card_number, sb.toString());
            helper.setVisible(R.id.tv_card_number, true);
        } else {
            helper.setVisible(R.id.tv_card_number, false);
        }

        // Clicks on these children go to the base adapter's item-child click handling and are not
        // handled in this class.
        helper.setOnClickListener(R.id.iv_edit_person, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.iv_delete_person, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.center_ly, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.layout_person_code, new OnItemChildClickListener());
        // When the radio is hidden it gets neither a listener nor its checked state, so isSelected
        // is not shown in that mode.
        if(isRadioHinde){
            helper.setVisible(R.id.btn_radio,false);
        }else{
            helper.setVisible(R.id.btn_radio,true);
            helper.setOnClickListener(R.id.btn_radio, new OnItemChildClickListener());
            helper.setChecked(R.id.btn_radio,item.isSelected);
        }
        if (!TextUtils.isEmpty(item.qrcodeStr)) {
            helper.setVisible(R.id.layout_person_code, true);//二维码存在则显示，否则不显示
        } else {
            helper.setVisible(R.id.layout_person_code, false);
        }
    }
}
