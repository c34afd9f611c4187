package net.welnobex.ydbus.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import net.welnobex.ydbus.R;

/**
 * Bottom tab of the home screen: its label (android:text) turns the primary colour when selected.
 */
public class LottieTabView extends AppCompatTextView {

    public LottieTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        unSelected();
    }

    public void selected() {
        setSelected(true);
        setTextColor(ContextCompat.getColor(getContext(), R.color.new_primary_blue));
    }

    public void unSelected() {
        setSelected(false);
        setTextColor(ContextCompat.getColor(getContext(), R.color.new_text_gray));
    }
}
