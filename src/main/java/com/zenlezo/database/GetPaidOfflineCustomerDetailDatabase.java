/*
 * Stores payments recorded offline in their own table,
 * distributor_get_paid_offline_customer_detail, inside the same database file as the cached
 * customer list. Each insertGetPaidCustomer call adds one payment row, getCustomerdetail returns
 * all of them, and onDelete empties the table while dropDB removes it. As with the customer list,
 * inserting closes this instance's handle, so later reads must go through a new instance.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.model.GetPaidCustomerDetailModel;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;

import java.util.ArrayList;

public class GetPaidOfflineCustomerDetailDatabase {
    private SQLiteDatabase myDataBase;
    /**
     * No primary key or unique column is declared, so one customer can have several stored
     * payments and no row is ever replaced.
     */
    private static final String CREATE_GET_PAID_CUSTOMER_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_get_paid_offline_customer_detail( paid_customer_id VARCHAR, partner_id VARCHAR, service_type VARCHAR, balance VARCHAR, key_transaction_id VARCHAR, payble_amount VARCHAR, payment_date VARCHAR )";
    private DistributorSession session;


    /**
     * Passes the CREATE statement text to PrintLog.printMsg before running it; the table is
     * created here if it is missing, and errors are only printed.
     */
    public GetPaidOfflineCustomerDetailDatabase(Context context) {
        session = new DistributorSession(context);
        new DBHelper(context);
        try {
            myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
            PrintLog.printMsg(context, CREATE_GET_PAID_CUSTOMER_TABLE);
            myDataBase.execSQL(CREATE_GET_PAID_CUSTOMER_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_GET_PAID_CUSTOMER_TABLE);

    }

    /**
     * Drops the table on any version change, discarding every stored payment, then recreates it
     * empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS distributor_get_paid_offline_customer_detail");
        onCreate(db);
    }

    /**
     * Adds one payment in its own transaction; since this table has no key to conflict on,
     * CONFLICT_REPLACE acts as a plain insert. If the insert throws, the transaction rolls back
     * and nothing is stored; the handle is closed either way.
     */
    public void insertGetPaidCustomer(String customerId, String partnerId, String serviceType,
                                      String balance, String key_transaction_id, String paybleAmount, String paymentDate) {

        try {
            myDataBase.beginTransaction();
            ContentValues values;
            values = new ContentValues();
            values.put("paid_customer_id", customerId);
            values.put("partner_id", partnerId);
            values.put("service_type", serviceType);
            values.put("balance", balance);
            values.put("key_transaction_id", key_transaction_id);
            values.put("payble_amount", paybleAmount);
            values.put("payment_date", paymentDate);

            myDataBase.insertWithOnConflict("distributor_get_paid_offline_customer_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.endTransaction();
            myDataBase.close();
        }
    }

    /**
     * Reads every row with no filter, paging or order, mapping key_transaction_id onto
     * transactionId and payment_date onto lastPayDate; on error the rows read so far are returned.
     */
    public ArrayList<GetPaidCustomerDetailModel> getCustomerdetail() {

        ArrayList<GetPaidCustomerDetailModel> cutomerDetailArrayList = new ArrayList<>();
        try {
            Cursor cursor;
            cursor = myDataBase.query("distributor_get_paid_offline_customer_detail", null, null, null, null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GetPaidCustomerDetailModel customerDetailModel = new GetPaidCustomerDetailModel();
                customerDetailModel.customerId = cursor.getString(cursor.getColumnIndex("paid_customer_id"));
                customerDetailModel.partnerId = cursor.getString(cursor.getColumnIndex("partner_id"));
                customerDetailModel.serviceType = cursor.getString(cursor.getColumnIndex("service_type"));
                customerDetailModel.balance = cursor.getString(cursor.getColumnIndex("balance"));
                customerDetailModel.transactionId = cursor.getString(cursor.getColumnIndex("key_transaction_id"));
                customerDetailModel.paybleAmount = cursor.getString(cursor.getColumnIndex("payble_amount"));
                customerDetailModel.lastPayDate = cursor.getString(cursor.getColumnIndex("payment_date"));

                cutomerDetailArrayList.add(customerDetailModel);
                cursor.moveToNext();
            }


            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cutomerDetailArrayList;
    }

    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }


    /**
     * Removes the table itself, not just its rows; inserts fail after this until the constructor
     * or onCreate creates it again.
     */
    public void dropDB(Context context) {

        myDataBase.execSQL("DROP TABLE IF EXISTS distributor_get_paid_offline_customer_detail");

    }


    /**
     * Empties the table but keeps it, so later inserts work without recreating it.
     */
    public void onDelete() {

        String deteteDivice = "delete from distributor_get_paid_offline_customer_detail";
        myDataBase.execSQL(deteteDivice);
    }
}
