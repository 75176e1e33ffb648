package com.talmelin.fill.filib.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talmelin.fill.filib.lib.dto.ImgItem;
import com.talmelin.fill.filib.ui.MainActivity;

import java.util.List;

/**
 * One page per group of local_data.json, titled with the group's title
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private List<ImgItem> groups;

    /**
     * Each page hands its taps to the activity it is attached to, the MainActivity given here
     */
    public SectionsPagerAdapter(FragmentManager fm, List<ImgItem> groups, MainActivity activity) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int position) {
        return PlaceholderFragment.newInstance(groups.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).title;
    }

    @Override
    public int getCount() {
        return groups.size();
    }
}
