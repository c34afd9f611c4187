// Stand-in for DialogPlus's ViewHolder (com.orhanobut:dialogplus): content from a layout or a view.
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder implements Holder {

    private final int viewResourceId;
    private View contentView;
    private int backgroundResource;

    public ViewHolder(int viewResourceId) {
        this.viewResourceId = viewResourceId;
    }

    public ViewHolder(View contentView) {
        this.viewResourceId = 0;
        this.contentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(viewResourceId, parent, false);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (backgroundResource != 0) {
            contentView.setBackgroundResource(backgroundResource);
        }
        return contentView;
    }

    @Override
    public View getInflatedView() {
        return contentView;
    }

    @Override
    public void setBackgroundResource(int colorResource) {
        backgroundResource = colorResource;
    }
}
