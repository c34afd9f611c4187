/*
 * A RelativeLayout showing a title and a content text. It inflates item_view into itself and binds
 * the two TextViews with ButterKnife. The constructors inflate and bind first and only then apply
 * the XML attributes, because the attributes set colours and text on the bound views. setTitle and
 * setContent can replace the text later.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ItemView extends RelativeLayout {
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_content)
    TextView mContentView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }


    /**
     * With no attributes, as from the one-argument constructor, both views keep the colours and
     * text of the layout.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemView);
            // Reads itemView attributes by position: index 2 is the title colour, index 0 the
            // content colour and index 1 the title text. An unset colour falls back to text_black.
            int titleId = typedArray.getResourceId(2, R.color.text_black);
            int contentId = typedArray.getResourceId(0, R.color.text_black);
            if (titleId!=0){
                mTitleView.setTextColor(getResources().getColor(titleId));
            }
            if (contentId!=0){
                mContentView.setTextColor(getResources().getColor(contentId));
            }
            String title = typedArray.getString(1);
            // A null or empty title leaves the text from the layout in place.
            if (!TextUtils.isEmpty(title)){
                mTitleView.setText(title);
            }
            // Recycled only after its last read.
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so ButterKnife.bind(this) finds tv_title and
        // tv_content among its children.
        View.inflate(context, R.layout.item_view,this);
        ButterKnife.bind(this);
    }

    public void setContent(CharSequence text){
        mContentView.setText(text);
    }

    public void setTitle(CharSequence title){
        mTitleView.setText(title);
    }
}
