package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;

/**
 * The ticket with its validation code, once the ride is over.
 */
public class OverdueTicketView extends FrameLayout {
    @BindView(R.id.tv_validate_code)
    TextView mValidateCodeView;

    public OverdueTicketView(@NonNull Context context) {
        this(context, null);
    }

    public OverdueTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.module_smallbus_layout_view_oepned_ticket, this);
        mValidateCodeView = (TextView) findViewById(R.id.tv_validate_code);
    }

    public void setValidateCodeView(Ticket ticket) {
        mValidateCodeView.setText(ticket.code);
    }
}
