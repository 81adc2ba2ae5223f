/*
 * Keeps a local SQLite cache of per-customer broadband payment details in the table
 * distributor_get_employee_paid_broadband_detail inside sai_ads_distributor.sqlite, with one row
 * per customer_id and every value stored as text. The constructor opens the database and creates
 * the table if needed. insertGetPaidlist upserts a batch of GetPaidModel rows. getPaidList and
 * getPaidSearchList read them back ten at a time, and updateCustomer patches the payment fields of
 * one row. Because insertGetPaidlist closes the connection when it finishes, it must be the last
 * call on an instance, and later reads or updates need a fresh instance.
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

public class EmployeeGetPaidbroadbandDetailDatabase {

	/**
	 * Single connection used by every instance method; it stays null if opening fails in the
	 * constructor.
	 */
	private SQLiteDatabase myDataBase;
	private DistributorSession session;

	/**
	 * customer_id is the primary key, so together with CONFLICT_REPLACE an insert with an existing
	 * id replaces the stored row instead of adding a second one.
	 */
	private final static String CREATE_GET_EMPLOYEE_PAID_LIST_BROADBAND_TABLE = "CREATE  TABLE  IF NOT EXISTS "
			+ "distributor_get_employee_paid_broadband_detail"
			+ "( customer_id VARCHAR, " 
			+"customer_name VARCHAR, "
			+ "address VARCHAR, " 
			+ "locality VARCHAR, "
			+ "total_due VARCHAR, " 
			+ "no_of_connection VARCHAR, " 
			+ "last_payment VARCHAR, "
			+ "last_payment_date VARCHAR, "
			+ "vc_no VARCHAR, "
			+ "entertainment_tax VARCHAR, " 
			+ "igst VARCHAR, "
			+ "total_amount VARCHAR, " 
			+ "previous_dues VARCHAR, "
			+ "due_date VARCHAR, "
			+ "service_tax VARCHAR, " 
			+ "plan_start_date VARCHAR, "
			+ "plan_end_date VARCHAR, " 
			+ "current_charge VARCHAR, "
			+ "plan_name VARCHAR, " 
			+ "stb_no VARCHAR, " 
			+ "mobile_no VARCHAR, "
			+ "cgst_per VARCHAR, " 
			+ "sgst_per VARCHAR, " 
			+ "igst_per VARCHAR, "
			+ "user_name VARCHAR, " 
			+ "RENEW_PERMISSION_CABLE VARCHAR, " 
			+ "connection_status VARCHAR, "
			+ "PRIMARY KEY (customer_id))";

	/**
	 * Opens the shared database file in private mode and runs the CREATE IF NOT EXISTS statement,
	 * so the table exists even when it was not built through onCreate. Any failure is only
	 * printed, leaving myDataBase null.
	 */
	public EmployeeGetPaidbroadbandDetailDatabase(Context context) {
		session = new DistributorSession(context);
		new DBHelper(context);
		try {

			myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
			myDataBase.execSQL(CREATE_GET_EMPLOYEE_PAID_LIST_BROADBAND_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create the employee paid broadband detail table
	 * 
	 * @param database
	 */

	public static void onCreate(SQLiteDatabase database) {

		database.execSQL(CREATE_GET_EMPLOYEE_PAID_LIST_BROADBAND_TABLE);
	}

	/**
	 * drop the table and create it again
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Runs the same way for any version pair, so every cached payment row is discarded and
		// onCreate rebuilds the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + "distributor_get_employee_paid_broadband_detail");
		EmployeeGetPaidbroadbandDetailDatabase.onCreate(db);
	}

	/**
	 * Writes the whole list in one transaction. If anything in the loop throws, for example a null
	 * element, the exception is printed and endTransaction rolls back every row of the batch. An
	 * empty list commits nothing.
	 */
	public void insertGetPaidlist(List<GetPaidModel> list) {
		try {
			myDataBase.beginTransaction();

			// One ContentValues is reused for every row; this works because each pass puts the
			// same 27 keys, one per table column, overwriting every value left from the previous
			// customer.
			ContentValues values = new ContentValues();
			for (GetPaidModel connectionData : list) {
				values.put("customer_id", connectionData.customer_id);
				values.put("customer_name", connectionData.name);
				values.put("connection_status", connectionData.connection_status);
				values.put("address", connectionData.address);
				values.put("locality", connectionData.locality);
				// The model's blance field is stored in total_due, and the read methods map it
				// back the same way.
				values.put("total_due", connectionData.blance);
				values.put("no_of_connection", connectionData.noConnection);
				values.put("vc_no", connectionData.vcno);
				values.put("mobile_no", connectionData.mobile);
				values.put("cgst_per",connectionData.cgstper);
				values.put("sgst_per",connectionData.sgstper);
				values.put("igst_per",connectionData.igstper);
				values.put("due_date", connectionData.due_date);
				values.put("service_tax", connectionData.service_tax);
				values.put("plan_start_date", connectionData.plan_start_date);
				values.put("plan_end_date", connectionData.plan_end_date);
				values.put("entertainment_tax", connectionData.entertainment_tax);
				values.put("igst", connectionData.igst);
				values.put("total_amount", connectionData.total_amount);
				values.put("previous_dues",connectionData.previous_dues);
				values.put("last_payment", connectionData.last_payment);
				values.put("last_payment_date", connectionData.last_payment_date);
				values.put("user_name", connectionData.user_name);
				values.put("plan_name", connectionData.plan);
				values.put("stb_no",connectionData.stb_no);
				values.put("RENEW_PERMISSION_CABLE", connectionData.isRenewPermission);
				values.put("current_charge", connectionData.current_charge);
				// CONFLICT_REPLACE makes this an upsert on customer_id; if the list holds the same
				// id twice, the later element's values are the ones kept.
				myDataBase.insertWithOnConflict("distributor_get_employee_paid_broadband_detail", null, values, SQLiteDatabase.CONFLICT_REPLACE);

			}
			myDataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; the close that
			// follows ends this instance's connection.
			myDataBase.endTransaction();
			myDataBase.close();
		}
	}
	/**
	 * Returns one page of up to ten rows, either all customers or only those whose locality equals
	 * the given value exactly. itemPos is the row offset written into the LIMIT clause as "itemPos
	 * , 10", so itemPos "20" skips twenty rows and returns rows 21 to 30. No order is requested,
	 * so pages follow whatever order SQLite returns. On any exception the rows collected so far,
	 * possibly none, are returned.
	 */
	public ArrayList<GetPaidModel> getPaidList(String locality, boolean isSortingByLoaclity, String itemPos){
		ArrayList<GetPaidModel> getPaidModelArrayList=new ArrayList<GetPaidModel>();

		try{
			Cursor cursor=null;
			if (isSortingByLoaclity){
				cursor=myDataBase.query("distributor_get_employee_paid_broadband_detail",null,"locality = ?",
						new String[]{locality},null,null,null,itemPos + " , " + "10");
			}else{
				cursor=myDataBase.query("distributor_get_employee_paid_broadband_detail",null,null,null,null,
						null,null, itemPos + " , " + "10");
			}
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()){
				GetPaidModel model=new GetPaidModel();
				// Column indexes are looked up by name, so the mapping does not depend on the
				// column order of the CREATE statement.
				model.name=cursor.getString(cursor.getColumnIndex("customer_name"));
				model.connection_status=cursor.getString(cursor.getColumnIndex("connection_status"));
				model.customer_id=cursor.getString(cursor.getColumnIndex("customer_id"));
				model.address=cursor.getString(cursor.getColumnIndex("address"));
				model.locality = cursor.getString(cursor.getColumnIndex("locality"));
				model.blance=cursor.getString(cursor.getColumnIndex("total_due"));
				model.due_date=cursor.getString(cursor.getColumnIndex("due_date"));
				model.mobile=cursor.getString(cursor.getColumnIndex("mobile_no"));
				model.cgstper=cursor.getString(cursor.getColumnIndex("cgst_per"));
				model.sgstper=cursor.getString(cursor.getColumnIndex("sgst_per"));
				model.igstper=cursor.getString(cursor.getColumnIndex("igst_per"));
				model.noConnection=cursor.getString(cursor.getColumnIndex("no_of_connection"));
				model.vcno=cursor.getString(cursor.getColumnIndex("vc_no"));
				model.service_tax=cursor.getString(cursor.getColumnIndex("service_tax"));
				model.plan_start_date=cursor.getString(cursor.getColumnIndex("plan_start_date"));
				model.plan_end_date=cursor.getString(cursor.getColumnIndex("plan_end_date"));
				model.entertainment_tax=cursor.getString(cursor.getColumnIndex("entertainment_tax"));
				model.igst=cursor.getString(cursor.getColumnIndex("igst"));
				model.total_amount=cursor.getString(cursor.getColumnIndex("total_amount"));
				model.previous_dues=cursor.getString(cursor.getColumnIndex("previous_dues"));
				model.last_payment=cursor.getString(cursor.getColumnIndex("last_payment"));
				model.last_payment_date = cursor.getString(cursor.getColumnIndex("last_payment_date"));
				model.current_charge = cursor.getString(cursor.getColumnIndex("current_charge"));
				model.stb_no = cursor.getString(cursor.getColumnIndex("stb_no"));
				model.user_name = cursor.getString(cursor.getColumnIndex("user_name"));
				model.plan=cursor.getString(cursor.getColumnIndex("plan_name"));
				model.isRenewPermission=cursor.getString(cursor.getColumnIndex("RENEW_PERMISSION_CABLE"));
			    getPaidModelArrayList.add(model);
				cursor.moveToNext();
			}
			cursor.close();
		}catch (Exception e){
            e.printStackTrace();
		}
		return getPaidModelArrayList;
	}
	/**
	 * Works like getPaidList but also filters by keyword. A row matches when its name, mobile
	 * number, customer id, address or user name starts with keyWord, through LIKE with a trailing
	 * %, which SQLite compares case-insensitively for ASCII letters. With the locality flag set,
	 * locality is also a prefix match here, unlike the exact match in getPaidList. itemPos pages
	 * the result ten rows at a time in the same way.
	 */
	public ArrayList<GetPaidModel> getPaidSearchList(String locality, boolean isSortingByLoaclity, String itemPos,String keyWord) {


			ArrayList<GetPaidModel> getPaidModelArrayList=new ArrayList<GetPaidModel>();

			try{
				Cursor cursor=null;
				if (isSortingByLoaclity){
					// The argument array must follow the order of the ? placeholders: locality,
					// name, mobile, id, address, user name.
					cursor=myDataBase.rawQuery("SELECT dpt.* FROM distributor_get_employee_paid_broadband_detail dpt left join distributor_connection_broadband_list_database dct on dpt.customer_id= dct.customer_id where "+"dpt.locality "+" like  ? and (dpt.customer_name like ? or dpt.mobile_no "+" like ? or dpt.customer_id like ? or dpt.address like ? or dpt.user_name like ?) group by dpt.customer_id limit "+ itemPos + ", 10",
							new String[]{locality + "%", keyWord + "%", keyWord + "%", keyWord + "%", keyWord + "%", keyWord + "%"});

				}else{
					// Without the locality filter the five LIKE conditions are joined only by OR,
					// so no parentheses are needed.
					cursor=myDataBase.rawQuery("SELECT dpt.* FROM distributor_get_employee_paid_broadband_detail dpt left join distributor_connection_broadband_list_database dct on dpt.customer_id= dct.customer_id where dpt.customer_name like ? or dpt.mobile_no "+" like ? or dpt.customer_id like ? or dpt.address like ? or dpt.user_name like ? group by dpt.customer_id limit "+ itemPos + ", 10",
							new String[]{keyWord + "%", keyWord + "%", keyWord + "%", keyWord + "%", keyWord + "%"});
				}

				cursor.moveToFirst();
				while (!cursor.isAfterLast()){
					GetPaidModel model=new GetPaidModel();
					model.name=cursor.getString(cursor.getColumnIndex("customer_name"));
					model.connection_status=cursor.getString(cursor.getColumnIndex("connection_status"));
					model.customer_id=cursor.getString(cursor.getColumnIndex("customer_id"));
					model.address=cursor.getString(cursor.getColumnIndex("address"));
					model.locality = cursor.getString(cursor.getColumnIndex("locality"));
					model.blance=cursor.getString(cursor.getColumnIndex("total_due"));
					model.due_date=cursor.getString(cursor.getColumnIndex("due_date"));
					model.mobile=cursor.getString(cursor.getColumnIndex("mobile_no"));
					model.cgstper=cursor.getString(cursor.getColumnIndex("cgst_per"));
					model.sgstper=cursor.getString(cursor.getColumnIndex("sgst_per"));
					model.igstper=cursor.getString(cursor.getColumnIndex("igst_per"));
					model.noConnection=cursor.getString(cursor.getColumnIndex("no_of_connection"));
					model.vcno=cursor.getString(cursor.getColumnIndex("vc_no"));
					model.service_tax=cursor.getString(cursor.getColumnIndex("service_tax"));
					model.plan_start_date=cursor.getString(cursor.getColumnIndex("plan_start_date"));
					model.plan_end_date=cursor.getString(cursor.getColumnIndex("plan_end_date"));
					model.entertainment_tax=cursor.getString(cursor.getColumnIndex("entertainment_tax"));
					model.igst=cursor.getString(cursor.getColumnIndex("igst"));
					model.total_amount=cursor.getString(cursor.getColumnIndex("total_amount"));
					model.previous_dues=cursor.getString(cursor.getColumnIndex("previous_dues"));
					model.last_payment=cursor.getString(cursor.getColumnIndex("last_payment"));
					model.last_payment_date = cursor.getString(cursor.getColumnIndex("last_payment_date"));
					model.current_charge = cursor.getString(cursor.getColumnIndex("current_charge"));
					model.stb_no = cursor.getString(cursor.getColumnIndex("stb_no"));
					model.user_name = cursor.getString(cursor.getColumnIndex("user_name"));
					model.plan=cursor.getString(cursor.getColumnIndex("plan_name"));
					model.isRenewPermission=cursor.getString(cursor.getColumnIndex("RENEW_PERMISSION_CABLE"));
					getPaidModelArrayList.add(model);
					cursor.moveToNext();
				}
				cursor.close();
			}catch (Exception e){
				e.printStackTrace();
			}
			return getPaidModelArrayList;
		}
	


	/**
	 * Does nothing when the constructor failed to open the database or when insertGetPaidlist has
	 * already closed it.
	 */
	public void closeDB() {

		if (myDataBase != null && myDataBase.isOpen()) {

			myDataBase.close();
		}
	}

	/**
	 * Looks the table name up in sqlite_master. Unlike most methods here it has no try block, so a
	 * null or closed connection throws to the caller.
	 */
	public boolean checkForTableExists() {
		boolean flag = false;
		Cursor c = myDataBase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='"
				+ "distributor_get_employee_paid_broadband_detail" + "'", null);
		if (c.getCount() > 0) {
			flag = true;
		}
		c.close();
		return flag;
	}

	public void onDelete() {
		// Removes every cached row but keeps the table; errors are not caught here.
		myDataBase.execSQL("delete from " + "distributor_get_employee_paid_broadband_detail");
	}
	/**
	 * Overwrites only the three payment columns of the row with this customer_id, and changes
	 * nothing if no row matches. Concatenating with "" turns a null argument into the text "null"
	 * rather than SQL NULL.
	 */
	public void updateCustomer(String customerId, String totalDue, String lastPayment, String lastPaymentDate) {
		try{
			ContentValues values = new ContentValues();
			values.put("total_due", "" + totalDue);
			values.put("last_payment", "" + lastPayment);
			values.put("last_payment_date", "" + lastPaymentDate);
			myDataBase.update("distributor_get_employee_paid_broadband_detail", values, "customer_id = ?", new String[]{customerId});

		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
