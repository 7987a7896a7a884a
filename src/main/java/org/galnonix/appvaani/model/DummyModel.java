/*
 * Mutable record that pairs an id with display text, an image URL, an integer call result, a
 * contact URI and a phone number, with a getter and a setter for each field.
 */
package org.galnonix.appvaani.model;

public class DummyModel {

    private long mId;
    private String mText;
    private String mContact_uri;
    private String mphoneNumber;
    private int mCallRes;
    private String mImageURL;

    public DummyModel()
    {

    }

    /**
     * Argument order differs from field order: the image URL comes before the text, and the
     * contact URI comes before the phone number.
     */
    public DummyModel(long id, String imageURL, String text, int callRes,String contact_uri,String phoneNumber) {
        mId = id;
        mImageURL = imageURL;
        mText = text;
        mphoneNumber = phoneNumber;
        mCallRes = callRes;
        mContact_uri = contact_uri;

    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }
    public void setcontacturi(String uri) {
        mContact_uri = uri;
    }
    public void setphoneNumber(String phoneNumber) {
        mphoneNumber = phoneNumber;
    }
    public String getcontacturi() {
        return mContact_uri;
    }
    public String getphonenumber() {
        return mphoneNumber;
    }
    public String getImageURL() {
        return mImageURL;
    }

    public void setImageURL(String imageURL) {
        mImageURL = imageURL;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getCallRes() {
        return mCallRes;
    }

    public void setCallRes(int callRes) {
        mCallRes = callRes;
    }
    /**
     * Returns only the text field, so the result is null when the text was never set.
     */
    public String toString(){
        return mText;
    }
}
