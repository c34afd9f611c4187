/*
 * A FrameLayout that inflates a fixed layout into itself on construction. It also stores the
 * fragment, presenter and condition that a caller hands it afterwards.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolCondition;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolContract;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;

public class EndView extends FrameLayout {

    private Context mContext;
    private CitypoolFragment mHomeActivity;
    private CitypoolCondition mCondition;
    private CitypoolContract.ICitypoolPresenter mPresenter;


    /**
     * The constructors chain from one argument to three, so every path inflates the layout exactly
     * once.
     */
    public EndView(@NonNull Context context) {
        this(context,null);
    }


    /**
     * The constructors never call this, so the three fields stay null until the caller invokes it
     * after creating the view.
     */
    public void init(CitypoolFragment activity, CitypoolContract.ICitypoolPresenter presenter, CitypoolCondition condition) {
        this.mCondition = condition;
        this.mHomeActivity = activity;
        this.mPresenter = presenter;
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout to this FrameLayout as a child.
        View.inflate(context, R.layout.module_smallbus_layout_ticket_end, this);
    }

}
