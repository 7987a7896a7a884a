/*
 * Mutable holder for a gallery category, filled through setters. The fragment reads only its
 * title, favourite flag and list of images; id and URL can be set but have no getters here.
 */
package org.galnonix.appvaani.model;

import java.util.ArrayList;

/**
 * One gallery category: its cover image, title, favourite mark and its images.
 */
public class ImageGalleryCategoryModel {
    private long mId;
    private String mUrl;
    private String mTitle;
    private boolean mFavourite;
    private ArrayList<ImageGallerySubcategoryModel> mSubcategories;

    public void setId(long id) {
        mId = id;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean favourite) {
        mFavourite = favourite;
    }

    public ArrayList<ImageGallerySubcategoryModel> getSubcategories() {
        // Returns the held list itself, so changes made through it show up in this category. It is
        // null until setSubcategories is called.
        return mSubcategories;
    }

    public void setSubcategories(ArrayList<ImageGallerySubcategoryModel> subcategories) {
        mSubcategories = subcategories;
    }
}
