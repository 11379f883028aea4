/*
 * Adds page titles to the fragment pager, taking each page's title from the array at that page's
 * index.
 */
package beldara.com.stcpproduct.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 带标题的 Fragment 分页适配器 (配合 SlidingTabLayout).
 */
public class TabLayoutAdapter extends BaseViewPagerAdapter {

    private final String[] titles;

    public TabLayoutAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as the fragment list, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
