/*
 * Mutable holder for one image: an id, an optional title and its URL, all filled through setters.
 */
package org.galnonix.appvaani.model;

/**
 * One image of a gallery category.
 */
public class ImageGallerySubcategoryModel {
    private long mId;
    /**
     * May stay null; the gallery then lists the image by its URL's file name.
     */
    private String mTitle;
    private String mUrl;

    public void setId(long id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
