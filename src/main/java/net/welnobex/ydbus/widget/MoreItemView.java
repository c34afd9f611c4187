/*
 * Builds a list row by inflating a layout into this LinearLayout and wiring an icon, title,
 * divider, description, trailing arrow and status icon. Construction inflates first and then
 * applies XML attributes, because attribute handling writes into the inflated children. Setters
 * then adjust the description, its colour, the status icon and child visibility.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class MoreItemView extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private View mDivide;
    private TextView mDesc;
    private ImageView mIconNext;
    private ImageView mIconStatus;

    public MoreItemView(Context context) {
        this(context, null);
    }

    /**
     * Reads values by styleable index: 3 is the icon resource, 4 the title string resource and 0
     * the description. Indexes 5, 2 and 1 set the visibility of the divider, icon and trailing
     * arrow, and each is shown when absent. Without attrs, the layout's own values remain.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.moreItemView);
            int icon = ta.getResourceId(3, R.drawable.ic_main_ticket);
            int title = ta.getResourceId(4, R.string.more_item_bill);
            String desc = ta.getString(0);

            boolean showDivide = ta.getBoolean(5, true);
            boolean showIcon = ta.getBoolean(2, true);
            boolean showIconNext = ta.getBoolean(1, true);

            mIcon.setImageResource(icon);
            mTitle.setText(title);

            setDivideVisibility(mDivide, showDivide);
            setDivideVisibility(mIcon, showIcon);
            setDivideVisibility(mIconNext, showIconNext);

            // A missing description leaves the layout's text unchanged.
            if (null != desc) {
                mDesc.setText(desc);
            }

            // The TypedArray must not be read after recycle.
            ta.recycle();
        }
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, because initAttrs dereferences the views it finds.
        initView(context);
        initAttrs(context, attrs);
    }


    private void initView(Context context) {

        View view = View.inflate(context, R.layout.item_more, this);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDivide = view.findViewById(R.id.divide);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mIconNext = (ImageView) view.findViewById(R.id.ic_next);
        mIconStatus = (ImageView) view.findViewById(R.id.status);
        // Gives the row a white background regardless of its parent.
        this.setBackgroundResource(R.color.white);
    }

    /**
     * 获取描述
     */
    public String getDesc() {
        // The text is trimmed, so a description made only of spaces reads as empty.
        return mDesc.getText().toString().trim();
    }

    /**
     * 设置描述
     */
    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    /**
     * 设置描述字段的字体颜色
     *
     * @param color 颜色值
     */
    public void setDescColor(int color) {
        mDesc.setTextColor(color);
    }

    /**
     * 设置某个控件是否可见
     */

    public void setDivideVisibility(View view, boolean isVisibility) {
        // Uses GONE rather than INVISIBLE, so a hidden child takes no space in the row; it works
        // for any view, not only the divider.
        if (isVisibility) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * 设置状态图标，资源ID不大于0时隐藏
     *
     * @param resId 资源ID
     */
    public void setIconStatus(int resId) {
        // Zero or a negative id hides the icon, so passing 0 clears the status.
        if (resId > 0) {
            mIconStatus.setImageResource(resId);
            mIconStatus.setVisibility(VISIBLE);
        } else {
            mIconStatus.setVisibility(GONE);
        }
    }
}
