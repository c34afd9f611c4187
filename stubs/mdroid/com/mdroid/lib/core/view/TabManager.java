// Stands in for the com.mdroid library (not served): shows one of several tagged fragments in a container, creating each the first time its tab is chosen, and keeps the chosen tab across recreation.
package com.mdroid.lib.core.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabManager {
    private static final String STATE_CURRENT_TAB = "tab_manager_current_tab";

    private final Context mContext;
    private final FragmentManager mManager;
    private final int mContainerId;
    private final Map<String, Tab> mTabs = new LinkedHashMap<>();
    private Tab mCurrent;

    private static class Tab {
        final String tag;
        final Class<?> fragmentClass;
        final Bundle args;
        Fragment fragment;

        Tab(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    public TabManager(Context context, FragmentManager manager, int containerId) {
        mContext = context;
        mManager = manager;
        mContainerId = containerId;
    }

    /** A fragment the manager restored under the tag is taken over, hidden until its tab is chosen. */
    public TabManager addTab(String tag, Class<?> fragmentClass, Bundle args) {
        Tab tab = new Tab(tag, fragmentClass, args);
        tab.fragment = mManager.findFragmentByTag(tag);
        if (tab.fragment != null && !tab.fragment.isHidden()) {
            mManager.beginTransaction().hide(tab.fragment).commitAllowingStateLoss();
        }
        mTabs.put(tag, tab);
        return this;
    }

    public void changeTab(String tag) {
        Tab tab = mTabs.get(tag);
        if (tab == null || tab == mCurrent) {
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        if (mCurrent != null && mCurrent.fragment != null) {
            transaction.hide(mCurrent.fragment);
        }
        if (tab.fragment == null) {
            tab.fragment = Fragment.instantiate(mContext, tab.fragmentClass.getName(), tab.args);
            transaction.add(mContainerId, tab.fragment, tab.tag);
        } else {
            transaction.show(tab.fragment);
        }
        mCurrent = tab;
        transaction.commitAllowingStateLoss();
    }

    public String getCurrentTag() {
        return mCurrent == null ? null : mCurrent.tag;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_CURRENT_TAB, getCurrentTag());
    }

    public void restoreState(Bundle savedInstanceState) {
        String tag = savedInstanceState.getString(STATE_CURRENT_TAB);
        if (tag == null && !mTabs.isEmpty()) {
            tag = mTabs.keySet().iterator().next();
        }
        changeTab(tag);
    }
}
