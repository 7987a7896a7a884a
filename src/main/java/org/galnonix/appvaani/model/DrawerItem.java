package org.galnonix.appvaani.model;

/**
 * One row of the home page's drawer: its icon and title as string resources, and the tag that
 * picks its page.
 */
public class DrawerItem {
    private int mIcon;
    private int mTitle;
    private int mTag;

    public DrawerItem(int icon, int title, int tag) {
        mIcon = icon;
        mTitle = title;
        mTag = tag;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getTag() {
        return mTag;
    }
}
