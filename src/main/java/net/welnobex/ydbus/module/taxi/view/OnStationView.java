/*
 * A small framed row holding a title and an icon. setDesc can highlight one inline segment of the
 * title in red when the text contains a "#{...}" marker, and setIcon swaps the image resource.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;

public class OnStationView extends FrameLayout {
    private TextView mTitle;
    /**
     * Kept so setDesc can build spans and read colour resources after construction.
     */
    private Context mContext;
    private ImageView mIconView;

    public OnStationView(@NonNull Context context) {
        this(context, null);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_on_station, this);
        mTitle = (TextView) findViewById(R.id.tv_on_title);
        mIconView = (ImageView) findViewById(R.id.icon);
    }

    public void setDesc(String desc) {
        // Only the first "#{" and the first "}" after it are used, and any later markers stay
        // literal. For "abc#{5}def", leftIndex is 3 and rightIndex is 6, giving text "abc",
        // content "5" and text2 "def". desc must be non-null because contains is called on it.
        if(desc.contains("#{") && desc.indexOf("}", desc.indexOf("#{")) >= 0){
            int leftIndex = desc.indexOf("#{");
            int rightIndex = desc.indexOf("}", leftIndex);
            SpanUtils spanUtils = new SpanUtils(mContext);
            String text = desc.substring(0, leftIndex);
            String content = desc.substring(leftIndex + 2, rightIndex);
            String text2 = desc.substring(rightIndex + 1, desc.length());
            // The colour call is chained right after the content segment, between it and text2.
            mTitle.setText(spanUtils.append(text).append(content).setForegroundColor(mContext.getResources().getColor(R.color.red))
                    .append(text2).create());
        }else {
            mTitle.setText(desc);
        }
    }

    public void setIcon(int id) {
        mIconView.setImageResource(id);
    }

}
