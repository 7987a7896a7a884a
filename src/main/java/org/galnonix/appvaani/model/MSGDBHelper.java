/*
 * Keeps message history for each device in the SQLite file msgs.db, capped by an insert trigger at
 * five rows per device name. Each row pairs a text and time for the device with a second text and
 * time for this side, plus a read flag, all stored as text. The framework runs onCreate on first
 * open and runs onUpgrade when the constructor's version rises. insertContact adds rows, and
 * getAllMsgs turns one device's rows into MessageModel objects, newest first.
 */
package org.galnonix.appvaani.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MSGDBHelper extends SQLiteOpenHelper {
    Context mContext;

    public static final String DATABASE_NAME = "msgs.db";

    public static final String MSG_TABLE_NAME = "msgs";

    public static final String MSG_COLUMN_ID = "id";
    public static final String MSG_COLUMN_NAME="devicename";
    public static final String MSG_COLUMN_DEVICETIME= "msgtimedevice";
    public static final String MSG_COLUMN_DEVICETEXT= "msgtextdevice";
    public static final String MSG_COLUMN_MYTIME= "msgtimeme";
    public static final String MSG_COLUMN_MYTEXT = "msgtextme";
    public static final String MSG_COLUMN_STATUS = "msgread";

    private HashMap hp;

    public MSGDBHelper(Context context) {
        // Version 1; raising it triggers onUpgrade, which wipes the table.
        super(context, DATABASE_NAME , null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
                "create table " + MSG_TABLE_NAME +
                        " (id integer primary key, "+
                        MSG_COLUMN_NAME+" text," +
                        MSG_COLUMN_DEVICETIME+" text," +
                        MSG_COLUMN_DEVICETEXT+" text,"+
                        MSG_COLUMN_MYTIME+" text,"+
                        MSG_COLUMN_MYTEXT+" text,"+
                        MSG_COLUMN_STATUS+" text)"
        );
        // Trims a device's oldest messages once it has more than 5 stored
        String trigger = "CREATE TRIGGER delete_till_20 INSERT ON " + MSG_TABLE_NAME +
                " WHEN (select count(*) from " + MSG_TABLE_NAME + " where "+MSG_COLUMN_NAME+"= NEW."+MSG_COLUMN_NAME+")>5 " +
                "BEGIN" +
                " DELETE FROM " + MSG_TABLE_NAME +
                " WHERE " + MSG_TABLE_NAME + "." + MSG_COLUMN_ID + " IN " +
                " (SELECT " + MSG_TABLE_NAME + "." + MSG_COLUMN_ID + " FROM " + MSG_TABLE_NAME + " where "+MSG_COLUMN_NAME+"= NEW."+MSG_COLUMN_NAME+" ORDER BY " + MSG_TABLE_NAME + "." + MSG_COLUMN_ID +
                " limit (select count(*) -5 from " + MSG_TABLE_NAME + " where "+MSG_COLUMN_NAME+"= NEW."+MSG_COLUMN_NAME+")); " +
                "END;";
        // NEW refers to the row being inserted, so both the count and the deletion are limited to
        // that device name. With 8 rows for one name the limit is 3, so that device's three lowest
        // ids are deleted and other devices are left untouched.
        sqLiteDatabase.execSQL(trigger);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also removes its trigger, and then onCreate recreates both empty.
        db.execSQL("DROP TABLE IF EXISTS "+MSG_TABLE_NAME);
        onCreate(db);
    }



    /**
     * Every argument is stored as given, nulls included, and the method returns true whatever the
     * insert outcome.
     */
    public boolean insertContact (String devicename, String msgtimedevice, String msgtextdevice, String msgtimeme, String msgtextme, String msgread) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(MSG_COLUMN_NAME, devicename);
        contentValues.put(MSG_COLUMN_DEVICETIME,msgtimedevice);
        contentValues.put(MSG_COLUMN_DEVICETEXT,msgtextdevice);
        contentValues.put(MSG_COLUMN_MYTIME,msgtimeme);
        contentValues.put(MSG_COLUMN_MYTEXT,msgtextme);
        contentValues.put(MSG_COLUMN_STATUS,msgread);
        db.insert(MSG_TABLE_NAME, null, contentValues);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller must close the returned Cursor.
        Cursor res =  db.rawQuery( "select * from "+MSG_TABLE_NAME+" where "+MSG_COLUMN_ID+"="+id+"", null );
        return res;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The count covers all devices, not one.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, MSG_TABLE_NAME);
        return numRows;
    }

    public ArrayList<MessageModel> getAllMsgs(String name) {
        ArrayList<MessageModel> array_list = new ArrayList<MessageModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The name is bound as a parameter; String.valueOf turns a null name into the literal text
        // "null", so such a call matches only rows stored under that text.
        Cursor res =  db.rawQuery( " select * from "+MSG_TABLE_NAME+" where "+MSG_COLUMN_NAME+" = ?"+" ORDER BY " +MSG_COLUMN_ID+" DESC "
                , new String[] { String.valueOf(name) } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            // The id is read as text, parsed into a Long, and unboxed into the constructor's long
            // id.
            Long id = Long.parseLong(res.getString(res.getColumnIndex(MSG_COLUMN_ID)));
            String Name = res.getString(res.getColumnIndex(MSG_COLUMN_NAME));
            String msgtimedevice = res.getString(res.getColumnIndex(MSG_COLUMN_DEVICETIME));
            String msgtextdevice = res.getString(res.getColumnIndex(MSG_COLUMN_DEVICETEXT));
            String msgtimeme = res.getString(res.getColumnIndex(MSG_COLUMN_MYTIME));
            String msgtextme = res.getString(res.getColumnIndex(MSG_COLUMN_MYTEXT));
            String msgread = res.getString(res.getColumnIndex(MSG_COLUMN_STATUS));
            // Arguments follow constructor order: id, name, device time, device text, own time,
            // own text, read flag.
            array_list.add(new MessageModel(id, Name,msgtimedevice, msgtextdevice,msgtimeme,msgtextme,msgread));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
