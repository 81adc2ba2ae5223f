/*
 * Keeps a local SQLite copy of broadband customer billing records in the
 * sai_ads_distributor.sqlite file, one row per customer_id. The constructor opens the file and
 * creates the table if it is absent. insertGetPaidlist writes a batch in one transaction,
 * getPaidList and getPaidSearchList read it back ten rows at a time, and updateCustomer changes
 * the payment fields of one customer. Every column is stored as text and copied one-to-one into
 * GetPaidModel string fields. insertGetPaidlist closes the connection when it finishes, so later
 * reads need a newly constructed instance.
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

public class GetPaidbroadbandDetailDatabase {
	@SuppressWarnings("unused")
	private DistributorSession session;
	/**
	 * Opened in the constructor; it stays null if opening throws, which is why closeDB checks for
	 * null.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * 27 text columns keyed by customer_id, so a second insert with the same id replaces the row
	 * instead of adding one. IF NOT EXISTS lets every new instance run this statement without
	 * error.
	 */
	private static final String CREATE_GET_PAID_LIST_BROADBAND_TABLE = "CREATE  TABLE  IF NOT EXISTS distributor_get_paid_broadband_detail"
			+ "( customer_id VARCHAR, customer_name VARCHAR, address VARCHAR, locality VARCHAR, total_due VARCHAR, no_of_connection VARCHAR, last_payment VARCHAR, last_payment_date VARCHAR, vc_no VARCHAR, entertainment_tax VARCHAR, igst VARCHAR, total_amount VARCHAR, previous_dues VARCHAR, due_date VARCHAR, service_tax VARCHAR, plan_start_date VARCHAR, plan_end_date VARCHAR, current_charge VARCHAR, plan_name VARCHAR, stb_no VARCHAR, mobile_no VARCHAR, cgst_per VARCHAR, sgst_per VARCHAR, igst_per VARCHAR, user_name VARCHAR, connection_status VARCHAR, RENEW_PERMISSION_CABLE VARCHAR, PRIMARY KEY (customer_id))";

	// constructor
	public GetPaidbroadbandDetailDatabase(final Context context) {
		session = new DistributorSession(context);
		@SuppressWarnings("unused")
		final DBHelper db = new DBHelper(context);
		try {
			// All three database classes shown here open this same file name, so their tables live
			// in one SQLite file.
			myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite",
					Context.MODE_PRIVATE, null);
			myDataBase
					.execSQL(CREATE_GET_PAID_LIST_BROADBAND_TABLE);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_GET_PAID_LIST_BROADBAND_TABLE);
	}

	/**
	 * Both version numbers are ignored: any upgrade discards every stored customer row and
	 * recreates an empty table.
	 */
	public static void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS distributor_get_paid_broadband_detail");
		onCreate(db);
	}

	// Add data to database
	public void insertGetPaidlist(final List<GetPaidModel> customerList) {
		try {
			// One transaction covers the whole batch. If any insert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every row of this
			// call.
			myDataBase.beginTransaction();
			// A single ContentValues is reused for every model. Each pass puts all 27 columns
			// again, so no value carries over from the previous customer.
			final ContentValues cv = new ContentValues();
			for (final GetPaidModel model : customerList) {
				cv.put("customer_id", model.customer_id);
				cv.put("customer_name", model.name);
				cv.put("address", model.address);
				cv.put("locality", model.locality);
				// The model keeps the due amount in its blance field.
				cv.put("total_due", model.blance);
				cv.put("no_of_connection", model.noConnection);
				cv.put("vc_no", model.vcno);

				cv.put("mobile_no", model.mobile);

				cv.put("cgst_per", model.cgstper);
				cv.put("sgst_per", model.sgstper);
				cv.put("igst_per", model.igstper);

				cv.put("connection_status", model.connection_status);

				cv.put("due_date", model.due_date);
				cv.put("service_tax", model.service_tax);
				cv.put("plan_start_date", model.plan_start_date);
				cv.put("plan_end_date", model.plan_end_date);
				cv.put("entertainment_tax", model.entertainment_tax);
				cv.put("igst", model.igst);
				cv.put("total_amount", model.total_amount);
				cv.put("previous_dues", model.previous_dues);
				cv.put("last_payment", model.last_payment);
				cv.put("last_payment_date", model.last_payment_date);
				cv.put("user_name", model.user_name);
				cv.put("plan_name", model.plan);
				cv.put("stb_no", model.stb_no);
				cv.put("current_charge", model.current_charge);
				cv.put("RENEW_PERMISSION_CABLE",
						model.isRenewPermission);
				// CONFLICT_REPLACE deletes any existing row with this customer_id and inserts the
				// new one, so a re-sync refreshes records. If one list holds the same id twice,
				// the later entry wins.
				myDataBase.insertWithOnConflict(
						"distributor_get_paid_broadband_detail", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			myDataBase.setTransactionSuccessful();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			myDataBase.endTransaction();
			// The connection is closed after every batch, whether it was committed or not, so
			// later calls on this instance run against a closed database.
			myDataBase.close();
		}

	}

	// fetch a page of 10 rows from the get paid list, optionally filtered by locality
	public ArrayList<GetPaidModel> getPaidList(final String strLocality,
			final boolean isSearch, final String listSize) {
		// listSize is a row offset, not a size: the limit text "offset , 10" skips that many rows
		// and returns the next ten. For example, "20" yields rows 21 to 30. No order is given, so
		// pages follow SQLite's scan order.
		final ArrayList<GetPaidModel> customerlist = new ArrayList<GetPaidModel>();
		Cursor cursor;
		try {
			if (isSearch) {
				// Search mode matches locality exactly with = ?, unlike getPaidSearchList, which
				// matches a locality prefix with LIKE.
				cursor = myDataBase.query(
						"distributor_get_paid_broadband_detail", null,
						"locality = ?",
						new String[] { strLocality }, null, null, null,
						listSize + " , 10");
			} else {
				cursor = myDataBase.query(
						"distributor_get_paid_broadband_detail", null, null,
						null, null, null, null, listSize + " , 10");
			}
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				final GetPaidModel model = new GetPaidModel();
				// Columns are found by name, so their order in the table does not matter. A
				// renamed column makes getColumnIndex return -1, and that read then fails.
				model.name = cursor.getString(cursor
						.getColumnIndex("customer_name"));
				model.customer_id = cursor.getString(cursor
						.getColumnIndex("customer_id"));
				model.address = cursor.getString(cursor
						.getColumnIndex("address"));
				model.locality = cursor.getString(cursor
						.getColumnIndex("locality"));
				model.blance = cursor.getString(cursor
						.getColumnIndex("total_due"));
				model.due_date = cursor.getString(cursor
						.getColumnIndex("due_date"));
				model.mobile = cursor.getString(cursor
						.getColumnIndex("mobile_no"));

				model.cgstper = cursor.getString(cursor
						.getColumnIndex("cgst_per"));
				model.sgstper = cursor.getString(cursor
						.getColumnIndex("sgst_per"));
				model.igstper = cursor.getString(cursor
						.getColumnIndex("igst_per"));

				model.connection_status = cursor.getString(cursor
						.getColumnIndex("connection_status"));

				model.noConnection = cursor.getString(cursor
						.getColumnIndex("no_of_connection"));

				model.vcno = cursor.getString(cursor
						.getColumnIndex("vc_no"));

				model.service_tax = cursor.getString(cursor
						.getColumnIndex("service_tax"));

				model.plan_start_date = cursor.getString(cursor
						.getColumnIndex("plan_start_date"));

				model.plan_end_date = cursor.getString(cursor
						.getColumnIndex("plan_end_date"));

				model.entertainment_tax = cursor.getString(cursor
						.getColumnIndex("entertainment_tax"));

				model.igst = cursor.getString(cursor
						.getColumnIndex("igst"));

				model.total_amount = cursor.getString(cursor
						.getColumnIndex("total_amount"));

				model.previous_dues = cursor.getString(cursor
						.getColumnIndex("previous_dues"));

				model.last_payment = cursor.getString(cursor
						.getColumnIndex("last_payment"));

				model.last_payment_date = cursor.getString(cursor
						.getColumnIndex("last_payment_date"));

				model.current_charge = cursor.getString(cursor
						.getColumnIndex("current_charge"));

				model.stb_no = cursor.getString(cursor
						.getColumnIndex("stb_no"));

				model.user_name = cursor.getString(cursor
						.getColumnIndex("user_name"));

				model.plan = cursor.getString(cursor
						.getColumnIndex("plan_name"));

				model.isRenewPermission = cursor.getString(cursor
						.getColumnIndex("RENEW_PERMISSION_CABLE"));

				customerlist.add(model);

				cursor.moveToNext();
			}
			cursor.close();
		} catch (final Exception e) {
			// If a read fails, the rows mapped before it are still returned, so a caller cannot
			// tell a partial page from a short last page.
			e.printStackTrace();
		}
		return customerlist;
	}

    // search a page of 10 customers by name, mobile, id, address or user name prefix
    public ArrayList<GetPaidModel> getPaidSearchList(final String strLocality, final boolean isSearch, final String listSize, String queryString) {
        final ArrayList<GetPaidModel> customerlist = new ArrayList<GetPaidModel>();
        Cursor cursor;
        try {
            // The trailing % turns every term into a prefix match, case-insensitive for ASCII
            // under SQLite's LIKE. For example, "98" matches mobile numbers and ids that start
            // with 98. A null queryString becomes the literal pattern "null%".
            final String pattern = queryString + "%";
            // Here locality is also a prefix match, so "Sec" covers both "Sector 1" and "Sector
            // 2".
            if (isSearch) {
                // The locality prefix narrows every match. The left join keeps customers with no
                // connection row, and group by keeps one row per customer.
                cursor = myDataBase.rawQuery("SELECT dpt.* FROM distributor_get_paid_broadband_detail dpt left join distributor_connection_broadband_list_database dct on dpt.customer_id= dct.customer_id where dpt.locality  like  ? and (dpt.customer_name like ? or dpt.mobile_no  like ? or dpt.customer_id like ? or dpt.address like ? or dpt.user_name like ?) group by dpt.customer_id limit " + listSize + ", 10", new String[] { strLocality + "%", pattern, pattern, pattern, pattern, pattern });
            } else {
                // Without search mode the five OR terms are the whole filter. The same
                // offset-plus-ten paging as getPaidList applies.
                cursor = myDataBase.rawQuery("SELECT dpt.* FROM distributor_get_paid_broadband_detail dpt left join distributor_connection_broadband_list_database dct on dpt.customer_id= dct.customer_id where dpt.customer_name like ? or dpt.mobile_no  like ? or dpt.customer_id like ? or dpt.address like ? or dpt.user_name like ? group by dpt.customer_id limit " + listSize + ", 10", new String[] { pattern, pattern, pattern, pattern, pattern });
            }
            // This mapping repeats the one in getPaidList column for column, so a schema change
            // must be made in both places.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final GetPaidModel model = new GetPaidModel();
                model.name = cursor.getString(cursor
                        .getColumnIndex("customer_name"));
                model.customer_id = cursor.getString(cursor
                        .getColumnIndex("customer_id"));
                model.address = cursor.getString(cursor
                        .getColumnIndex("address"));
                model.locality = cursor.getString(cursor
                        .getColumnIndex("locality"));
                model.blance = cursor.getString(cursor
                        .getColumnIndex("total_due"));
                model.due_date = cursor.getString(cursor
                        .getColumnIndex("due_date"));
                model.mobile = cursor.getString(cursor
                        .getColumnIndex("mobile_no"));

                model.cgstper = cursor.getString(cursor
                        .getColumnIndex("cgst_per"));
                model.sgstper = cursor.getString(cursor
                        .getColumnIndex("sgst_per"));
                model.igstper = cursor.getString(cursor
                        .getColumnIndex("igst_per"));

                model.connection_status = cursor.getString(cursor
                        .getColumnIndex("connection_status"));

                model.noConnection = cursor.getString(cursor
                        .getColumnIndex("no_of_connection"));

                model.vcno = cursor.getString(cursor
                        .getColumnIndex("vc_no"));

                model.service_tax = cursor.getString(cursor
                        .getColumnIndex("service_tax"));

                model.plan_start_date = cursor.getString(cursor
                        .getColumnIndex("plan_start_date"));

                model.plan_end_date = cursor.getString(cursor
                        .getColumnIndex("plan_end_date"));

                model.entertainment_tax = cursor.getString(cursor
                        .getColumnIndex("entertainment_tax"));

                model.igst = cursor.getString(cursor
                        .getColumnIndex("igst"));

                model.total_amount = cursor.getString(cursor
                        .getColumnIndex("total_amount"));

                model.previous_dues = cursor.getString(cursor
                        .getColumnIndex("previous_dues"));

                model.last_payment = cursor.getString(cursor
                        .getColumnIndex("last_payment"));

                model.last_payment_date = cursor.getString(cursor
                        .getColumnIndex("last_payment_date"));

                model.current_charge = cursor.getString(cursor
                        .getColumnIndex("current_charge"));

                model.stb_no = cursor.getString(cursor
                        .getColumnIndex("stb_no"));

                model.user_name = cursor.getString(cursor
                        .getColumnIndex("user_name"));

                model.plan = cursor.getString(cursor
                        .getColumnIndex("plan_name"));

                model.isRenewPermission = cursor.getString(cursor
                        .getColumnIndex("RENEW_PERMISSION_CABLE"));

                customerlist.add(model);

                cursor.moveToNext();
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return customerlist;
    }


	public void closeDB() {
		// The checks let it run after insertGetPaidlist has already closed the handle, or after a
		// constructor that failed to open it.
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
	}

	public void dropDB(final Context context) {
		// Removes the table itself, not just its rows. Queries fail until a new instance or
		// onCreate recreates it.
		myDataBase.execSQL("DROP TABLE IF EXISTS distributor_get_paid_broadband_detail");
	}

	// check whether the table exists
	public boolean checkForTableExists() {
		// sqlite_master lists every table in the file, so one matching row means the table exists.
		final Cursor cursor = myDataBase.rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name='distributor_get_paid_broadband_detail'",
				null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	public void onDelete() {
		// Empties the table but keeps its schema, unlike dropDB.
		myDataBase.execSQL("delete from distributor_get_paid_broadband_detail");
	}

	/**
	 * Overwrites only the due amount and the last payment fields of one customer; other columns
	 * keep their synced values. If no row has customerId, nothing changes and no error is raised.
	 */
	public void updateCustomer(String customerId, String amount, String totalreceived, String date) {
		try {
			ContentValues cvs = new ContentValues();

			// Concatenating with "" turns a null argument into the text "null" rather than SQL
			// NULL. Unlike insertGetPaidlist, this method leaves the connection open.
			cvs.put("total_due", "" + amount);
			cvs.put("last_payment", "" + totalreceived);
			cvs.put("last_payment_date", "" + date);
			myDataBase.update("distributor_get_paid_broadband_detail",
					cvs, "customer_id = ?",
					new String[] { customerId });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
