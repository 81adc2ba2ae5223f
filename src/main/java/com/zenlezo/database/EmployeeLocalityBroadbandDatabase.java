/*
 * Caches a list of broadband locality names in its own single-column table inside
 * sai_ads_distributor.sqlite. The constructor opens the database and creates the table.
 * insertGetPaidlist adds names in one transaction and then closes the connection, so reading with
 * getLocality needs a new instance afterwards. The remaining methods remove one name, every name,
 * or the whole table.
 */
package com.zenlezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLocalityBroadbandDatabase {

	private SQLiteDatabase myDataBase;
	private DistributorSession session;
	/**
	 * locations is the primary key, so each name is stored at most once.
	 */
	private final static String CREATE_EMPLOYEE_LOCALITY_BROADBAND_DATABASE = "CREATE  TABLE  IF NOT EXISTS "
			+ "distributor_employee_locality_broadband_database"
			+ "( locations VARCHAR, " 
			+ "PRIMARY KEY (locations))";

	public EmployeeLocalityBroadbandDatabase(Context context) {
		session = new DistributorSession(context);
		new DBHelper(context);
		try {
			myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
			PrintLog.printMsg(context, CREATE_EMPLOYEE_LOCALITY_BROADBAND_DATABASE);
			myDataBase.execSQL(CREATE_EMPLOYEE_LOCALITY_BROADBAND_DATABASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create the employee broadband locality table
	 * 
	 * @param database
	 */

	public static void onCreate(SQLiteDatabase database) {

		database.execSQL(CREATE_EMPLOYEE_LOCALITY_BROADBAND_DATABASE);
	}

	/**
	 * drop the table and create it again
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + "distributor_employee_locality_broadband_database");
		EmployeeLocalityBroadbandDatabase.onCreate(db);
	}

	/**
	 * CONFLICT_REPLACE collapses a name that repeats, in the list or against stored rows, into a
	 * single row. The whole batch commits together, and the connection is closed in finally.
	 */
	public void insertGetPaidlist(List<String> list) {
		try {
			myDataBase.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				values.put("locations", list.get(i));
				myDataBase.insertWithOnConflict("distributor_employee_locality_broadband_database", null, values, SQLiteDatabase.CONFLICT_REPLACE);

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
	 * Returns every stored name with no requested order. An empty table gives an empty list, and
	 * an exception returns whatever was read before it.
	 */
	public ArrayList<String> getLocality(){
		Cursor cursor = null;
		ArrayList<String> localityList=new ArrayList<String>();
		try {
				cursor = myDataBase.query("distributor_employee_locality_broadband_database", null, null
					, null, null, null,
					null);
		

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				localityList.add(cursor.getString(cursor.getColumnIndex("locations")));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localityList;
		
	}
	


	


	public void closeDB() {

		if (myDataBase != null && myDataBase.isOpen()) {

			myDataBase.close();
		}
	}

	public void dropDB(Context context) {

		// Unlike onDelete, this removes the table itself, so it stays gone until onCreate or a new
		// instance recreates it.
		myDataBase.execSQL("DROP TABLE IF EXISTS "
				+ "distributor_employee_locality_broadband_database");
	}
	/**
	 * Deletes the row whose locations value equals the argument exactly; an unknown value changes
	 * nothing, and errors are only printed.
	 */
	public void deleteCustomerId(String message_id) {
		try {
			myDataBase.delete("distributor_employee_locality_broadband_database",
					"locations = ?", new String[]{message_id});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onDelete() {
		myDataBase.execSQL("delete from " + "distributor_employee_locality_broadband_database");
	}
}
