/*
 * Stores a capped call log in the SQLite file calls.db and reads it back as CallModel lists or as
 * a single string of names. The framework calls onCreate on first open to build the call table and
 * its trimming trigger. It calls onUpgrade when the version passed to the constructor rises, and
 * that discards every row. Each public method opens the database itself through
 * getReadableDatabase or getWritableDatabase, so callers need no setup order. getData alone hands
 * back an open Cursor.
 */
package org.galnonix.appvaani.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    Context mContext;

    public static final String DATABASE_NAME = "calls.db";


    public static final String CONTACTS_TABLE_NAME = "call";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_NAME = "name";
    public static final String CONTACTS_COLUMN_TIME= "time";
    public static final String CONTACTS_COLUMN_STATUS = "status";
    public static final String CONTACTS_COLUMN_TYPE = "type";
    private HashMap hp;

    public DBHelper(Context context) {
        // Schema version 1; raising it makes the framework run onUpgrade on existing databases.
        super(context, DATABASE_NAME , null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("wicallrohit","Creating Database in oncreate");
        // The time column uses the current timestamp only when an insert omits it; insertContact
        // always supplies the column, even when the value is null.
        sqLiteDatabase.execSQL(
                "create table " + CONTACTS_TABLE_NAME +
                        " (id integer primary key, " +
                        CONTACTS_COLUMN_NAME+" text," +
                        CONTACTS_COLUMN_TIME+" datetime default current_timestamp," +
                        CONTACTS_COLUMN_STATUS+" text," +
                        CONTACTS_COLUMN_TYPE+" text)"
        );
        // Keeps the call log trimmed to the most recent 20 entries
        String trigger = "CREATE TRIGGER delete_till_20 INSERT ON " + CONTACTS_TABLE_NAME +
                " WHEN (select count(*) from " + CONTACTS_TABLE_NAME + ")>20 " +
                "BEGIN" +
                " DELETE FROM " + CONTACTS_TABLE_NAME +
                " WHERE " + CONTACTS_TABLE_NAME + "." + CONTACTS_COLUMN_ID + " IN " +
                " (SELECT " + CONTACTS_TABLE_NAME + "." + CONTACTS_COLUMN_ID + " FROM " + CONTACTS_TABLE_NAME + " ORDER BY " + CONTACTS_TABLE_NAME + "." + CONTACTS_COLUMN_ID + " limit (select count(*) -20 from " + CONTACTS_TABLE_NAME + " )); " +
                "END;";
        // The trigger deletes the lowest ids, count minus 20 of them; with 23 rows the limit is 3,
        // so ids are removed in ascending order until 20 remain.
        sqLiteDatabase.execSQL(trigger);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table also drops its trigger, and onCreate then rebuilds both empty, so an
        // upgrade loses the stored call log.
        db.execSQL("DROP TABLE IF EXISTS "+CONTACTS_TABLE_NAME);
        onCreate(db);
    }



    /**
     * Returns true whatever row id db.insert gives back, including -1 on failure; each insert may
     * fire the trimming trigger.
     */
    public boolean insertContact (String name, String time, String status,String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(CONTACTS_COLUMN_NAME, name);
        contentValues.put(CONTACTS_COLUMN_TIME, time);
        contentValues.put(CONTACTS_COLUMN_STATUS,status);
        contentValues.put(CONTACTS_COLUMN_TYPE,type);
        db.insert(CONTACTS_TABLE_NAME, null, contentValues);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned Cursor and must close it; an id with no row yields an empty
        // cursor.
        Cursor res =  db.rawQuery( "select * from "+CONTACTS_TABLE_NAME+" where "+CONTACTS_COLUMN_ID+"="+id+"", null );
        return res;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
        return numRows;
    }

    public boolean updateContact (Integer id, String name,String time, String status, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_NAME, name);
        contentValues.put(CONTACTS_COLUMN_TIME, time);
        contentValues.put(CONTACTS_COLUMN_STATUS, status);
        contentValues.put(CONTACTS_COLUMN_TYPE, type);
        // Rewrites all four columns of the matching row. A null id throws NullPointerException
        // when it is unboxed for Integer.toString. An unknown id changes nothing but still returns
        // true.
        db.update(CONTACTS_TABLE_NAME, contentValues, CONTACTS_COLUMN_ID+" = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer deleteContact (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, 0 when the id is absent.
        return db.delete(CONTACTS_TABLE_NAME,
                CONTACTS_COLUMN_ID+" = ? ",
                new String[] { Integer.toString(id) });
    }

    public ArrayList<CallModel> getAllCalls() {
        ArrayList<CallModel> array_list = new ArrayList<CallModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest id first; the loop runs from moveToFirst until isAfterLast, so an empty table
        // gives an empty list.
        Cursor res =  db.rawQuery( " select * from "+CONTACTS_TABLE_NAME+" ORDER BY " +CONTACTS_COLUMN_ID+" DESC ", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            // The integer id is read as text and parsed into a Long.
            Long id = Long.parseLong(res.getString(res.getColumnIndex(CONTACTS_COLUMN_ID)));
            String cnumber = res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME));
            String time = res.getString(res.getColumnIndex(CONTACTS_COLUMN_TIME));
            String status = res.getString(res.getColumnIndex(CONTACTS_COLUMN_STATUS));
            String type = res.getString(res.getColumnIndex(CONTACTS_COLUMN_TYPE));
            array_list.add(new CallModel(id,cnumber,time,status,type));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public String getAllRecentCallsString() {
        String array_list="";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( " select distinct "+CONTACTS_COLUMN_NAME+" from "+CONTACTS_TABLE_NAME+" ORDER BY "+CONTACTS_COLUMN_TIME+" DESC limit 15", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            String Contact_uri = res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME));
            // Each name is followed by a comma, so two names give "a,b," and an empty table gives
            // an empty string; a null name appends "null".
            array_list+=Contact_uri+",";
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<CallModel> getCdrs() {
        ArrayList<CallModel> cdrs = new ArrayList<CallModel>();
        // Builds the same record shape as getAllCalls, limited to the 15 highest ids.
        Cursor res =
                this.getReadableDatabase().rawQuery("select "+CONTACTS_COLUMN_ID+","+CONTACTS_COLUMN_NAME+","+CONTACTS_COLUMN_TIME+","+CONTACTS_COLUMN_STATUS+","+CONTACTS_COLUMN_TYPE+" from "+CONTACTS_TABLE_NAME+" ORDER BY id desc limit 15",null);
        res.moveToFirst();
        while(res.isAfterLast() == false){
            CallModel log = new CallModel(res.getLong(res.getColumnIndex(CONTACTS_COLUMN_ID)),res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)),res.getString(res.getColumnIndex(CONTACTS_COLUMN_TIME)),res.getString(res.getColumnIndex(CONTACTS_COLUMN_STATUS)),res.getString(res.getColumnIndex(CONTACTS_COLUMN_TYPE)));
            cdrs.add(log);
            res.moveToNext();
        }
        res.close();
        for (CallModel c: cdrs)
        {
            // Logs each record through CallModel.toString before returning the list.
            Log.d("wicallrohit",c.toString());
        }
        return cdrs;
    }
}
