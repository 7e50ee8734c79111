/*
 * Feeds a ViewPager from a caller-owned list of fragments, where the page count and each page's
 * content come straight from that list by index.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentPagerListAdapter<T> extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;


    public FragmentPagerListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        new ArrayList<>();
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment at that index, so a position beyond the list size throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
