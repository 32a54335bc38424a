/*
 * Feeds a ViewPager from lists given at construction: each page is the fragment at its position,
 * each tab title is the string at that position, and the page count follows the fragment list
 * alone.
 */
package com.belvero.nccndoctor.section.doctor_main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private List<Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments,List<String> list) {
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
        // A null or empty title list gives every page an empty title; otherwise the list must hold
        // at least as many entries as there are fragments, or a page past its end throws.
        return mTitles== null || mTitles.isEmpty()?"":mTitles.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
