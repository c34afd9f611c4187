/*
 * Shows server-supplied `MenuModule` entries as icon-and-title rows and, on click, opens the
 * screen that matches each module's `functionName`. The same three names are handled in both the
 * icon switch and the click switch: "intercity" and "charter" launch their activities with the
 * context given at construction, and "h5" is passed on to `Actions.processMessage` as a web
 * message. Any other name shows no icon and does nothing when clicked.
 */
package net.welnobex.ydbus.module.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.bean.apibean.MenuModule;
import net.welnobex.ydbus.module.charter.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;

public class MenuModuleAdapter extends BaseRecyclerViewAdapter<MenuModule> {

    /**
     * This context is used to launch the target screens.
     */
    private Context mMainContext;

    public MenuModuleAdapter(Context context, @NonNull List<MenuModule> data) {
        super(R.layout.item_list_menu_module, data);
        mMainContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MenuModule item) {
        holder.setText(R.id.title, item.functionDisplay);
        ImageView view = (ImageView) holder.getView(R.id.icon);
        // Switching on a String throws NullPointerException when functionName is null. Only
        // "charter", "intercity" and "h5" set an icon; other names clear the icon so the recycled
        // row shows none.
        switch (item.functionName) {
            case "charter":
                ImageLoader.loadImage(view, R.drawable.ic_menu_charter, item.icon);
                break;
            case "intercity":
                ImageLoader.loadImage(view, R.drawable.ic_menu_intercity, item.icon);
                break;
            case "h5":
                ImageLoader.loadImage(view, R.drawable.ic_menu_dapeng, item.icon);
                break;
            default:
                view.setImageDrawable(null);
                break;
        }
        // A new listener is set on every bind; it captures the `final` item, so a recycled row
        // always acts for its current module.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click switch does not guard against a null `functionName` either.
                switch (item.functionName) {
                    case "intercity":
                        InterCityActivity.launch(mMainContext);
                        break;
                    case "charter":
                        SubmitCharteredBusActivity.launch(mMainContext);
                        break;
                    case "h5":
                        // The h5 case writes `"web"` into the item's own `extra` object before
                        // handing it on, so the change stays in the adapter's data; a null `extra`
                        // throws here.
                        item.extra.pushType = "web";
                        Actions.processMessage(mMainContext, item.extra);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
