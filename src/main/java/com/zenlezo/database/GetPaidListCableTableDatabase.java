/*
 * Keeps an offline copy of a distributor's cable "get paid" customer list in the local SQLite file
 * sai_ads_distributor.sqlite, one row per customer_id. The constructor opens that file and creates
 * the table if needed; insertGetPaidlist then loads a whole batch in one transaction, and
 * getPaidList or getPaidSearchList read it back in pages of ten rows, mapping every column onto a
 * GetPaidModel. updateCustomer rewrites the due and last-payment fields of one customer, and
 * onDelete empties the table. insertGetPaidlist closes the handle when it finishes, so reads made
 * later through that same instance fail and return an empty list; a new instance is needed.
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

public class GetPaidListCableTableDatabase {
    /**
     * One handle per instance, opened in the constructor; insertGetPaidlist and closeDB close it.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Every column is VARCHAR, so amounts and dates are stored and returned as text; customer_id
     * is the primary key, which is what lets an insert with an existing id replace the earlier
     * row.
     */
    private static final String CREATE_GET_PAID_OFFLINE_LIST_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_get_paid_detail( customer_id VARCHAR, customer_name VARCHAR, address VARCHAR, locality VARCHAR, total_due VARCHAR, no_of_connection VARCHAR, last_payment VARCHAR, last_payment_date VARCHAR, vc_no VARCHAR, entertainment_tax VARCHAR, due_date VARCHAR, plan_start_date VARCHAR, plan_end_date VARCHAR, service_tax VARCHAR, current_charge VARCHAR, plan_name VARCHAR, stb_no VARCHAR, mobile_no VARCHAR, cgst_per VARCHAR, sgst_per VARCHAR, igst_per VARCHAR, user_name VARCHAR, igst VARCHAR, total_amount VARCHAR, previous_dues VARCHAR, connection_status VARCHAR, RENEW_PERMISSION_CABLE VARCHAR, PRIMARY KEY (customer_id))";
    private DistributorSession session;


    /**
     * Opens the shared database file directly and runs the CREATE IF NOT EXISTS statement, so
     * constructing an instance is enough to make the table usable. Errors here are printed, not
     * thrown.
     */
    public GetPaidListCableTableDatabase(Context context) {
        session = new DistributorSession(context);
        new DBHelper(context);
        try {
            myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
            myDataBase.execSQL(CREATE_GET_PAID_OFFLINE_LIST_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static hook for code that already holds a database handle; it runs the same CREATE statement
     * as the constructor, and IF NOT EXISTS makes repeating it harmless.
     */
    public static void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_GET_PAID_OFFLINE_LIST_TABLE);

    }

    /**
     * Drops the table whatever the two version numbers are, so every cached row is lost on upgrade
     * and must be loaded again; onCreate then rebuilds it empty.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS distributor_get_paid_detail");
        onCreate(db);
    }


    /**
     * Writes each model as one row; a model whose customer_id is already stored overwrites that
     * row, and if the list holds the same id twice the later entry wins. An empty list commits an
     * empty transaction and still closes the handle.
     */
    public void insertGetPaidlist(List<GetPaidModel> getPaidModelList) {

        try {
            myDataBase.beginTransaction();
            // One ContentValues is reused for every model; each pass puts all 27 columns again, so
            // no value from the previous model carries over into the next row.
            ContentValues values = new ContentValues();

            for (GetPaidModel model : getPaidModelList) {
                values.put("customer_id", model.customer_id);
                values.put("customer_name", model.name);
                values.put("address", model.address);
                values.put("locality", model.locality);
                values.put("total_due", model.blance);
                values.put("no_of_connection", model.noConnection);
                values.put("vc_no", model.vcno);
                values.put("due_date", model.due_date);
                values.put("service_tax", model.service_tax);
                values.put("plan_start_date", model.plan_start_date);
                values.put("plan_end_date", model.plan_end_date);
                values.put("entertainment_tax", model.entertainment_tax);
                values.put("igst", model.igst);
                values.put("total_amount", model.total_amount);
                values.put("previous_dues", model.previous_dues);
                values.put("connection_status", model.connection_status);
                values.put("last_payment", model.last_payment);
                values.put("last_payment_date", model.last_payment_date);
                values.put("plan_name", model.plan);
                values.put("user_name", model.user_name);
                values.put("mobile_no", model.mobile);
                values.put("cgst_per", model.cgstper);
                values.put("sgst_per", model.sgstper);
                values.put("igst_per", model.igstper);
                values.put("stb_no", model.stb_no);
                values.put("current_charge", model.current_charge);
                values.put("RENEW_PERMISSION_CABLE", model.isRenewPermission);

                // CONFLICT_REPLACE removes the existing row with the same primary key before
                // inserting, instead of failing the batch.
                myDataBase.insertWithOnConflict("distributor_get_paid_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            }
            // Reached only when every row was inserted; if any insert throws, the catch skips
            // this, and endTransaction in finally rolls back the whole batch, leaving the table as
            // it was.
            myDataBase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction must end before the close; after the close this instance cannot run
            // further statements.
            myDataBase.endTransaction();
            myDataBase.close();
        }


    }

    /**
     * Returns at most ten rows starting at the offset in limit, either from one locality (an
     * exact, case-sensitive match) or from the whole table. The limit text goes into the SQL as it
     * is, so it must be a plain number. On any error the rows gathered so far are returned, which
     * is an empty list if the query itself failed.
     */
    public ArrayList<GetPaidModel> getPaidList(String locality, boolean isLocality, String limit) {
        ArrayList<GetPaidModel> getPaidModelArrayList = new ArrayList<>();
        try {

            String WHERE;

            WHERE = "locality = ?";
            // For example, limit "20" makes the query end with "LIMIT 20 , 10", SQLite's
            // offset-then-count form, which yields the 21st to 30th rows.
            Cursor cursor;
            // limit is the page offset; each page holds 10 rows
            if (isLocality)
                cursor = myDataBase.query("distributor_get_paid_detail", null, WHERE, new String[]{locality}, null, null, null, limit + " , 10");
            else
                cursor = myDataBase.query("distributor_get_paid_detail", null, null, null, null, null, null, limit + " , 10");
            // On an empty result the cursor is already after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GetPaidModel getPaidModel = new GetPaidModel();
                getPaidModel.name = cursor.getString(cursor.getColumnIndex("customer_name"));
                getPaidModel.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                getPaidModel.address = cursor.getString(cursor.getColumnIndex("address"));
                getPaidModel.locality = cursor.getString(cursor.getColumnIndex("locality"));
                getPaidModel.blance = cursor.getString(cursor.getColumnIndex("total_due"));
                getPaidModel.due_date = cursor.getString(cursor.getColumnIndex("due_date"));
                getPaidModel.mobile = cursor.getString(cursor.getColumnIndex("mobile_no"));
                getPaidModel.cgstper = cursor.getString(cursor.getColumnIndex("cgst_per"));
                getPaidModel.sgstper = cursor.getString(cursor.getColumnIndex("sgst_per"));
                getPaidModel.igstper = cursor.getString(cursor.getColumnIndex("igst_per"));
                getPaidModel.noConnection = cursor.getString(cursor.getColumnIndex("no_of_connection"));
                getPaidModel.vcno = cursor.getString(cursor.getColumnIndex("vc_no"));
                getPaidModel.service_tax = cursor.getString(cursor.getColumnIndex("service_tax"));
                getPaidModel.plan_start_date = cursor.getString(cursor.getColumnIndex("plan_start_date"));
                getPaidModel.plan_end_date = cursor.getString(cursor.getColumnIndex("plan_end_date"));
                getPaidModel.entertainment_tax = cursor.getString(cursor.getColumnIndex("entertainment_tax"));
                getPaidModel.igst = cursor.getString(cursor.getColumnIndex("igst"));
                getPaidModel.total_amount = cursor.getString(cursor.getColumnIndex("total_amount"));
                getPaidModel.previous_dues = cursor.getString(cursor.getColumnIndex("previous_dues"));
                getPaidModel.connection_status = cursor.getString(cursor.getColumnIndex("connection_status"));
                getPaidModel.last_payment = cursor.getString(cursor.getColumnIndex("last_payment"));
                getPaidModel.last_payment_date = cursor.getString(cursor.getColumnIndex("last_payment_date"));
                getPaidModel.current_charge = cursor.getString(cursor.getColumnIndex("current_charge"));
                getPaidModel.stb_no = cursor.getString(cursor.getColumnIndex("stb_no"));
                getPaidModel.user_name = cursor.getString(cursor.getColumnIndex("user_name"));

                getPaidModel.plan = cursor.getString(cursor.getColumnIndex("plan_name"));
                getPaidModel.isRenewPermission = cursor.getString(cursor.getColumnIndex("RENEW_PERMISSION_CABLE"));


                getPaidModelArrayList.add(getPaidModel);
                cursor.moveToNext();
            }


            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return getPaidModelArrayList;
    }


    /**
     * Returns one page of ten like getPaidList, but filters by what the user typed. For example,
     * searchString "98" becomes "98%" and matches any customer whose name, mobile, id or address,
     * or any joined connection's STB or VC number, starts with 98; SQLite LIKE ignores ASCII case
     * by default. In locality mode the locality is a prefix too, so "Ram" also keeps "Ramnagar".
     */
    public ArrayList<GetPaidModel> getPaidSearchList(String locality, boolean isLocality, String limit, String searchString) {
        ArrayList<GetPaidModel> getPaidModelArrayList = new ArrayList<>();
        try {

            String WHERE;
            // Only a trailing % is added, so matching is by prefix; a % or _ in the typed text
            // still acts as a LIKE wildcard.
            String searchPattern = searchString + "%";


            Cursor cursor;
            if (isLocality) {
                // The left join keeps customers with no row in
                // distributor_connection_list_database, whose dct columns are then null; a
                // customer with several connections would appear once per connection, and group by
                // dpt.customer_id folds those into one row so a page never repeats a customer. The
                // parentheses make the locality filter apply to every alternative; without them
                // AND binds tighter and a name match from any locality would pass.
                WHERE = "SELECT dpt.* FROM distributor_get_paid_detail dpt left join distributor_connection_list_database dct on dpt.customer_id= dct.customer_id where dpt.locality like ?2 and (dpt.customer_name like ?1 or dpt.mobile_no like ?3 or dpt.customer_id like ?4 or dpt.address like ?5 or dct.stb_no like ?6 or dct.vc_no like ?7) group by dpt.customer_id limit " + limit + ", 10";

                // Bind values follow the placeholder numbers: name, locality, mobile, id, address,
                // STB, VC. Locality gets its own prefix pattern, not searchPattern.
                cursor = myDataBase.rawQuery(WHERE, new String[]{searchPattern, locality + "%", searchPattern, searchPattern, searchPattern, searchPattern, searchPattern});


            } else {
                // Without a locality filter the six conditions are simply ORed, and the bare ?
                // placeholders take the arguments below in order, so all six get the same prefix
                // pattern.
                WHERE = "SELECT dpt.* FROM distributor_get_paid_detail dpt left join distributor_connection_list_database dct on dpt.customer_id= dct.customer_id where dpt.customer_name like ? or dpt.mobile_no like ? or dpt.customer_id like ? or dpt.address like ? or dct.stb_no like ? or dct.vc_no like ? group by dpt.customer_id limit " + limit + ", 10";

                cursor = myDataBase.rawQuery(WHERE, new String[]{searchPattern, searchPattern, searchPattern, searchPattern, searchPattern, searchPattern});
            }


            // Only dpt.* is selected, so stb_no and vc_no below come from the cached customer row,
            // not from the joined connection table.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GetPaidModel getPaidModel = new GetPaidModel();
                getPaidModel.name = cursor.getString(cursor.getColumnIndex("customer_name"));
                getPaidModel.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                getPaidModel.address = cursor.getString(cursor.getColumnIndex("address"));
                getPaidModel.locality = cursor.getString(cursor.getColumnIndex("locality"));
                getPaidModel.blance = cursor.getString(cursor.getColumnIndex("total_due"));
                getPaidModel.due_date = cursor.getString(cursor.getColumnIndex("due_date"));
                getPaidModel.mobile = cursor.getString(cursor.getColumnIndex("mobile_no"));
                getPaidModel.cgstper = cursor.getString(cursor.getColumnIndex("cgst_per"));
                getPaidModel.sgstper = cursor.getString(cursor.getColumnIndex("sgst_per"));
                getPaidModel.igstper = cursor.getString(cursor.getColumnIndex("igst_per"));
                getPaidModel.noConnection = cursor.getString(cursor.getColumnIndex("no_of_connection"));
                getPaidModel.vcno = cursor.getString(cursor.getColumnIndex("vc_no"));
                getPaidModel.service_tax = cursor.getString(cursor.getColumnIndex("service_tax"));
                getPaidModel.plan_start_date = cursor.getString(cursor.getColumnIndex("plan_start_date"));
                getPaidModel.plan_end_date = cursor.getString(cursor.getColumnIndex("plan_end_date"));
                getPaidModel.entertainment_tax = cursor.getString(cursor.getColumnIndex("entertainment_tax"));
                getPaidModel.igst = cursor.getString(cursor.getColumnIndex("igst"));
                getPaidModel.total_amount = cursor.getString(cursor.getColumnIndex("total_amount"));
                getPaidModel.previous_dues = cursor.getString(cursor.getColumnIndex("previous_dues"));
                getPaidModel.connection_status = cursor.getString(cursor.getColumnIndex("connection_status"));
                getPaidModel.last_payment = cursor.getString(cursor.getColumnIndex("last_payment"));
                getPaidModel.last_payment_date = cursor.getString(cursor.getColumnIndex("last_payment_date"));
                getPaidModel.current_charge = cursor.getString(cursor.getColumnIndex("current_charge"));
                getPaidModel.stb_no = cursor.getString(cursor.getColumnIndex("stb_no"));
                getPaidModel.user_name = cursor.getString(cursor.getColumnIndex("user_name"));

                getPaidModel.plan = cursor.getString(cursor.getColumnIndex("plan_name"));
                getPaidModel.isRenewPermission = cursor.getString(cursor.getColumnIndex("RENEW_PERMISSION_CABLE"));


                getPaidModelArrayList.add(getPaidModel);
                cursor.moveToNext();
            }


            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return getPaidModelArrayList;
    }


    /**
     * Checks isOpen first, so calling it after insertGetPaidlist has already closed the handle
     * does nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Asks sqlite_master whether the table is present; unlike the read methods it has no
     * try/catch, so an error reaches the caller.
     */
    public boolean checkForTableExists() {

        Cursor c = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='distributor_get_paid_detail'", null);
        boolean exists = c.getCount() > 0;

        c.close();

        return exists;
    }


    /**
     * Removes every row but keeps the table, unlike onUpgrade which drops it; errors are not
     * caught here.
     */
    public void onDelete() {

        String deteteDivice = "delete from distributor_get_paid_detail";
        myDataBase.execSQL(deteteDivice);
    }


    /**
     * Changes only total_due, last_payment and last_payment_date of the row with this customer_id;
     * if no such row exists nothing changes and no row is added.
     */
    public void updateCustomer(String customerId, String totalDue, String lastPayment, String lastPaymentDate) {

        try {
            ContentValues values = new ContentValues();
            // Appending "" turns each argument into a string; a null argument is stored as the
            // text "null" rather than as SQL NULL.
            values.put("total_due", totalDue + "");
            values.put("last_payment", lastPayment + "");
            values.put("last_payment_date", lastPaymentDate + "");

            String whereCondition = "customer_id" + " = ?";
            myDataBase.update("distributor_get_paid_detail", values, whereCondition, new String[]{customerId});

        } catch (Exception e) {

            e.printStackTrace();
        }


    }


}
