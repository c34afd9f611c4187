/*
 * Titled form row that shows its value either as read-only text or as an editable field, with a
 * divider line underneath. The constructor inflates the layout and binds the views before it
 * applies the XML attributes, because the attributes style those bound views. The attributes' edit
 * flag sets isEdit once. getContent, getContentView, setContent, setInputType and setMaxLength
 * then all act only on whichever of the two views is visible.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class TravelItemView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_content)
    TextView mContentView;
    @BindView(R.id.et_content)
    EditText mEditContextView;
    @BindView(R.id.line)
    View lineView;
    /**
     * Set only from XML attributes. A view built without attributes stays in read-only text mode.
     */
    boolean isEdit = false;

    public TravelItemView(Context context) {
        this(context, null);
    }

    public TravelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The order matters: views must be bound by initView before initAttrs writes colors,
        // filters and text into them.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Without attributes, the layout's own defaults stay in place.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.travelItemView);
            // Attributes are read by their position in the styleable array. The colors fall back
            // to the given color resources when an attribute is missing.
            int titleColor = array.getResourceId(8, R.color.text_black);
            int contextColor = array.getResourceId(1, R.color.text_black);
            int lineColor = array.getResourceId(0, R.color.gray_E4E4E4);
            // -1 marks an absent length attribute, and then no length filter is set.
            int maxLength = array.getInteger(6, -1);
            CharSequence content_mode = array.getText(2);

            if (titleColor != 0)
                mTitleView.setTextColor(getResources().getColor(titleColor));
            if (contextColor != 0) {
                mContentView.setTextColor(getResources().getColor(contextColor));
                mEditContextView.setTextColor(getResources().getColor(contextColor));
            }
            if (lineColor != 0)
                lineView.setBackgroundColor(getResources().getColor(lineColor));
            // The same length filter goes on both views, so the limit holds whichever mode is
            // shown.
            if (maxLength != -1) {
                mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                mEditContextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (content_mode != null) {
                // When this attribute is present, its characters become the only ones the views
                // accept from key input.
                mContentView.setKeyListener(DigitsKeyListener.getInstance(content_mode.toString()));
                mEditContextView.setKeyListener(DigitsKeyListener.getInstance(content_mode.toString()));
            }
            String title = array.getString(7);
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            }
            String content = array.getString(3);
            if (!TextUtils.isEmpty(content)) {
                // This attribute becomes the hint, not the text, on both views.
                mEditContextView.setHint(content);
                mContentView.setHint(content);
            }
            // The divider shows unless the attribute sets it to false, and GONE removes its space
            // when hidden.
            boolean isShowLine = array.getBoolean(5, true);
            if (isShowLine) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
            isEdit = array.getBoolean(4, false);
            // Edit mode shows the EditText and removes the TextView. Read-only mode does the
            // opposite, and the accessors below follow the same choice.
            if (isEdit) {
                mContentView.setVisibility(View.GONE);
                mEditContextView.setVisibility(View.VISIBLE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
                mEditContextView.setVisibility(View.GONE);
            }
            // Recycling returns the TypedArray, so no attribute can be read after this point.
            array.recycle();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.travel_item_view, this);
        // Binding fills the @BindView fields from the just-inflated children and must come before
        // any use of them.
        ButterKnife.bind(this);
        // Fake bold draws the title bold through its Paint, without changing the typeface.
        mTitleView.getPaint().setFakeBoldText(true);
    }

    public String getContent() {
        if (isEdit) {
            return mEditContextView.getText().toString();
        }
        return mContentView.getText().toString();
    }

    public TextView getContentView() {
        if (isEdit) {
            return mEditContextView;
        }
        return mContentView;
    }

    public void setContent(String content) {
        if (isEdit) {
            mEditContextView.setText(content);
        } else {
            mContentView.setText(content);
        }
    }
    public void setInputType(int type) {
        if (isEdit) {
            mEditContextView.setInputType(type);
        } else {
            mContentView.setInputType(type);
        }
    }

    public void setMaxLength(int maxLength) {
        if (isEdit) {
            mEditContextView.setMaxEms(maxLength);
        } else {
            mContentView.setMaxEms(maxLength);
        }
    }
}
