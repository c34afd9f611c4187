/*
 * A RecyclerView adapter that draws each ShuttleAppointBusBean as a row of the list_item_school
 * layout. Each row shows a thumbnail image and a bold label. The adapter also serves as the
 * divider provider for a DrawableDivider, returning one shared drawable and a size of zero for
 * every position.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class ShuttleAppointBusAdapter extends BaseRecyclerViewAdapter<ShuttleAppointBusBean> implements
    DrawableDivider.DrawableProvider {

  public ShuttleAppointBusAdapter(@NonNull List<ShuttleAppointBusBean> data) {
    super(R.layout.list_item_school, data);
  }

  /**
   * A colour resource loaded through ResourcesCompat as a drawable, using the application's
   * resources and theme, so the same instance is returned for every divider position.
   */
  private final Drawable mDividerDrawable =
      ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background,
          App.Instance().getTheme());

  @Override
  public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
    return mDividerDrawable;
  }

  @Override
  public int dividerSize(int position, RecyclerView recyclerView) {
    // A divider size of 0 for every position means the divider takes no space between rows.
    return 0;
  }

  @Override
  protected void convert(BaseViewHolder holder, ShuttleAppointBusBean item) {
    RoundedImageView mThumbIV = (RoundedImageView) holder.getView(R.id.image);
    // Only a non-empty URL goes to Glide, which uses the default icon as both placeholder and
    // error image. A null or empty URL sets that icon directly, so a recycled row never keeps the
    // previous item's picture.
    if (!TextUtils.isEmpty(item.imgUrl)) {
      Glide.with(App.Instance())
          .asBitmap()
          .load(item.imgUrl)
          .apply(RequestOptions
              .placeholderOf(R.drawable.ic_shuttle_appoint)
              .error(R.drawable.ic_shuttle_appoint)
          )
          .into(mThumbIV);
    } else {
      mThumbIV.setImageResource(R.drawable.ic_shuttle_appoint);
    }
    TextView tvCompanyName = (TextView) holder.getView(R.id.tv_company_name);
    // Bold comes from the paint's fake-bold flag rather than a bold typeface. A null or empty
    // label is shown as an empty string, which clears any text left from a recycled row.
    tvCompanyName.getPaint().setFakeBoldText(true);
    tvCompanyName.setText(TextUtils.isEmpty(item.label) ? "" : item.label);
  }
}
