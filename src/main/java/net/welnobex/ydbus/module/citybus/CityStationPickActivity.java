/*
 * Lists the station names passed in the "data" extra and highlights the selected row. On a tap it
 * posts the tapped row's position on EventBus, tagged with the search type from the intent, and
 * then closes. The search type defaults to 0 when the extra is missing.
 */
package net.welnobex.ydbus.module.citybus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mdroid.lib.core.eventbus.EventBusEvent;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;

import org.greenrobot.eventbus.EventBus;

public class CityStationPickActivity extends AppCompatActivity {

    private ListView pickupPointListView;

    private ArrayList<String> mStationList;
    private int mSearchType;

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;  // 记录选中的位置

    /**
     * Returns a fixed list of five names; onCreate builds its list from the intent extra instead.
     */
    private List<String> getStationListFromBackend() {
        List<String> stationList = new ArrayList<>();
        stationList.add("北京西站南广场");
        stationList.add("北京南站北出口");
        stationList.add("首都机场T3航站楼");
        stationList.add("王府井地铁站A口");
        stationList.add("国贸大厦西门");
        return stationList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_activity_pickup_point);
        mSearchType = getIntent().getIntExtra("search_type", 0);

        // 获取传递的站点信息列表
        mStationList = getIntent().getStringArrayListExtra("data");

        // 初始化 ListView
        pickupPointListView = findViewById(R.id.pickup_point_listview);
        TextView title = findViewById(R.id.title_tv);
        // The screen title is set in code rather than taken from the layout.
        title.setText("请选择上车点");
        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 自定义 Adapter，支持选中颜色
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.station_item_pickup_point,
                R.id.stationNameTextView, mStationList) {
            // The background is set in both branches because ListView reuses row views, and a
            // recycled row would otherwise keep the highlight it had for an earlier position.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 复用父类 getView 创建的视图
                View view = super.getView(position, convertView, parent);
                TextView stationNameTextView = view.findViewById(R.id.stationNameTextView);
                // Sets the name again from mStationList, the same list handed to the adapter, so
                // the text matches the position.
                stationNameTextView.setText(mStationList.get(position));

                if (position == selectedPosition) {
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.station_selected_item_bg);  // 选中时的背景
                } else {
                    view.setSelected(false);
                    view.setBackgroundResource(R.drawable.station_normal_item_bg);   // 未选中时的背景
                }
                return view;
            }
        };
        pickupPointListView.setAdapter(adapter);
        pickupPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated and the list redrawn just before finish, so the new
                // highlight is only briefly visible.
                selectedPosition = position;  // 更新选中位置
                adapter.notifyDataSetChanged();  // 刷新 ListView 来应用新状态
                // The event carries the row index, not the name, so the receiver needs the same
                // list it sent in "data" to map the index back to a station.
                EventBus.getDefault().post(new EventBusEvent(mSearchType, position));
                finish();

            }
        });


    }
}
