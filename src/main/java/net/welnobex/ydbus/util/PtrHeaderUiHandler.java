package net.welnobex.ydbus.util;

import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import net.welnobex.ydbus.R;

/**
 * Shows the pull-to-refresh state in the header's text: pull, release, refreshing, done.
 */
public class PtrHeaderUiHandler implements PtrUIHandler {

    private final TextView mText;

    public PtrHeaderUiHandler(View header) {
        mText = (TextView) header.findViewById(R.id.ptr_header_text);
    }

    private void setText(String text) {
        if (mText != null) {
            mText.setText(text);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        setText(indicator.getCurrentPosY() >= offsetToRefresh ? "释放立即刷新" : "下拉刷新");
    }
}
