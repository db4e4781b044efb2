/*
 * Serves a fixed list of prebuilt fragments to a ViewPager2 host. The page count is the list size,
 * and each position returns the fragment already stored at that index rather than creating a new
 * one.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentAdapter<V extends Fragment> extends FragmentStateAdapter {

    private List<V> fragments;

    public FragmentAdapter(FragmentActivity fragmentActivity, List<V> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public V createFragment(int position) {
        // The position must lie between 0 and size minus one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
