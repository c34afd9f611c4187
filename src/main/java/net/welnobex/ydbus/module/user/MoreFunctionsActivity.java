/*
 * Screen listing fixed help and information entries, plus a version label. It needs no data, so it
 * uses a plain BasePresenter. The inner adapter renders a fixed array of string resource ids and
 * tags each row with its id. A click opens the upgrade screen for the upgrade entry, or a web page
 * chosen by title resource for any other entry.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.browser.WebBrowserActivity;

public class MoreFunctionsActivity extends BaseMvpActivity<BasePresenter<BaseView>> {

    @Bind(R.id.moreFunctionsRecyclerView)
    RecyclerView moreFunctionsRecyclerView;
    @Bind(R.id.versionName)
    TextView versionName;

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreFunctionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_functions);
        ButterKnife.bind(this);

        initViews();
    }

    protected void initViews() {
        moreFunctionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The item count is constant, so the list's size does not depend on its content.
        moreFunctionsRecyclerView.setHasFixedSize(true);
        MoreFunctionsAdapter moreFunctionsAdapter = new MoreFunctionsAdapter();
        moreFunctionsRecyclerView.setAdapter(moreFunctionsAdapter);
        // The version text is a fixed literal, not read from the installed package.
        versionName.setText("1.7.0");
    }

    /**
     * 更多功能适配器
     */
    public class MoreFunctionsAdapter extends RecyclerView.Adapter<MoreFunctionsAdapter.MoreFunctionViewHolder>
            implements View.OnClickListener {

        /**
         * Order here is display order. Each id is both the row title and the row's tag, which
         * onClick uses to pick the destination.
         */
        private int[] functionTitles = new int[]{
                R.string.common_problem,
                R.string.user_guide,
                R.string.user_protocol,
                R.string.about_us,
                R.string.app_upgrade};

        @Override
        public MoreFunctionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View functionView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_more_functions, parent, false);
            return new MoreFunctionViewHolder(functionView);
        }

        @Override
        public void onBindViewHolder(MoreFunctionViewHolder moreFunctionViewHolder, int i) {
            // With the five titles, only position 4 hides its divider.
            boolean lastItem = i == functionTitles.length - 1;
            moreFunctionViewHolder.bind(functionTitles[i], lastItem);

            // One listener serves all rows, and the tag carries which entry was tapped. The tag is
            // reset on every bind so recycled rows report their current entry.
            moreFunctionViewHolder.itemView.setOnClickListener(this);
            moreFunctionViewHolder.itemView.setTag(functionTitles[i]);
        }

        @Override
        public int getItemCount() {
            return functionTitles.length;
        }

        @Override
        public void onClick(View v) {
            // Anything but an Integer tag is ignored. app_upgrade is checked first, and every
            // other positive id opens the browser with that title resource.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int functionTitle = (Integer) v.getTag();
                if (functionTitle == R.string.app_upgrade) {
                    UpGradeActivity.start(MoreFunctionsActivity.this);
                } else if (functionTitle > 0) {
                    WebBrowserActivity.startByTitleResource(v.getContext(), functionTitle);
                }
            }
        }

        public class MoreFunctionViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.functionName)
            TextView functionNameView;
            @Bind(R.id.divider)
            View divider;

            public MoreFunctionViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int titleResId, boolean lastItem) {
                functionNameView.setText(titleResId);
                // INVISIBLE rather than GONE keeps the last row the same height as the others.
                divider.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

}
