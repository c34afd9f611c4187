/*
 * Shows a label and value pair from a layout inflated into this FrameLayout. XML attributes are
 * read into fields first. The layout is then inflated, and the stored label and value are copied
 * into its two TextViews; later calls replace either text directly.
 */
package net.welnobex.ydbus.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class OrderDetailItemView extends FrameLayout {
    private CharSequence itemLabel;
    private CharSequence itemValue;
    private boolean isShowBottomDivider = true;

    private TextView orderDetailItemLabel, orderDetailItemValue;

    public OrderDetailItemView(Context context) {
        super(context);
        init(null);
    }

    public OrderDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OrderDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Index 1 is the label, 2 the value and 0 the divider flag, which defaults to true. With
        // no attrs, label and value stay null, and TextView shows null as empty.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OrderDetailItemView);
            itemLabel = ta.getText(1);
            itemValue = ta.getText(2);
            isShowBottomDivider = ta.getBoolean(0, true);
            ta.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_detail_item, this);
        orderDetailItemLabel = (TextView) findViewById(R.id.orderDetailItemLabel);
        orderDetailItemValue = (TextView) findViewById(R.id.orderDetailItemValue);
        // Inflation must come before these calls, because they write into the views just found.
        setOrderDetailItemLabel(orderDetailItemLabel);
        setOrderDetailItemValue(orderDetailItemValue);
    }

    /**
     * Replaces the value text after construction.
     */
    public void setItemValueText(CharSequence text){
        orderDetailItemValue.setText(text);
    }

    /**
     * Copies the stored attribute label into the given view, unlike the CharSequence overload,
     * which sets new text on this item's own label.
     */
    public void setOrderDetailItemLabel(TextView orderDetailItemLabel){
        orderDetailItemLabel.setText(itemLabel);
    }

    public void setOrderDetailItemValue(TextView orderDetailItemValue){
        orderDetailItemValue.setText(itemValue);
    }

    public void setOrderDetailItemLabel(CharSequence text){
        orderDetailItemLabel.setText(text);
    }

}
