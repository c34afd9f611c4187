/*
 * Wires the five view fields of CityStationSearchActivity to their layout views and clears them
 * again on unbind. The one-argument constructor searches the window's decor view.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CityStationSearchActivity_ViewBinding implements Unbinder {
    private CityStationSearchActivity target;

    @UiThread
    public CityStationSearchActivity_ViewBinding(CityStationSearchActivity target) {
        // Uses the whole window as the root, so every id must be somewhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityStationSearchActivity_ViewBinding(CityStationSearchActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or has the wrong type, and the quoted field name
        // appears in that error.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
        target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityStationSearchActivity target = this.target;
        // After the first call target is null, so a second unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mCityNameView = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mList = null;
    }
}
