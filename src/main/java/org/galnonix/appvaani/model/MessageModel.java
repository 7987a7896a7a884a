/*
 * Mutable record for one stored message row. It holds an id, a device name, a time and text pair
 * for the device side, a second time and text pair for this side, and a read status kept as a
 * string rather than a boolean.
 */
package org.galnonix.appvaani.model;

    public class MessageModel {
        private long mId;
        private String mDevicename;
        private String mTimeDevice;
        private String mTextDevice;
        private String mTimeMe;
        private String mTextMe;
        private String mRead;

        /**
         * Leaves every field at its default: id 0 and every string null.
         */
        public MessageModel()
        {

        }

        /**
         * Parameters follow the column order in which MSGDBHelper reads them, with each time
         * placed before its text.
         */
        public MessageModel(long id, String devicename, String timedevice,String textdevice, String timeme, String textme, String read) {
            mId = id;
            mDevicename = devicename;
            mTimeDevice = timedevice;
            mTextDevice = textdevice;
            mTimeMe = timeme;
            mTextMe = textme;
            mRead = read;

        }

        public long getId() {
            return mId;
        }

        public void setId(long id) {
            mId = id;
        }

        public void setDeviceName(String devicename) {
            mDevicename = devicename;
        }

        public String getDevicename() {
            return mDevicename;
        }

        public String getTimeDevice() {
            return mTimeDevice;
        }

        public void setTimeDevice(String msgtime) {
            mTimeDevice = msgtime;
        }
        public String getTimeMe() {
            return mTimeMe;
        }

        public void setTimeMe(String msgtime) {
            mTimeMe = msgtime;
        }

        public String getTextDevice() {
            return mTextDevice;
        }

        public void setTextDevice(String msg) {
            mTextDevice = msg;
        }
        public String getTextMe() {
            return mTextMe;
        }

        public void setTextMe(String msg) {
            mTextMe = msg;
        }
        /**
         * getReadStatus and setStatus both use mRead; the value is whatever string the database
         * held.
         */
        public String getReadStatus() {
            return mRead;
        }

        public void setStatus(String status) {
            mRead = status;
        }


    }
