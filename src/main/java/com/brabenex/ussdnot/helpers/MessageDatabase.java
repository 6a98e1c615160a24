/*
 * SQLite store for message history, kept in one Messages table with an autoincrement id, time text
 * and message text. Each method opens the database and closes it before returning. Rows travel as
 * HashMaps keyed by the column constants, which match the SQL column names, so a map from
 * getMessages can be passed straight back to deleteMessage.
 */
package com.brabenex.ussdnot.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDatabase extends SQLiteOpenHelper {

	public static String columnId = "id";
	public static String columnMessage = "message";
	public static String columnTime = "time";

	public MessageDatabase(Context context) {
		super(context, "USSDMessages", null, 1);
	}


	public ArrayList getMessages() {
		ArrayList messages = new ArrayList();
		SQLiteDatabase db = getWritableDatabase();
		HashMap message;
		// Newest rows come first by descending id; an empty table gives an empty list.
		String selectSQL = "SELECT  * FROM Messages ORDER BY id DESC";
		Cursor cursor = db.rawQuery(selectSQL, null);
		if (cursor.moveToFirst()) {
			do {
				message = new HashMap();
				message.put(columnId, cursor.getString(cursor.getColumnIndex("id")));
				message.put(columnTime, cursor.getString(cursor.getColumnIndex("time")));
				message.put(columnMessage, cursor.getString(cursor.getColumnIndex("message")));
				messages.add(message);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return messages;
	}


	public void insertMessage(HashMap message) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Only message and time are written; SQLite assigns the id, so any id in the map is
		// ignored.
		values.put("message", (String) message.get(columnMessage));
		values.put("time", (String) message.get(columnTime));
		db.insert("Messages", null, values);
		db.close();
	}


	public void deleteMessage(HashMap message) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes by the map's id; a map with no id gives the text "null", which matches no row.
		db.delete("Messages", "id = ?", new String[]{String.valueOf(message.get(columnId))});
		db.close();
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_MESSAGE_TABLE = "CREATE TABLE Messages(id INTEGER PRIMARY KEY AUTOINCREMENT,time TEXT,message TEXT)";
		db.execSQL(CREATE_MESSAGE_TABLE);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, so all stored history is lost whenever the version passed to
		// the constructor is raised.
		db.execSQL("DROP TABLE IF EXISTS Messages");
		onCreate(db);
	}
}
