/*
 * Backs a ViewPager with fragments and tab titles kept in two parallel lists. add appends to both
 * lists at once, so index i always pairs fragment i with title i. getItem, getPageTitle and
 * getCount all read these lists by position. Returning null from saveState means the pager keeps
 * no fragment state across a restore.
 */
package com.tordavia.connect.Adpater;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SummerCampViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        /**
         * Doesn't notify the pager, so fragments added after the adapter is attached need
         * notifyDataSetChanged before they appear.
         */
        public void add(Fragment frag, String title) {
            this.fragments.add(frag);
            this.titles.add(title);
        }

        public SummerCampViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }


        public int getCount() {
            return this.fragments.size();
        }

        // No pager state is saved
        public Parcelable saveState() {
            return null;
        }

    }
