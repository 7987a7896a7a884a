/*
 * Supplies the three pages of the swipe tabs, in order: Tab1, CreditsTab and Tab4.
 */
package org.galnonix.appvaani;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new Tab1();
            case 1:
                return new CreditsTab();
            case 2:
                return new Tab4();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; any index beyond them gets null from getItem.
        return 3;
    }
}
