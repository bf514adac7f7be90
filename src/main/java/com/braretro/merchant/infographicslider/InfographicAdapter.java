/*
 * Supplies four InfographicFragment pages to a ViewPager and stamps each page with a period label
 * chosen by its position. The pager calls instantiateItem, which lets FragmentPagerAdapter
 * reattach a fragment the FragmentManager already holds or else fall back to getItem. The result
 * replaces that list slot, and getItem runs again so that whichever instance survives gets its
 * label.
 */
package com.braretro.merchant.infographicslider;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager with exactly four pages, one per revenue period. Pages are created once here (or taken
 * from the FragmentManager when restored) and reused, so getCount follows this list's size.
 */
public class InfographicAdapter extends FragmentPagerAdapter {

    private ArrayList<InfographicFragment> mInfographicFragments = new ArrayList<>();

    public InfographicAdapter(FragmentManager fm) {
        super(fm);
        mInfographicFragments.add(new InfographicFragment());
        mInfographicFragments.add(new InfographicFragment());
        mInfographicFragments.add(new InfographicFragment());
        mInfographicFragments.add(new InfographicFragment());
    }

    @Override
    public Fragment getItem(int i) {
        // Positions outside 0 to 3 match no case and then fail at get with
        // IndexOutOfBoundsException; getCount keeps the pager inside that range.
        switch (i){
            case 0 : mInfographicFragments.get(i).setRevenueLabel("Today's Revenue");break;
            case 1 : mInfographicFragments.get(i).setRevenueLabel("Weekly Revenue");break;
            case 2 : mInfographicFragments.get(i).setRevenueLabel("Monthly Revenue");break;
            case 3 : mInfographicFragments.get(i).setRevenueLabel("Year To Date Revenue");break;

        }

        return mInfographicFragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InfographicFragment fragment = (InfographicFragment) super.instantiateItem(container, position);
        // Without this swap the list would keep the unshown instance, and the label set by the
        // getItem call below would miss the shown one.
        mInfographicFragments.set(position, fragment);
        return getItem(position);
    }

    @Override
    public int getCount() {
        return mInfographicFragments.size();
    }
}
