/*
 * Debug screen that shows the text of the static lastException, or a fixed message when it is
 * null, and draws resultBitmap. Both are read once in onLoadData, so they must be set before the
 * screen opens.
 */
package com.garsavik.bus.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import com.garsavik.bus.base.BaseActivity;

public class TestActivity extends BaseActivity {
    public static String statusText = "";
    public static Bitmap resultBitmap;
    public static Exception lastException;

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    public final void checkNetwork() {
        // 不进行网络检查
    }

    @Override
    public final void onLoadData() {
        super.onLoadData();
        ((TextView)findViewById(R.id.tv_toast)).setText(lastException == null? "没毛病" : lastException.toString());
        ((ImageView)findViewById(R.id.iv_info)).setImageBitmap(resultBitmap);
    }
}
