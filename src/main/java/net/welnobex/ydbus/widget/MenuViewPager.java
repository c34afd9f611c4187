package net.welnobex.ydbus.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that goes round: after the last page comes the first again, and before the first
 * the last. It pages over its adapter's pages with one extra copy at each end; positions given to
 * and read from it are the adapter's own.
 */
public class MenuViewPager extends ViewPager {

    private LoopAdapter mLoopAdapter;
    private boolean mBoundaryCaching;
    private final Map<OnPageChangeListener, OnPageChangeListener> mListeners = new HashMap<>();

    public MenuViewPager(Context context) {
        super(context);
        init();
    }

    public MenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || mLoopAdapter == null) {
                    return;
                }
                int position = MenuViewPager.super.getCurrentItem();
                int real = mLoopAdapter.toRealPosition(position);
                if (mLoopAdapter.getRealCount() > 1 && position != real + 1) {
                    MenuViewPager.super.setCurrentItem(real + 1, false);
                }
            }
        });
    }

    /**
     * With caching on, the copies at both ends keep their pages instead of having them destroyed
     * when they leave the screen, so going round shows no empty page.
     */
    public void setBoundaryCaching(boolean boundaryCaching) {
        mBoundaryCaching = boundaryCaching;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null && mLoopAdapter.getRealCount() > 1) {
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener real = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(mLoopAdapter == null ? position : mLoopAdapter.toRealPosition(position),
                        positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(mLoopAdapter == null ? position : mLoopAdapter.toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        mListeners.put(listener, real);
        super.addOnPageChangeListener(real);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener real = mListeners.remove(listener);
        super.removeOnPageChangeListener(real == null ? listener : real);
    }

    @Override
    public PagerAdapter getAdapter() {
        return mLoopAdapter == null ? null : mLoopAdapter.mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mLoopAdapter == null ? 0 : mLoopAdapter.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mLoopAdapter == null || mLoopAdapter.getRealCount() <= 1) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            super.setCurrentItem(item + 1, smoothScroll);
        }
    }

    private class LoopAdapter extends PagerAdapter {

        private final PagerAdapter mAdapter;
        private final SparseArray<Object> mBoundaryItems = new SparseArray<>();

        LoopAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    LoopAdapter.this.notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        int toRealPosition(int position) {
            int count = getRealCount();
            if (count <= 1) {
                return position;
            }
            int real = (position - 1) % count;
            return real < 0 ? real + count : real;
        }

        private boolean isBoundary(int position) {
            return getRealCount() > 1 && (position == 0 || position == getCount() - 1);
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count + 2 : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            boolean keep = mBoundaryCaching && isBoundary(position);
            Object cached = keep ? mBoundaryItems.get(position) : null;
            if (cached != null) {
                return cached;
            }
            Object item = mAdapter.instantiateItem(container, toRealPosition(position));
            if (keep) {
                mBoundaryItems.put(position, item);
            }
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (mBoundaryCaching && isBoundary(position)) {
                return;
            }
            mBoundaryItems.remove(position);
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(toRealPosition(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
