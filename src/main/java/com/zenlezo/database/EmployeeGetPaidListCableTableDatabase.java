/*
 * Keeps a local SQLite copy of an employee's paid-customer list and serves it back in pages of
 * ten. The constructor opens the shared database file and creates the table if absent.
 * insertGetPaidlist stores a list in one transaction. getPaidList and getPaidSearchList read pages
 * by locality or by a prefix search joined against the connection table, and updateCustomer
 * patches one customer's balance and last payment. All methods share the single myDataBase
 * connection, and insertGetPaidlist closes it, so any read or update must come before the insert
 * or use a fresh instance.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.model.GetPaidModel;
import com.zenlezo.utils.DistributorSession;

import java.util.ArrayList;
import java.util.List;

public class EmployeeGetPaidListCableTableDatabase {

    private SQLiteDatabase myDataBase;
    private DistributorSession session;
    /**
     * Every column is VARCHAR, so amounts and dates are stored and compared as text. customer_id
     * is the primary key, which is what lets insertWithOnConflict replace an existing customer
     * instead of adding a duplicate.
     */
    private static final String CREATE_EMPLOYEE_GET_PAID_LIST_TABLE = "CREATE  TABLE  IF NOT EXISTS " + DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL
            + "( " + DBConstant.KEY_CUSTOMER_ID + " VARCHAR, " + DBConstant.KEY_CUSTOMER_NAME + " VARCHAR, "
            + DBConstant.KEY_ADDRESS + " VARCHAR, " + DBConstant.KEY_LOCALITY + " VARCHAR, "
            + DBConstant.KEY_TOTAL_DUE + " VARCHAR, " + DBConstant.KEY_NO_OF_CONNECTION + " VARCHAR, "
            + DBConstant.KEY_LAST_PAYMENT + " VARCHAR, " + DBConstant.KEY_LAST_PAYMENT_DATE + " VARCHAR, "
            + DBConstant.KEY_VC_NO + " VARCHAR, " + DBConstant.KEY_ENTERTAINMENT_TAX + " VARCHAR, "
            + DBConstant.KEY_IGST + " VARCHAR, " + DBConstant.KEY_TOTAL_AMOUNT + " VARCHAR, "
            + DBConstant.KEY_PREVIOUS_DUES + " VARCHAR, " + DBConstant.KEY_DUE_DATE + " VARCHAR, "
            + DBConstant.KEY_PLAN_START_DATE + " VARCHAR, " + DBConstant.KEY_PLAN_END_DATE + " VARCHAR, "
            + DBConstant.KEY_SERVICE_TAX + " VARCHAR, " + DBConstant.KEY_CURRENT_CHARGE + " VARCHAR, "
            + DBConstant.KEY_PLAN_NAME + " VARCHAR, " + DBConstant.KEY_STB_NO + " VARCHAR, "
            + DBConstant.KEY_MOBILE_NO + " VARCHAR, " + DBConstant.KEY_CGST_PER + " VARCHAR, "
            + DBConstant.KEY_SGST_PER + " VARCHAR, " + DBConstant.KEY_IGST_PER + " VARCHAR, "
            + DBConstant.KEY_USER_NAME + " VARCHAR, " + DBConstant.KEY_CONNECTION_STATUS + " VARCHAR, "
            + DBConstant.KEY_RENEW_PERMISSION + " VARCHAR, PRIMARY KEY ("
            + DBConstant.KEY_CUSTOMER_ID + "))";


    /**
     * IF NOT EXISTS lets the constructor run on every instantiation without failing on an existing
     * table. If opening or creating fails, the exception is only printed and myDataBase may stay
     * null.
     */
    public EmployeeGetPaidListCableTableDatabase(Context context) {

        session = new DistributorSession(context);

        // The helper is built but not kept; the connection below is opened straight from the
        // context by the same file name, with MODE_PRIVATE limiting the file to this app.
        new DBHelper(context);
        try {

            myDataBase = context.openOrCreateDatabase(DBConstant.DB_NAME, Context.MODE_PRIVATE, null);

            myDataBase.execSQL(CREATE_EMPLOYEE_GET_PAID_LIST_TABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same IF NOT EXISTS statement as the constructor, on a database the caller supplies.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EMPLOYEE_GET_PAID_LIST_TABLE);
    }

    /**
     * Drops the table and recreates it empty, so every cached row is lost whatever the two version
     * numbers are; neither is read.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL);
        onCreate(db);
    }

    /**
     * Writes the whole list inside one transaction: if any insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back every row of this batch. An empty list commits
     * nothing. The finally block always closes the connection, so this instance cannot query again
     * afterwards.
     */
    public void insertGetPaidlist(List<GetPaidModel> activeList) {
        try {

            myDataBase.beginTransaction();

            // One ContentValues object is reused for every model. Each pass puts every key again,
            // so no value from the previous customer carries into the next row.
            ContentValues initialValues = new ContentValues();

            for (GetPaidModel model : activeList) {

                initialValues.put(DBConstant.KEY_CUSTOMER_ID, model.customer_id);
                initialValues.put(DBConstant.KEY_CUSTOMER_NAME, model.name);
                initialValues.put(DBConstant.KEY_ADDRESS, model.address);
                initialValues.put(DBConstant.KEY_LOCALITY, model.locality);
                // The model's blance field is stored as total_due, and updateCustomer later
                // overwrites this column with the new available balance.
                initialValues.put(DBConstant.KEY_TOTAL_DUE, model.blance);
                initialValues.put(DBConstant.KEY_NO_OF_CONNECTION, model.noConnection);
                initialValues.put(DBConstant.KEY_VC_NO, model.vcno);
                initialValues.put(DBConstant.KEY_DUE_DATE, model.due_date);
                initialValues.put(DBConstant.KEY_SERVICE_TAX, model.service_tax);
                initialValues.put(DBConstant.KEY_PLAN_START_DATE, model.plan_start_date);
                initialValues.put(DBConstant.KEY_PLAN_END_DATE, model.plan_end_date);
                initialValues.put(DBConstant.KEY_ENTERTAINMENT_TAX, model.entertainment_tax);
                initialValues.put(DBConstant.KEY_IGST, model.igst);
                initialValues.put(DBConstant.KEY_TOTAL_AMOUNT, model.total_amount);
                initialValues.put(DBConstant.KEY_PREVIOUS_DUES, model.previous_dues);
                initialValues.put(DBConstant.KEY_LAST_PAYMENT, model.last_payment);
                initialValues.put(DBConstant.KEY_LAST_PAYMENT_DATE, model.last_payment_date);
                initialValues.put(DBConstant.KEY_PLAN_NAME, model.plan);

                initialValues.put(DBConstant.KEY_USER_NAME, model.user_name);
                initialValues.put(DBConstant.KEY_CONNECTION_STATUS, model.connection_status);
                initialValues.put(DBConstant.KEY_MOBILE_NO, model.mobile);
                initialValues.put(DBConstant.KEY_CGST_PER, model.cgstper);
                initialValues.put(DBConstant.KEY_SGST_PER, model.sgstper);
                initialValues.put(DBConstant.KEY_IGST_PER, model.igstper);

                // Cable fields
                initialValues.put(DBConstant.KEY_STB_NO, model.stb_no);
                initialValues.put(DBConstant.KEY_CURRENT_CHARGE, model.current_charge);

                // Stored in the column literally named RENEW_PERMISSION_CABLE; both read methods
                // map it back to isRenewPermission.
                initialValues.put(DBConstant.KEY_RENEW_PERMISSION, model.isRenewPermission);

                // CONFLICT_REPLACE on the customer_id primary key: if the list holds C1 twice, or
                // C1 is already cached, the row ends up with the last model's values rather than
                // the insert failing.
                myDataBase.insertWithOnConflict(DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL, null, initialValues,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            myDataBase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.endTransaction();
            myDataBase.close();
        }
    }


    /**
     * local data fetch
     **/
    public ArrayList<GetPaidModel> getPaidList(String locality, boolean isLocality, String current) {

        // Returns one page of up to ten rows, either from the whole table or only rows whose
        // locality equals the argument exactly. If an exception occurs, it returns the rows read
        // so far or an empty list, never null.
        ArrayList<GetPaidModel> array = new ArrayList<>();
        try {
            Cursor cursor = null;
            if (isLocality) {
                // The limit string becomes "offset , 10", so current is a row offset, not a page
                // number: current "20" gives rows 21 to 30. No ORDER BY is given, so page
                // boundaries follow whatever order SQLite returns.
                cursor = myDataBase.query(DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL, null, DBConstant.KEY_LOCALITY + " = ?", new String[]{locality}, null, null, null, current + " , " + 10);
            } else {
                cursor = myDataBase.query(DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL, null, null, null, null, null, null, current + " , " + 10);
            }
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GetPaidModel model = new GetPaidModel();

                // Each column is looked up by name, so the order of the returned columns does not
                // matter, but every name used here must exist in the table.
                model.name = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CUSTOMER_NAME));
                model.customer_id = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CUSTOMER_ID));
                model.address = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_ADDRESS));
                model.locality = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LOCALITY));
                model.blance = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_TOTAL_DUE));
                model.due_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_DUE_DATE));
                model.mobile = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_MOBILE_NO));
                model.cgstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CGST_PER));
                model.sgstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_SGST_PER));
                model.igstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_IGST_PER));
                model.noConnection = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_NO_OF_CONNECTION));
                model.vcno = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_VC_NO));
                model.service_tax = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_SERVICE_TAX));
                model.plan_start_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_START_DATE));
                model.plan_end_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_END_DATE));
                model.entertainment_tax = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_ENTERTAINMENT_TAX));
                model.igst = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_IGST));
                model.total_amount = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_TOTAL_AMOUNT));
                model.previous_dues = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PREVIOUS_DUES));
                model.last_payment = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LAST_PAYMENT));
                model.last_payment_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LAST_PAYMENT_DATE));

                model.current_charge = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CURRENT_CHARGE));
                model.stb_no = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_STB_NO));
                model.user_name = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_USER_NAME));
                model.connection_status = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CONNECTION_STATUS));
                model.plan = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_NAME));
                model.isRenewPermission = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_RENEW_PERMISSION));
                array.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Prefix search over name, mobile, customer id and address, plus the joined STB and VC
     * numbers, paged by the same offset rule as getPaidList.
     */
    public ArrayList<GetPaidModel> getPaidSearchList(String locality, boolean isLocality, String current, String query) {

        ArrayList<GetPaidModel> array = new ArrayList<>();
        try {
            Cursor cursor = null;
            // Only a trailing % is added, so matching is by prefix: query "98" finds mobile
            // 9812345678 but not 1298. Any % or _ inside query keeps its LIKE wildcard meaning.
            String pattern = query + "%";
            if (isLocality) {
                // The left join keeps paid rows that have no connection row. GROUP BY customer_id
                // collapses a customer with several connections into a single row. The bound
                // arguments must follow placeholder order: locality, name, mobile, id, address,
                // stb, vc.
                String query1 = "SELECT dpt.* FROM distributor_get_employee_paid_detail dpt" +
                        " left join distributor_connection_list_database dct on dpt.customer_id= dct.customer_id where dpt.locality  like  ? and (dpt.customer_name like ? or dpt.mobile_no  like ? or dpt.customer_id like ? or dpt.address like ? or dct.stb_no like ? or dct.vc_no like ?) group by dpt.customer_id limit " + current + ", 10";
                // Locality here is also a prefix LIKE match, unlike the exact equality in
                // getPaidList, so "Sec" also matches "Sector 5"; SQLite's LIKE ignores ASCII case
                // by default.
                cursor = myDataBase.rawQuery(query1, new String[]{locality + "%", pattern, pattern, pattern, pattern, pattern, pattern});
            } else {

                // Without a locality filter the OR chain stands alone and needs no parentheses;
                // the six patterns bind to the six placeholders in order.
                String query2 = "SELECT dpt.* FROM distributor_get_employee_paid_detail dpt" +
                        " left join distributor_connection_list_database dct on dpt.customer_id= dct.customer_id where dpt.customer_name like ? or dpt.mobile_no  like ? or dpt.customer_id like ? or dpt.address like ? or dct.stb_no like ? or dct.vc_no like ? group by dpt.customer_id limit " + current + ", 10";
                cursor = myDataBase.rawQuery(query2, new String[]{pattern, pattern, pattern, pattern, pattern, pattern});
            }
            // SELECT dpt.* returns only the paid table's columns, so the same name-based mapping
            // as getPaidList works. The stb_no and vc_no read below come from the paid row, not
            // from the joined connection row.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GetPaidModel model = new GetPaidModel();
                model.name = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CUSTOMER_NAME));
                model.customer_id = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CUSTOMER_ID));
                model.address = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_ADDRESS));
                model.locality = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LOCALITY));
                model.blance = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_TOTAL_DUE));
                model.due_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_DUE_DATE));
                model.mobile = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_MOBILE_NO));
                model.cgstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CGST_PER));
                model.sgstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_SGST_PER));
                model.igstper = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_IGST_PER));
                model.noConnection = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_NO_OF_CONNECTION));
                model.vcno = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_VC_NO));
                model.service_tax = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_SERVICE_TAX));
                model.plan_start_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_START_DATE));
                model.plan_end_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_END_DATE));
                model.entertainment_tax = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_ENTERTAINMENT_TAX));
                model.igst = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_IGST));
                model.total_amount = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_TOTAL_AMOUNT));
                model.previous_dues = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PREVIOUS_DUES));
                model.last_payment = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LAST_PAYMENT));
                model.last_payment_date = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_LAST_PAYMENT_DATE));

                model.current_charge = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CURRENT_CHARGE));
                model.stb_no = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_STB_NO));
                model.user_name = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_USER_NAME));
                model.connection_status = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_CONNECTION_STATUS));
                model.plan = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_PLAN_NAME));
                model.isRenewPermission = cursor.getString(cursor.getColumnIndex(DBConstant.KEY_RENEW_PERMISSION));
                array.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Checks isOpen because insertGetPaidlist may already have closed this same connection.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Looks the table name up in sqlite_master; a count above zero means the table exists. The
     * cursor is closed on both paths.
     */
    public boolean checkForTableExists() {
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL + "'";
        Cursor mcursor = myDataBase.rawQuery(query, null);
        if (mcursor.getCount() > 0) {
            mcursor.close();
            return true;
        }
        mcursor.close();
        return false;
    }

    /**
     * Removes every row but keeps the table, unlike onUpgrade, which drops it.
     */
    public void onDelete() {
        String qry = ("delete from " + DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL);
        myDataBase.execSQL(qry);
    }

    /**
     * Runs the same full delete as onDelete; no row survives.
     */
    public void onUpdate() {
        String qry = ("delete from " + DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL);
        myDataBase.execSQL(qry);
    }

    /**
     * Patches three columns of the one customer matched by customer_id. If no row has that id,
     * update changes nothing and no row is added.
     */
    public void updateCustomer(String customer_id, String available_balance, String last_paid, String last_payment_date) {

        try {
            ContentValues contentValues = new ContentValues();

            // The + "" turns a null argument into the text "null" rather than storing SQL NULL.
            contentValues.put(DBConstant.KEY_TOTAL_DUE, available_balance + "");
            contentValues.put(DBConstant.KEY_LAST_PAYMENT, last_paid + "");
            contentValues.put(DBConstant.KEY_LAST_PAYMENT_DATE, last_payment_date + "");
            myDataBase.update(DBConstant.TABLE_EMPLOYEE_GET_PAID_DETAIL, contentValues, DBConstant.KEY_CUSTOMER_ID + " = ?", new String[]{customer_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
