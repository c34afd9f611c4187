// Stands in for the com.mdroid library (not served): a PagerAdapter whose pages come from getView, as in a list adapter, with the views of removed pages handed back for reuse.
package com.mdroid.lib.core.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> mScrap = new SparseArray<>();
    private final SparseArray<Integer> mTypes = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        List<View> scrap = mScrap.get(type);
        View convertView = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View view = getView(position, convertView, container);
        mTypes.put(System.identityHashCode(view), type);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Integer type = mTypes.get(System.identityHashCode(view));
        if (type != null) {
            List<View> scrap = mScrap.get(type);
            if (scrap == null) {
                scrap = new ArrayList<>();
                mScrap.put(type, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after notifyDataSetChanged, so changed data shows. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
