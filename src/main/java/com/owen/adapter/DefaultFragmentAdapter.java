/*
 * Pager adapter over a fixed list of androidx fragments, one page per fragment in list order.
 * Pages that leave the pager's range are removed from the FragmentManager (their state is kept),
 * so a screen can install a new adapter holding some of the same fragment instances, as the
 * report screens do when they switch chart modes.
 */
package com.owen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DefaultFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public DefaultFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
