/*
 * Backs a ViewPager2 hosted in a fragment with a list of fragment instances, one page per entry,
 * and returns the stored instance instead of building a new one.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class FragmentStateListAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public FragmentStateListAdapter(@NonNull Fragment fragment, ArrayList<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
