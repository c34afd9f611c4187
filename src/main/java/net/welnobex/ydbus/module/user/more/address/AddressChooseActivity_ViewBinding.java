/*
 * Binds AddressChooseActivity's annotated fields and click handlers to views found under a root
 * view, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * root. Every lookup is a required one that fails with the field or method description when the
 * view is missing. The cancel and main_layout views get debounced listeners calling
 * onBackButtonClick and onMainClick, and are kept so unbind can detach them.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class AddressChooseActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind finds null and throws.
     */
    private AddressChooseActivity target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View cancelView;
    private View mainLayoutView;

    @UiThread
    public AddressChooseActivity_ViewBinding(AddressChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressChooseActivity_ViewBinding(final AddressChooseActivity target, View source) {
        this.target = target;

        View view;
        // cancel feeds both a field and a click method, so it is found once and then cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mBackTextview' and method 'onBackButtonClick'");
        target.mBackTextview = Utils.castView(view, R.id.cancel, "field 'mBackTextview'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick();
            }
        });
        target.mEt = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mEt'", EditText.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.adressChooseMap, "field 'mMapView'", MapView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.adressChooseLv, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.main_layout, "method 'onMainClick'");
        mainLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMainClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressChooseActivity target = this.target;
        // Unbinding twice is rejected rather than repeated.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackTextview = null;
        target.mEt = null;
        target.mDeleteView = null;
        target.mMapView = null;
        target.mRv = null;

        // Removing the listeners stops the views from calling into the activity after unbind.
        cancelView.setOnClickListener(null);
        cancelView = null;

        mainLayoutView.setOnClickListener(null);
        mainLayoutView = null;
    }
}
