/*
 * Stores a customer's connections in distributor_connection_list_database, keyed by stb_no, and
 * reads them back as ConnectionListModel lists. The constructor opens the shared SQLite file and
 * creates the table. insertGetPaidlist writes one row per details.connection entry in a single
 * transaction and then closes the database, so reads need a new instance. Because stb_no is the
 * primary key and inserts use CONFLICT_REPLACE, a connection whose stb_no is already stored
 * replaces that row, even one stored under another customer_id.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.DistributorSession;

import java.util.ArrayList;

public class GetConnectionTableDatabase {
    private SQLiteDatabase myDataBase;
    private DistributorSession session;

    /**
     * With stb_no as the primary key, the table holds at most one row per stb_no value.
     */
    private static final String CREATE_GET_CONNECTION_LIST_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_connection_list_database( vc_no VARCHAR, customer_id VARCHAR, plan_start_date VARCHAR, plan_end_date VARCHAR, plan_name VARCHAR, stb_no VARCHAR, stb_status VARCHAR, due_date VARCHAR, subscription_id VARCHAR, PRIMARY KEY (stb_no))";


    public GetConnectionTableDatabase(Context context) {
        session = new DistributorSession(context);
        DBHelper myDbhelper = new DBHelper(context);
        try {
            myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", 0, null);
            myDataBase.execSQL(CREATE_GET_CONNECTION_LIST_TABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE_GET_CONNECTION_LIST_TABLE);
    }

    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Dropping before recreating loses all stored connections on any version change.
        db.execSQL("DROP TABLE IF EXISTS distributor_connection_list_database");
        onCreate(db);
    }

    public void insertGetPaidlist(GetPaidModel details) {
        try {
            // One transaction covers the whole list. If any insert throws, endTransaction rolls
            // back every row of this call.
            myDataBase.beginTransaction();
            ContentValues cv = null;
            for (int i = 0; i<details.connection.size() ; i++) {

                cv = new ContentValues();

                cv.put("customer_id",details.customer_id);
                cv.put("vc_no",details.connection.get(i).vcno);
                cv.put("plan_start_date",details.connection.get(i).plan_start_date);
                cv.put("plan_end_date",details.connection.get(i).plan_end_date);
                cv.put("plan_name",details.connection.get(i).plan);
                // If two entries in one call share an stb_no, CONFLICT_REPLACE leaves only the
                // later one. For example, three connections where the second and third share a box
                // number yield two rows.
                cv.put("stb_no",details.connection.get(i).stb_no);
                cv.put("stb_status",details.connection.get(i).status);
                cv.put("due_date",details.connection.get(i).due_date);
                cv.put("subscription_id",details.connection.get(i).subscription_id);

                myDataBase.insertWithOnConflict("distributor_connection_list_database", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            }
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.endTransaction();
            // The database is closed even after a failure, so this object cannot be queried
            // afterwards.
            myDataBase.close();
        }
    }

    public ArrayList<ConnectionListModel> getPaidList(String vcno, boolean isVcNo) {
        ConnectionListModel listModel;
        ArrayList<ConnectionListModel> infolist = new ArrayList<>();
        try {
            Cursor myCursor = null;
            // The filter applies only when isVcNo is true and vcno is neither null nor empty. For
            // example, isVcNo true with an empty vcno lists every customer's connections.
            if(isVcNo && !TextUtils.isEmpty(vcno)) {
                myCursor = myDataBase.query("distributor_connection_list_database", null, "customer_id = ?", new String[]{vcno}, null, null, null);
            }else{
                myCursor = myDataBase.query("distributor_connection_list_database", null, null, null, null, null, null);
            }
            myCursor.moveToFirst();
            while (!myCursor.isAfterLast()) {
                listModel = new ConnectionListModel();
                String temp = myCursor.getString(myCursor.getColumnIndex("vc_no"));
                listModel.vcno = myCursor.getString(myCursor.getColumnIndex("vc_no"));
                listModel.plan_start_date = myCursor.getString(myCursor.getColumnIndex("plan_start_date"));
                listModel.plan_end_date = myCursor.getString(myCursor.getColumnIndex("plan_end_date"));
                listModel.stb_no = myCursor.getString(myCursor.getColumnIndex("stb_no"));
                listModel.status = myCursor.getString(myCursor.getColumnIndex("stb_status"));
                listModel.plan = myCursor.getString(myCursor.getColumnIndex("plan_name"));
                listModel.due_date = myCursor.getString(myCursor.getColumnIndex("due_date"));
                listModel.subscription_id = myCursor.getString(myCursor.getColumnIndex("subscription_id"));

                infolist.add(listModel);
                myCursor.moveToNext();
            }
            myCursor.close();
        } catch (Exception e) {
            // Errors are logged, and the list built up to that point is returned instead of null.
            e.printStackTrace();
        }

        return infolist;

    }

    public void closeDB() {

        // Guarding on isOpen allows a call after insertGetPaidlist has already closed the
        // database.
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    public void onDelete() {
        // Clears every row but leaves the table and its key in place.
        myDataBase.execSQL("delete from distributor_connection_list_database");
    }

}
