/*
 * Keeps payment details for a paid customer in distributor_get_paid_customer_detail and reads one
 * record back as a GetPaidCustomerDetailModel. The constructor opens the shared SQLite file,
 * passes the create statement to PrintLog, and runs it. insertGetPaidCustomer adds a row and then
 * closes the database, and getCustomerdetail builds the model from the first row returned.
 * deleteCustomerId and dropDB remove matching rows or the whole table.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.model.GetPaidCustomerDetailModel;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;

public class GetPaidCustomerDetailDatabase {
    private SQLiteDatabase myDataBase;
    private DistributorSession session;

    /**
     * No primary key or unique column is declared, so the CONFLICT_REPLACE in
     * insertGetPaidCustomer never meets a conflict and each call adds a new row.
     */
    private static final String CREATE_GET_PAID_CUSTOMER_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_get_paid_customer_detail( paid_customer_id VARCHAR, partner_id VARCHAR, service_type VARCHAR, balance VARCHAR, key_transaction_id VARCHAR, payble_amount VARCHAR, payment_date VARCHAR )";


    public GetPaidCustomerDetailDatabase(Context context) {
        session = new DistributorSession(context);
        DBHelper myDbhelper = new DBHelper(context);

        try {
            myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", 0, null);
            PrintLog.printMsg(context,CREATE_GET_PAID_CUSTOMER_TABLE);
            myDataBase.execSQL(CREATE_GET_PAID_CUSTOMER_TABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(final SQLiteDatabase db) {
        db.execSQL(CREATE_GET_PAID_CUSTOMER_TABLE);
    }

    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS distributor_get_paid_customer_detail");
        onCreate(db);
    }

    public void insertGetPaidCustomer(String customerID, String partnerId, String serviceType, String balance, String transactionID, String payAmount, String payDate) {
        try {
            // The single insert sits in a transaction, and if it throws, endTransaction discards
            // it.
            myDataBase.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("paid_customer_id", customerID);
            cv.put("partner_id", partnerId);
            cv.put("service_type", serviceType);
            cv.put("balance", balance);
            cv.put("key_transaction_id",transactionID);
            cv.put("payble_amount",payAmount);
            cv.put("payment_date",payDate);

            myDataBase.insertWithOnConflict("distributor_get_paid_customer_detail", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.endTransaction();
            // Closing here means a later getCustomerdetail needs a new instance.
            myDataBase.close();
        }
    }

    public GetPaidCustomerDetailModel getCustomerdetail() {
        GetPaidCustomerDetailModel model = null;
        try {
            // With no WHERE or ORDER BY, the model comes from whichever row SQLite returns first,
            // not from one picked by payment_date.
            Cursor myCursor = myDataBase.query("distributor_get_paid_customer_detail", null, null, null, null, null, null);
            myCursor.moveToFirst();
            // An empty table leaves model null, and any exception does the same, so callers must
            // handle null.
            if(myCursor.getCount() > 0){
                model = new GetPaidCustomerDetailModel();
                model.customerId = myCursor.getString(myCursor.getColumnIndex("paid_customer_id"));
                model.partnerId = myCursor.getString(myCursor.getColumnIndex("partner_id"));
                model.serviceType = myCursor.getString(myCursor.getColumnIndex("service_type"));
                model.balance = myCursor.getString(myCursor.getColumnIndex("balance"));
                model.transactionId = myCursor.getString(myCursor.getColumnIndex("key_transaction_id"));
                model.paybleAmount = myCursor.getString(myCursor.getColumnIndex("payble_amount"));
                model.lastPayDate = myCursor.getString(myCursor.getColumnIndex("payment_date"));
            }
            myCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;

    }

    public void closeDB(){
        if(myDataBase != null && myDataBase.isOpen()){
            myDataBase.close();
        }
    }
    public void dropDB(Context context){
        // This drops the table itself, not just its rows. Queries then fail and are caught until a
        // new constructor or onCreate recreates it.
        myDataBase.execSQL("DROP TABLE IF EXISTS distributor_get_paid_customer_detail");
    }

    public void deleteCustomerId(String customerId) {
        try {
            // The argument is compared with key_transaction_id. When nothing matches, no rows are
            // removed and no error is raised.
            myDataBase.delete("distributor_get_paid_customer_detail", "key_transaction_id = ?", new String[]{customerId});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
