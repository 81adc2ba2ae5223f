/*
 * Stores broadband partner locality names as a one-column table in the shared
 * sai_ads_distributor.sqlite file. The constructor creates the table if it is missing.
 * insertGetPaidlist writes a batch of names and then closes the connection, and getLocality
 * returns every stored name. Because locations is the primary key, each name is kept only once.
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

public class PartnerLocalityBroadbandDatabase {
	@SuppressWarnings("unused")
	private DistributorSession session;
	private SQLiteDatabase myDataBase;
	/**
	 * locations is both the only column and the primary key.
	 */
	private static final String CREATE_PARTNER_LOCALITY_BROADBAND_DATABASE = "CREATE  TABLE  IF NOT EXISTS "
			+ "distributor_partner_locality_broadband_database"
			+ "( "
			+ "locations"
			+ " VARCHAR, "
			+ "PRIMARY KEY ("
			+ "locations"
			+ ")"
			+ ")";

	// constructor
	public PartnerLocalityBroadbandDatabase(final Context context) {
		session = new DistributorSession(context);
		@SuppressWarnings("unused")
		final DBHelper db = new DBHelper(context);
		try {
			myDataBase = context.openOrCreateDatabase("sai_ads_distributor.sqlite",
					Context.MODE_PRIVATE, null);
			PrintLog.printMsg(context,CREATE_PARTNER_LOCALITY_BROADBAND_DATABASE);
			myDataBase.execSQL(CREATE_PARTNER_LOCALITY_BROADBAND_DATABASE);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_PARTNER_LOCALITY_BROADBAND_DATABASE);
	}

	public static void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// Any upgrade, whatever the versions, empties the stored localities.
		db.execSQL("DROP TABLE IF EXISTS distributor_partner_locality_broadband_database");
		onCreate(db);
	}

	// Add data to database
	public void insertGetPaidlist(final List<String> liststr) {
		try {
			myDataBase.beginTransaction();
			final ContentValues cv = new ContentValues();
			// All inserts share one transaction. A name already stored, or repeated in the list,
			// replaces the earlier row, so ["A","B","A"] leaves two rows. An empty list commits
			// nothing.
			for (int i = 0; i < liststr.size(); i++) {
				cv.put("locations", liststr.get(i));
				myDataBase.insertWithOnConflict(
						"distributor_partner_locality_broadband_database", null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			myDataBase.setTransactionSuccessful();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			myDataBase.endTransaction();
			// Closed after each batch, so getLocality on this same instance would run against a
			// closed connection.
			myDataBase.close();
		}

	}

	// fetch all stored localities
	public ArrayList<String> getLocality() {
		final ArrayList<String> customerlist = new ArrayList<String>();
		Cursor cursor;
		try {
			cursor = myDataBase
					.query("distributor_partner_locality_broadband_database", null,
							null, null, null, null, null);
			// An empty table yields an empty list. Without ORDER BY, names come back in SQLite's
			// scan order.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				customerlist.add(cursor.getString(cursor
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
		myDataBase
				.execSQL("DROP TABLE IF EXISTS distributor_partner_locality_broadband_database");
	}

	public void onDelete() {
		// Deletes every name but keeps the table, unlike dropDB.
		myDataBase.execSQL("delete from distributor_partner_locality_broadband_database");
	}
}
