/*
 * Stores partner locality names in a one-column table of the shared sai_ads_distributor.sqlite
 * file, apart from the broadband locality table. The constructor creates the table when it is
 * absent. insertGetPaidlist saves a batch of names in one transaction and closes the connection,
 * and getLocality reads them all back. Each name appears at most once because it is the primary
 * key.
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

public class PartnerLocalityDatabase {
	@SuppressWarnings("unused")
	private DistributorSession session;
	private SQLiteDatabase myDataBase;
	/**
	 * The single locations column doubles as the primary key, which is what removes duplicate
	 * names.
	 */
	private static final String CREATE_PARTNER_LOCALITY_DATABASE = "CREATE  TABLE  IF NOT EXISTS "
			+ "distributor_partner_locality_database" + "( "
			+ "locations" + " VARCHAR, " + "PRIMARY KEY ("
			+ "locations" + ")" + ")";

	// constructor
	public PartnerLocalityDatabase(final Context context) {
		session = new DistributorSession(context);
		@SuppressWarnings("unused")
		final DBHelper db = new DBHelper(context);
		try {
			myDataBase = context.openOrCreateDatabase(
					"sai_ads_distributor.sqlite", Context.MODE_PRIVATE, null);
			PrintLog.printMsg(context, CREATE_PARTNER_LOCALITY_DATABASE);
			myDataBase.execSQL(CREATE_PARTNER_LOCALITY_DATABASE);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_PARTNER_LOCALITY_DATABASE);
	}

	public static void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// Version numbers are not compared; every upgrade drops all saved localities.
		db.execSQL("DROP TABLE IF EXISTS distributor_partner_locality_database");
		onCreate(db);
	}

	// Add data to database
	public void insertGetPaidlist(final List<String> liststr) {
		try {
			myDataBase.beginTransaction();
			final ContentValues cv = new ContentValues();
			// A repeated name, whether inside the list or already stored, replaces its row instead
			// of failing. If any insert throws, the whole batch rolls back.
			for (int i = 0; i < liststr.size(); i++) {
				cv.put("locations", liststr.get(i));
				myDataBase.insertWithOnConflict(
						"distributor_partner_locality_database", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			myDataBase.setTransactionSuccessful();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			myDataBase.endTransaction();
			// The handle closes even after a failure, so a fresh instance is needed before
			// reading.
			myDataBase.close();
		}

	}

	// fetch all stored localities
	public ArrayList<String> getLocality() {
		final ArrayList<String> customerlist = new ArrayList<String>();
		Cursor cursor;
		try {
			cursor = myDataBase.query(
					"distributor_partner_locality_database", null, null,
					null, null, null, null);
			// With no rows the loop never runs and the list is empty. No ORDER BY is given, so the
			// order is unspecified.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				customerlist
						.add(cursor.getString(cursor
								.getColumnIndex("locations")));

				cursor.moveToNext();
			}
			cursor.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return customerlist;
	}

	public void closeDB() {
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
	}

	public void dropDB(final Context context) {
		myDataBase.execSQL("DROP TABLE IF EXISTS distributor_partner_locality_database");
	}

	public void onDelete() {
		// Clears every locality while leaving the table in place.
		myDataBase.execSQL("delete from distributor_partner_locality_database");
	}
}
