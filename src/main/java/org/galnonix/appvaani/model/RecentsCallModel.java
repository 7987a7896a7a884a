package org.galnonix.appvaani.model;

/**
 * A recent call shown in the contacts list: a DummyModel with the call's time, status and type.
 */
public class RecentsCallModel extends DummyModel {
    private String mTime;
    private String mStatus;
    private String mType;

    public RecentsCallModel(long id, String imageURL, String text, int callRes, String contact_uri, String phoneNumber, String time, String status, String type) {
        super(id, imageURL, text, callRes, contact_uri, phoneNumber);
        mTime = time;
        mStatus = status;
        mType = type;
    }

    public String getTime() {
        return mTime;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }
}
