/*
 * Hosts a tabbed pager whose pages come from a list of Entry objects passed in as JSON.
 * newInstance stores the list under "entry", and onViewCreated parses it back and builds the
 * SearchPagerAdapter, which the TabLayout follows. The select methods let the host jump to the
 * page for a given entry ID; selectCharterTab also hands a bus ID to the charter page after a
 * delay, and onDestroyView cancels that timer.
 */
package net.welnobex.ydbus.module.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;
import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Entry;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.search.adapter.SearchPagerAdapter;
import net.welnobex.ydbus.module.search.fragment.CharterBusFragment;
import net.welnobex.ydbus.util.EmptyUtils;

public class SearchFragment extends Fragment {
    @Bind(R.id.main_search_tab)
    TabLayout mTab;
    @Bind(R.id.main_seach_viewpager)
    ViewPager mViewpager;

    /**
     * Holds only the most recent selectCharterTab timer; onDestroyView cancels it if it is still
     * pending.
     */
    private Subscription subscription;
    private List<Entry> entries;

    public static SearchFragment newInstance(List<Entry> list) {
        Bundle bundle = new Bundle();
        // The whole list is stored as one JSON string; onViewCreated decodes it with a TypeToken
        // for List<Entry>.
        bundle.putString("entry", GsonUtils.toJson(list));
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getCurrentPosition() {
        // -1 means the pager is not bound, either before onCreateView or after onDestroyView has
        // unbound it.
        int currentPosition = -1;
        if(mViewpager != null) {
            currentPosition = mViewpager.getCurrentItem();
        }
        return currentPosition;
    }

    public void selectIntercityTab() {
        // Finds the first entry whose ID is "intercity"; nothing happens if entries is null or
        // empty or has no match. The page index is the entry index plus one, so a match at index 2
        // selects page 3.
        if(EmptyUtils.isNotEmpty(entries)) {
            int pos = -1;
            for(int i = 0; i < entries.size(); i++) {
                if("intercity".equals(entries.get(i).entryID)) {
                    pos = i;
                    break;
                }
            }
            if(pos != -1) {
                mViewpager.setCurrentItem(pos + 1);
            }
        }
    }

    public void selectCharterTab(final String secondBusId) {
        if(EmptyUtils.isNotEmpty(entries)) {
            int pos = -1;
            for(int i = 0; i < entries.size(); i++) {
                if("charter".equals(entries.get(i).entryID)) {
                    pos = i;
                    break;
                }
            }
            if(pos != -1) {
                mViewpager.setCurrentItem(pos + 1);
                // After two seconds, on the main thread, the callback looks up the fragment whose
                // tag is built from the pager id and the page current at that moment, so if the
                // user has moved on, the bus ID is passed only if that page is also a
                // CharterBusFragment.
                subscription = rx.Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long tick) {
                                // 拿到包租车Fragment
                                Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_seach_viewpager + ":" + mViewpager.getCurrentItem());
                                if(fragment != null && fragment instanceof CharterBusFragment) {
                                    ((CharterBusFragment)fragment).selectSecondBus(secondBusId);
                                }
                            }
                        });
            }
        }
    }

    public void selectSzBusTab() {
        if(EmptyUtils.isNotEmpty(entries)) {
            int pos = -1;
            for(int i = 0; i < entries.size(); i++) {
                if("sz_bus".equals(entries.get(i).entryID)) {
                    pos = i;
                    break;
                }
            }
            if(pos != -1) {
                mViewpager.setCurrentItem(pos + 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets child fragments, such as the pager's pages, see results delivered to
        // this fragment.
        List<Fragment> list = this.getChildFragmentManager().getFragments();//拿到子fragment中的fragment
        if(list != null) {
            //遍历并调用onActivityResult
            for(Fragment element : list) {
                element.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending charter timer is cancelled before unbinding, so its callback cannot run
        // after the pager field has been cleared.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            final String s = arguments.getString("entry");
            if(EmptyUtils.isNotEmpty(s)) {
                // entries stays null when there are no arguments or the string is empty, and the
                // adapter is then built with null.
                entries = GsonUtils.fromJson(s, new com.google.gson.reflect.TypeToken<List<Entry>>() {
                });
            }
        }
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), entries);
        mViewpager.setAdapter(pagerAdapter);
        mTab.setSelectedTabIndicatorColor(Color.WHITE);
        // This call comes after setAdapter so the tabs are created from the adapter's pages.
        mTab.setupWithViewPager(mViewpager);
    }
}
