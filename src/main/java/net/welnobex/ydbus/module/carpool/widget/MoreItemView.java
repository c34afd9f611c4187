/*
 * Compound settings-style row: the constructors inflate a fixed layout into this LinearLayout,
 * look up its icon, title, divider, description, arrow and status views, then apply XML attributes
 * to them. Construction order matters, because initAttrs writes into the child views that initView
 * has just looked up. After construction, callers change the description text and colour and the
 * status icon through the public setters.
 */
package net.welnobex.ydbus.module.carpool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;

public class MoreItemView extends LinearLayout {
    private TextView mTitle;
    private ImageView mIcon;
    private View mDivide;
    private TextView mDesc;
    private ImageView mIconNext;
    private ImageView mIconStatus;

    public MoreItemView(Context context) {
        this(context, null);
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initAttrs, otherwise the child view fields are still null when the
        // attributes are applied.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by position within R.styleable.moreItemView, so these indices must
            // follow that styleable's declared order.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.moreItemView);
            // Missing attributes fall back to the ticket drawable and the default title string.
            int srcId = array.getResourceId(3, R.drawable.ic_main_ticket);
            int textId = array.getResourceId(4, R.string.more_item_default);
            String desc = array.getString(0);
            // The three visibility flags default to true, so an attribute only needs to be set in
            // XML to hide a part.
            boolean isDivideShow = array.getBoolean(5, true);
            boolean isIconShow = array.getBoolean(2, true);
            boolean isIconNextShow = array.getBoolean(1, true);
            mIcon.setImageResource(srcId);
            mTitle.setText(textId);
            setDivideVisibility(mDivide, isDivideShow);
            setDivideVisibility(mIcon, isIconShow);
            setDivideVisibility(mIconNext, isIconNextShow);
            // Without a description attribute, the text from the inflated layout is left in place.
            if (desc != null) {
                mDesc.setText(desc);
            }
            array.recycle();
        }
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_more, this);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mDivide = findViewById(R.id.divide);
        mDesc = findViewById(R.id.desc);
        mIconNext = findViewById(R.id.ic_next);
        mIconStatus = findViewById(R.id.status);
        setBackgroundResource(R.color.white);
    }

    public String getDesc() {
        // Returns the trimmed text, so a description of only spaces reads as "".
        return mDesc.getText().toString().trim();
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
    }

    public void setDescColor(int color) {
        mDesc.setTextColor(color);
    }

    public void setDivideVisibility(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * status is a drawable resource id; 0 or any negative value hides the status icon instead of
     * loading an image.
     */
    public void setIconStatus(int status) {
        if (status > 0) {
            mIconStatus.setImageResource(status);
            mIconStatus.setVisibility(VISIBLE);
        } else {
            mIconStatus.setVisibility(GONE);
        }
    }
}
