/*
 * Holds a second locality-name cache, like the broadband one, in the table
 * distributor_employee_locality_database of the same sai_ads_distributor.sqlite file.
 * insertGetPaidlist upserts names in one transaction and then closes the connection. getLocality
 * reads them back as plain strings. onDelete empties the table and dropDB removes it.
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

public class EmployeeLocalityDatabase {

	private SQLiteDatabase myDataBase;
	private DistributorSession session;
	/**
	 * The primary key on locations keeps one row per name, so inserting a name again replaces its
	 * row.
	 */
	private final static String CREATE_EMPLOYEE_LOCALITY_DATABASE = "CREATE  TABLE  IF NOT EXISTS "
			+ "distributor_employee_locality_database"
			+ "( locations VARCHAR, " 
			+ "PRIMARY KEY (locations))";

	public EmployeeLocalityDatabase(Context context) {
		session = new DistributorSession(context);
		new DBHelper(context);
		try {
			myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
			PrintLog.printMsg(context, CREATE_EMPLOYEE_LOCALITY_DATABASE);
			myDataBase.execSQL(CREATE_EMPLOYEE_LOCALITY_DATABASE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create the employee locality table
	 * 
	 * @param database
	 */

	public static void onCreate(SQLiteDatabase database) {

		database.execSQL(CREATE_EMPLOYEE_LOCALITY_DATABASE);
	}

	/**
	 * drop the table and create it again
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS "+ "distributor_employee_locality_database");
		EmployeeLocalityDatabase.onCreate(db);
	}

	/**
	 * Commits the whole batch atomically. After the finally block this instance's connection is
	 * closed, so getLocality must be called on a new instance.
	 */
	public void insertGetPaidlist(List<String> list) {
		try {
			myDataBase.beginTransaction();
			ContentValues values = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				values.put("locations", list.get(i));
				myDataBase.insertWithOnConflict("distributor_employee_locality_database", null, values, SQLiteDatabase.CONFLICT_REPLACE);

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
	 * No ORDER BY is given, so names come back in SQLite's order; an empty table yields an empty
	 * list.
	 */
	public ArrayList<String> getLocality(){
		Cursor cursor = null;
		ArrayList<String> localityList=new ArrayList<String>();
		try {
				cursor = myDataBase.query("distributor_employee_locality_database", null, null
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

		// Drops the table itself rather than only its rows as onDelete does; it stays gone until
		// onCreate or a new instance recreates it.
		myDataBase.execSQL("DROP TABLE IF EXISTS "
				+ "distributor_employee_locality_database");
	}
	public void onDelete() {
		myDataBase.execSQL("delete from " + "distributor_employee_locality_database");
	}
}
