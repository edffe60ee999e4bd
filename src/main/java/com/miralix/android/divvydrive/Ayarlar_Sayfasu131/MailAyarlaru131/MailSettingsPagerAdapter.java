package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the mail settings screen in the order given (common, received, sent); the page index is
 * the tab index of MailSettingsFragment.
 */
public class MailSettingsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MailSettingsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen is resumed; the other created pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is kept, not copied. position must be below its size, and a change to the list
        // needs notifyDataSetChanged.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
