/*
 * Serves fragments and their titles from two parallel lists filled by addFragment, which keeps
 * each pair at the same index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page
 * reach the resumed state. getFragmentIndex compares class names exactly, so a subclass of the
 * requested class does not match.
 */
package com.zz.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter over a list of fragments with their titles.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // Positions past the list throw IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null for pages added without a title.
        return mTitles.get(position);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    /** The position of the first fragment of this class, or -1. */
    public int getFragmentIndex(Class<?> clazz) {
        if (clazz != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (clazz.getName().equals(mFragments.get(i).getClass().getName())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
