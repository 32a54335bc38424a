/*
 * Serves a ViewPager from a fixed list of fragments with optional tab titles. getItem and
 * getPageTitle index straight into the two lists by page position, and getCount follows the
 * fragment list alone.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> list) {
        super(fm);
        this.fragments = fragments;
        this.mTitles = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives every page an empty title; a shorter non-empty list
        // throws for pages past its end.
        if (mTitles != null && !mTitles.isEmpty()) {
            return mTitles.get(position);
        }
        return "";
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }

    // Pages are kept; nothing is destroyed here.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
