/*
 * Inflates the ticket-end layout into this FrameLayout as soon as any constructor runs. Later, the
 * public init(SmallBusFragment, ISmallBusPresenter, SmallBusCondition) stores the fragment,
 * presenter and condition for this view's use.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusFragment;

public class EndView extends FrameLayout {

    private Context mContext;
    private SmallBusContract.ISmallBusPresenter mPresenter;
    private SmallBusCondition mCondition;
    private SmallBusFragment mHomeActivity;

    public EndView(@NonNull Context context) {
        // All three constructors end in the three-argument one, so inflation happens exactly once
        // whichever one is used.
        this(context,null);
    }
    public EndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout's views as children of this view.
        inflate(context, R.layout.module_smallbus_layout_ticket_end, this);
    }

    /**
     * Callers must call this after construction, because the constructors leave these three
     * references null.
     */
    public void init(SmallBusFragment activity, SmallBusContract.ISmallBusPresenter presenter, SmallBusCondition condition) {
        this.mCondition = condition;
        this.mHomeActivity = activity;
        this.mPresenter = presenter;
    }

}
