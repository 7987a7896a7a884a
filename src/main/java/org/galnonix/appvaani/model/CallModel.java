/*
 * Holds one call record in fields set only by the constructor, with no setters. toString returns
 * the name, so a plain ArrayAdapter shows each call by its number.
 */
package org.galnonix.appvaani.model;

/**
 * One logged call from DBHelper: id, number dialled (its name column), time, status and type.
 */
public class CallModel {
    private long mId;
    private String mName;
    private String mTime;
    private String mStatus;
    private String mType;

    public CallModel(long id, String name, String time, String status, String type) {
        mId = id;
        mName = name;
        mTime = time;
        mStatus = status;
        mType = type;
    }

    public long getId() {
        return mId;
    }

    public String getname() {
        return mName;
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

    /**
     * Lists using ArrayAdapter's default row view display this value.
     */
    public String toString() {
        return mName;
    }
}
