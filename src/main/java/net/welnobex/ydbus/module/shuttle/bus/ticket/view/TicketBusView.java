/*
 * Shows a compact shuttle ticket card. The constructors inflate a fixed layout into this
 * RelativeLayout and cache its child views. setTicketView then fills in the line name, an optional
 * bus number and a bus photo from a ShuttleTicket. Taps on the check-ticket and go areas are
 * passed to the IActionListener last given to setActionListener, and are ignored while none is
 * set.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public class TicketBusView extends RelativeLayout {
    TextView mLineNoView;
    TextView mBusNoView;
    View mLayoutgGo;
    RelativeLayout mLayoutCheckTicket;
    ImageView iv_bus;


    private IActionListener mListener;

    public interface IActionListener {

        void onGoListener();

        void onCheckListener();

        void onRefundListener();
    }

    public TicketBusView(Context context) {
        this(context, null);
    }

    public TicketBusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per instance and the cached child
     * views exist before any setter is called.
     */
    public TicketBusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.module_shuttle_bus_layout_ticket_bus_view, this);

        mLineNoView = findViewById(R.id.tv_line_name);
        mBusNoView = findViewById(R.id.tv_bus_no);
        mLayoutgGo = findViewById(R.id.layout_go);
        mLayoutCheckTicket = findViewById(R.id.layout_check_ticket);
        iv_bus = findViewById(R.id.iv_bus);

        mLayoutCheckTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCheckListener();
                }
            }
        });

        mLayoutgGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoListener();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    public void setActionListener(IActionListener listener) {
        mListener = listener;
    }

    /**
     * Precondition: ticket is non-null. The method can be called again on the same view to rebind
     * it to another ticket.
     */
    public void setTicketView(final ShuttleTicket ticket) {
        mLineNoView.setText(ticket.lineName);

        // A null or empty busNo hides the field and clears its text, so a rebound view never keeps
        // the previous ticket's number. Otherwise the paint is switched to fake bold before the
        // number is shown.
        if (TextUtils.isEmpty(ticket.busNo)) {
            mBusNoView.setVisibility(GONE);
            mBusNoView.setText("");
        } else {
            TextPaint tp = mBusNoView.getPaint();
            tp.setFakeBoldText(true);
            mBusNoView.setVisibility(VISIBLE);
            mBusNoView.setText(ticket.busNo);

        }
        // The placeholder stays visible until the photo loads. Glide is bound to the App instance
        // rather than to this view, so the request follows the application's lifecycle, not the
        // hosting screen's.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_shuttle_bus_location_car)
                .centerCrop();

        Glide.with(App.Instance())
                .asBitmap()
                .load(ticket.busPhoto)
                .apply(options)
                .into(iv_bus);
    }

}
