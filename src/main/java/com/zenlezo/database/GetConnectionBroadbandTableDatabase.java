/*
 * Caches a customer's broadband connections in the distributor_connection_broadband_list_database
 * table of a shared SQLite file and reads them back as ConnectionListModel lists. The constructor
 * opens the file and creates the table. insertGetPaidlist writes one row per entry of
 * details.connection, each under a newly drawn random_number key, and getPaidList reads back
 * either every row or one customer's rows. insertGetPaidlist closes myDataBase when it finishes,
 * so a read after an insert needs a new instance. Each row gets its own key, so inserting the same
 * connection again adds another row instead of replacing the first.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.model.ConnectionListModel;
import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.DistributorSession;

import java.util.ArrayList;
import java.util.Random;

public class GetConnectionBroadbandTableDatabase {
    private SQLiteDatabase myDataBase;
    private DistributorSession session;
    // shared so that keys generated within the same millisecond still differ
    private final Random random = new Random();

    /**
     * random_number is the only key, so rows are told apart by the generated number alone and
     * never by any connection field.
     */
    private static final String CREATE_GET_CONNECTION_BROADBAND_LIST_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_connection_broadband_list_database( vc_no VARCHAR, customer_id VARCHAR, plan_start_date VARCHAR, plan_end_date VARCHAR, plan_name VARCHAR, stb_no VARCHAR, stb_status VARCHAR, due_date VARCHAR, random_number VARCHAR, subscription_id VARCHAR, PRIMARY KEY (random_number))";


    public GetConnectionBroadbandTableDatabase(Context context) {
        session = new DistributorSession(context);
        DBHelper myDbhelper = new DBHelper(context);
        try {
            // Mode 0 opens the file as private to the app, and the other table classes open this
            // same file, so their tables sit side by side in it.
            myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", 0, null);
            myDataBase.execSQL(CREATE_GET_CONNECTION_BROADBAND_LIST_TABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE_GET_CONNECTION_BROADBAND_LIST_TABLE);
    }

    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Dropping before recreating discards every cached row whenever the schema version
        // changes.
        db.execSQL("DROP TABLE IF EXISTS distributor_connection_broadband_list_database");
        onCreate(db);
    }

    public void insertGetPaidlist(GetPaidModel details) {
        try {
            // All rows of one call share a transaction. If any put or insert throws,
            // endTransaction runs without setTransactionSuccessful and none of this call's rows
            // are kept.
            myDataBase.beginTransaction();
            ContentValues cv = null;
            for (int i = 0; i<details.connection.size() ; i++) {

                cv = new ContentValues();

                // Every row from one call carries the same customer_id from details, and
                // getPaidList filters on that column.
                cv.put("customer_id",details.customer_id);
                // Keys fall in 10000..29999. A key already in the table is drawn again, so no
                // earlier row is overwritten.
                cv.put("random_number", newKey());
                cv.put("vc_no",details.connection.get(i).vcno);
                cv.put("stb_status",details.connection.get(i).status);
                cv.put("plan_start_date",details.connection.get(i).plan_start_date);
                cv.put("plan_end_date",details.connection.get(i).plan_end_date);
                cv.put("plan_name",details.connection.get(i).plan);
                cv.put("stb_no",details.connection.get(i).stb_no);
                cv.put("subscription_id",details.connection.get(i).subscription_id);
                cv.put("due_date",details.connection.get(i).due_date);

                myDataBase.insertWithOnConflict("distributor_connection_broadband_list_database", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            }
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.endTransaction();
            // After this close the instance's database is no longer open, so further queries on
            // the same object will fail and be caught.
            myDataBase.close();
        }
    }

    public ArrayList<ConnectionListModel> getPaidList(String vcno, boolean isVcNo) {
        ConnectionListModel listModel;
        ArrayList<ConnectionListModel> infolist = new ArrayList<>();
        try {
            Cursor myCursor = null;
            // When isVcNo is true, the vcno argument is matched against the customer_id column.
            // Otherwise every row is returned, in whatever order SQLite yields, since no ORDER BY
            // is given.
            if(isVcNo) {
                myCursor = myDataBase.query("distributor_connection_broadband_list_database", null, "customer_id = ?", new String[]{vcno}, null, null, null);
            }else{
                myCursor = myDataBase.query("distributor_connection_broadband_list_database", null, null, null, null, null, null);
            }
            myCursor.moveToFirst();
            while (!myCursor.isAfterLast()) {
                listModel = new ConnectionListModel();
                String temp = myCursor.getString(myCursor.getColumnIndex("vc_no"));
                listModel.vcno = myCursor.getString(myCursor.getColumnIndex("vc_no"));
                listModel.status = myCursor.getString(myCursor.getColumnIndex("stb_status"));
                listModel.plan_start_date = myCursor.getString(myCursor.getColumnIndex("plan_start_date"));
                listModel.plan_end_date = myCursor.getString(myCursor.getColumnIndex("plan_end_date"));
                listModel.stb_no = myCursor.getString(myCursor.getColumnIndex("stb_no"));
                listModel.plan = myCursor.getString(myCursor.getColumnIndex("plan_name"));
                listModel.due_date = myCursor.getString(myCursor.getColumnIndex("due_date"));
                listModel.subscription_id = myCursor.getString(myCursor.getColumnIndex("subscription_id"));

                infolist.add(listModel);
                myCursor.moveToNext();
            }
            myCursor.close();
        } catch (Exception e) {
            // Any failure is logged and the rows gathered so far are returned, so the caller gets
            // a list, possibly empty, and never null.
            e.printStackTrace();
        }

        return infolist;

    }
    public int gen() {
        // nextInt(2)+1 is 1 or 2 and sets the ten-thousands digit, and nextInt(10000) adds 0 to
        // 9999. For example, draws of 1 and 42 give 2*10000+42 = 20042.
        return (random.nextInt(2) + 1) * 10000 + random.nextInt(10000);
    }

    private String newKey() {
        String key;
        do {
            key = String.valueOf(gen());
        } while (DatabaseUtils.queryNumEntries(myDataBase, "distributor_connection_broadband_list_database", "random_number = ?", new String[]{key}) > 0);
        return key;
    }

    public void closeDB() {

        // The isOpen check lets this run without error after insertGetPaidlist has already closed
        // the database.
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    public void onDelete() {
        // Removes every row but keeps the table, unlike onUpgrade.
        myDataBase.execSQL("delete from distributor_connection_broadband_list_database");
    }

}
