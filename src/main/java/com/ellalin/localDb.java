/*
 * Keeps a local SQLite database with member, notifications, category, products and howtouse
 * tables, created by onCreate. The other methods open the database, run one query or write, and
 * mostly close it again. Category and product rows are upserted by a caller-supplied id, so
 * repeated calls with the same id replace rather than duplicate them. Readers return lists of
 * column-name maps, string arrays indexed by column position, or single values. The member table
 * holds one local profile fixed at MemberId 3, which InsertMember creates and UpdateMemberData and
 * UpdateTone later change. Most methods catch exceptions and report failure as null, -1 or 0, so
 * callers must check for those values.
 */
package com.ellalin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class localDb extends SQLiteOpenHelper {

	 private static final String DATABASE_NAME = "Ddb";
	 /**
	  * Raising this version makes SQLiteOpenHelper call onUpgrade, which leaves existing tables
	  * unchanged, so columns added in onCreate appear only when the database is created fresh.
	  */
	 private static final int DATABASE_VERSION = 1;
	 private static final String TABLE_MEMBER = "member";  
	 private static final String TABLE_HOWTOUSE="howtouse";
	 private static final String TABLE_NOTIFICATION="notifications";
	 public static final String TABLE_CATEGORY="category";
	 public static final String TABLE_PRODUCTS="products";
	 public static final String TABLE_CART="cart";
	 /**
	  * Holds the same string as TABLE_NOTIFICATION, so both names refer to one table.
	  */
	 private static final String TABLE_WishList="notifications";
	 
	 /**
	  * Nothing is created here; the first getReadableDatabase or getWritableDatabase call opens
	  * the file and runs onCreate if the database is new.
	  */
	 public localDb(Context context) {
		super(context, DATABASE_NAME , null, DATABASE_VERSION);
	}

	/**
	 * Runs once when the database file is first created; IF NOT EXISTS lets the same statements be
	 * repeated without error, as Lastid and checkTable do for howtouse.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// MemberId is an INTEGER PRIMARY KEY without AUTOINCREMENT, so the caller supplies it;
		// created_at fills itself with the insert time in UTC.
		String CREATE_ARTICLE_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_MEMBER + "(MemberId INTEGER PRIMARY KEY," + " MemberLogin TEXT(100) , MemberPass TEXT(100)," +
				""+ " MemberName TEXT(100) , MemberContact TEXT(100) , MemberAddress TEXT(500),MemberTone TEXT(2)," +
				" created_at DATETIME "+
				"DEFAULT CURRENT_TIMESTAMP" + ");";
		db.execSQL(CREATE_ARTICLE_TABLE);
		// notId uses AUTOINCREMENT, so InsertNotif leaves it out and SQLite assigns ids that are
		// not reused after DeleteData removes a row.
		String CREATE_NOTIF_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "(notId INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " notText TEXT,"+ " notDesc TEXT,"+ " notType TEXT,"+ " notImage TEXT,"+ " notDate TEXT" + ");";
		db.execSQL(CREATE_NOTIF_TABLE);
		
		// parent_id, sort_order and status are TEXT, so checkExist and the select methods compare
		// them with strings such as '1'; ordering by sort_order would be lexical, putting '9'
		// above '10'.
		String CREATE_CATEGORY_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY + "(categoryId INTEGER PRIMARY KEY,"
				+ " categoryName TEXT,"+ " cathumb TEXT,"
				+ " parent_id TEXT,"+ " sort_order TEXT,"+ " status TEXT,"
				+ " date_added DATETIME,"
				+ " date_modified DATETIME"  + ");";
		db.execSQL(CREATE_CATEGORY_TABLE);
		
		// productId is the key InsertProducts looks up before choosing update or insert; every
		// other column stores the string passed in.
		String CREATE_PRODUCT_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCTS + "(productId INTEGER PRIMARY KEY,"
				+ " category_id TEXT,"+ " productCode TEXT,"
				+ " productName TEXT,"+ " productDescription TEXT,"+ " productthumb TEXT,"+ " productPrice TEXT,"
				+ " productimage TEXT,"
				+ " productOptions TEXT,"
				+ " status TEXT,"
				+ " date_added DATETIME,"
				+ " date_modified DATETIME"  + ");";	
		db.execSQL(CREATE_PRODUCT_TABLE);
		
		// howtoid is supplied by InsertHowto, and howtostatus is the only column UpdateHowto
		// changes.
		String CREATE_TABLE="CREATE TABLE IF NOT EXISTS " + TABLE_HOWTOUSE + "(howtoid INTEGER PRIMARY KEY, howtoname TEXT, howtostatus TEXT);";
		db.execSQL(CREATE_TABLE);
		
	}
		/**
		 * Returns the top value of a column as text, or null if the table is empty or anything
		 * fails. Table and column are concatenated into the SQL, so both must be valid
		 * identifiers. On an empty table moveToFirst finds no row and null is returned.
		 */
		public String getMAXVALUE(String tablename,String lastid) {
			String Value = null;
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				
				// Aliasing the column as maxval gives getColumnIndex a fixed name whatever column
				// is requested.
				Cursor cursor = db.rawQuery("SELECT "+ lastid + " AS maxval FROM " + tablename + " ORDER BY " + lastid+ " DESC LIMIT 1", null);
				Log.d("MAX", "SELECT "+ lastid + " AS maxval FROM " + tablename + " ORDER BY " + lastid+ " DESC LIMIT 1");
				if (cursor.moveToFirst())
					Value = cursor.getString(cursor.getColumnIndex("maxval"));
				cursor.close();
				Log.d("MAXCID",String.valueOf(Value));
				db.close();

			} catch (Exception e) {
				Value = null;
			}
			return Value;
		}
		/**
		 * Gives the same value as getMAXVALUE but without LIMIT, so the whole column is sorted and
		 * only the first row is read. Ordering follows the stored type, so for TEXT values '9'
		 * ranks above '10' and is returned.
		 */
		public String getLastId(String tablename,String lastid) {
			String Value = null;
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT "+ lastid + " FROM " + tablename + " ORDER BY " + lastid+ " DESC", null);
				if (cursor.moveToFirst())
					Value = cursor.getString(cursor.getColumnIndex(lastid));
				cursor.close();
				db.close();
				Log.d("MAXCID",String.valueOf(Value));

			} catch (Exception e) {
				Value = null;
			}
			return Value;
		}
		
		
		/**
		 * Returns false only when the query runs and finds no row with status '1' and the given
		 * parent_id. A matching row, or an exception in the query, gives true. The table needs
		 * status and parent_id columns, as category has.
		 */
		public boolean checkExist(String tablename,String parid,String value) {
			final SQLiteDatabase db = this.getReadableDatabase();
			try {
				String Query = "Select * from "+tablename+" where status='1' AND  parent_id= ?";
				Log.d("EXIST", Query);

				Cursor cursor = db.rawQuery(Query, new String[] { parid });
				Log.d("getCount:", String.valueOf(cursor.getCount()));

				if (cursor.getCount() <= 0) {
					cursor.close();
					return false;
				}
				cursor.close();
				db.close();

			} catch (Exception e) {
				e.printStackTrace();
				db.close();
			}

			return true;

		}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * Upserts one category by categoryId; col1 to col8 map in order to the category table's
	 * columns. An update returns the number of rows changed (1 for an existing id). An insert
	 * returns the new rowid, which for an INTEGER PRIMARY KEY equals the id: col1 '42' returns 42.
	 * -1 means the insert failed or an exception occurred.
	 */
	public long InsertCategory(String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8) {
		final SQLiteDatabase db = this.getWritableDatabase();
		long Last_Inserted_ID = -1;
		try {
			// Prepare your SQL Statement
			String strSQL = "SELECT  * FROM category WHERE categoryId=?";
			Log.d("category", strSQL);
			// This lookup only decides between update and insert; its rows are never read.
			Cursor cur = db.rawQuery(strSQL, new String[] { String.valueOf(col1) });
			cur.moveToFirst();

			ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Val.put("categoryId", col1);
			Val.put("categoryName", col2);
			Val.put("cathumb", col3);
			Val.put("parent_id", col4);
			Val.put("sort_order", col5);
			Val.put("status", col6);
			Val.put("date_added", col7);
			Val.put("date_modified", col8);

			// Check for Duplicate
			if (cur.getCount() > 0) {
				// Perform Update
				Last_Inserted_ID = db.update("category", Val, " categoryId = ?", new String[] { String.valueOf(col1) });
				db.close();
				Log.d("Category", "category update called" + col1);
			} else {
				// Perform Insert
				Log.d("Category", "category insert called" + col1);
				Last_Inserted_ID = db.insert("category", null, Val);
				db.close();
			}
			cur.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}

	/**
	 * Same upsert as InsertCategory for products keyed by productId, with col1 to col12 in the
	 * products table's column order. Returns rows updated or the new rowid, or -1 on failure.
	 */
	public long InsertProducts(String col1, String col2, String col3, String col4, String col5, String col6, String col7,
			String col8,String col9,String col10,String col11,String col12) {
		final SQLiteDatabase db = this.getWritableDatabase();
		long Last_Inserted_ID = -1;
		try {
			// Prepare your SQL Statement
			String strSQL = "SELECT  * FROM products WHERE productId=?";
			Log.d("category", strSQL);
			Cursor cur = db.rawQuery(strSQL, new String[] { String.valueOf(col1) });
			cur.moveToFirst();

			ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Val.put("productId", col1);
			Val.put("category_id", col2);
			Val.put("productCode",col3);
			Val.put("productName", col4);
			Val.put("productDescription", col5);
			Val.put("productthumb", col6);
			Val.put("productPrice",col7);
			Val.put("productimage", col8);
			Val.put("productOptions", col9);
			Val.put("status", col10);
			Val.put("date_added", col11);
			Val.put("date_modified", col12);

			// Check for Duplicate
			if (cur.getCount() > 0) {
				// Perform Update
				Last_Inserted_ID = db.update("products", Val, " productId = ?", new String[] { String.valueOf(col1) });
				
			} else {
				// Perform Insert
				Last_Inserted_ID = db.insert("products", null, Val);
				
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	
	/**
	 * Returns every row whose status is '0', ordered by colname1 descending, as one map per row
	 * keyed by column name, with all values read as strings. No rows gives an empty list; an
	 * exception, such as a table without a status column, gives null.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData(String table,String colname1) {
		ArrayList<HashMap<String, String>> Articles_Array;
		try {
			Articles_Array = new ArrayList<HashMap<String, String>>();
			final SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM "+table+" WHERE status='0'" + " ORDER BY " + colname1 + " DESC";
			Log.d("Cat", strSQL);
			final Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						final HashMap<String, String> hashMap = new HashMap<String, String>();
						// Copying each column under its own name lets this work on any table that
						// has a status column.
						for (int idx = 0; idx < cursor.getColumnCount(); idx++) {
							// Put column name and the data in the map
							hashMap.put(cursor.getColumnName(idx),
									cursor.getString(idx));
							Log.d("CURSOR", cursor.getColumnName(idx)+cursor.getString(idx));
						}
						Articles_Array.add(hashMap);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}
		return Articles_Array;
	}
	/**
	 * Like SelectAllData, but keeps rows with status '1' and col1 equal to col2, ordered by col3
	 * descending. Only col2 is bound as a parameter; table, col1 and col3 are concatenated into
	 * the SQL. Example: ("products","category_id","7","productId") lists active products of
	 * category 7, highest id first.
	 */
	public ArrayList<HashMap<String, String>> SelectAllDataWhere(String table,String col1, String col2, String col3) {
		ArrayList<HashMap<String, String>> Articles_Array;
		try {
			Articles_Array = new ArrayList<HashMap<String, String>>();
			final SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + table + " WHERE status='1' AND "+col1+"=? ORDER BY " + col3 + " DESC";
			Log.d("SelectAllDataWhere", strSQL);

			final Cursor cursor = db.rawQuery(strSQL, new String[] { col2 });
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						final HashMap<String, String> hashMap = new HashMap<String, String>();
						for (int idx = 0; idx < cursor.getColumnCount(); idx++) {
							// Put column name and the data in the map
							hashMap.put(cursor.getColumnName(idx),
									cursor.getString(idx));
							Log.d("CURSOR", cursor.getColumnName(idx)
									+ cursor.getString(idx));
						}
						Articles_Array.add(hashMap);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}
		return Articles_Array;
	}
	
	/**
	 * Returns the highest MemberID, or 0 when the member table is empty; it first makes sure the
	 * howtouse table exists.
	 */
	public long Lastid(){
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS howtouse(howtoid INTEGER PRIMARY KEY, howtoname TEXT, howtostatus TEXT);");
		
		final SQLiteDatabase dbs = this.getReadableDatabase();
		
		// SQLite column names are case-insensitive, so MemberID matches the MemberId column
		// created in onCreate.
		String query = "SELECT MemberID from "+TABLE_MEMBER+" order by MemberID DESC limit 1";
		Cursor c = dbs.rawQuery( query, null );
		long lastId = 0;
		if( c != null && c.moveToFirst() ){
		    lastId = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
		}
		c.close();
		return lastId;
		}
	
	
	
	/**
	 * Returns true when the table has no rows and false when it has any, so it tests emptiness. A
	 * missing table makes rawQuery throw out of this method; howtouse is the exception, since it
	 * is created just before.
	 */
	public boolean checkTable(String table){
		final SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS howtouse(howtoid INTEGER PRIMARY KEY, howtoname TEXT, howtostatus TEXT);");
		
		boolean found = true;
		SQLiteDatabase dbs = this.getReadableDatabase();
		Cursor cur = dbs.rawQuery("SELECT COUNT(*) FROM "+table, null);
		if (cur != null) {
		  if (cur.moveToFirst()) {  // Always one row returned.
		    if (cur.getInt (0) == 0) { // Zero count means empty table.
		      found = true;
		    } else {
		      found = false;
		    }
		  }
		}
		cur.close();
		return found;}
	/**
	 * Reads schoolId from the member row with the highest MemberID; returns 0 when there is no row
	 * or the query throws.
	 */
	public long lastSchoolId(){
		final SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT schoolId from "+TABLE_MEMBER+" order by MemberID DESC limit 1";
		long lastId = 0;
		try {
		Cursor c = db.rawQuery( query, null );
		if( c != null && c.moveToFirst() ){
		    lastId = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
		}
		c.close();
		} catch (Exception e) {
			lastId = 0;
		}
		return lastId;
		}

	

	/**
	 * Inserts the single local profile with MemberTone '0' and returns its rowid, 3 on success.
	 * Because the id is fixed, a second call hits the primary key and insert returns -1 instead of
	 * replacing the row.
	 */
	public long InsertMember(String memlogin, String mempass, String memname,String memcontact,
			String memaddress) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();
			Log.d("DBinsert", memlogin+","+memname+","+memcontact+","+memaddress);
			// Assign values for each Column.
			
			// The single local member row always uses id 3
			Val.put("MemberId", "3");
			Val.put("MemberLogin", memlogin);
			Val.put("MemberPass", mempass);
			Val.put("MemberName", memname);
			Val.put("MemberContact", memcontact);
			Val.put("MemberAddress", memaddress);
			Val.put("MemberTone", "0");

				Last_Inserted_ID = db.insert("member", null, Val);
				db.close();
			
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}

	/**
	 * Returns the member with the given MemberId in onCreate column order: id, login, pass, name,
	 * contact, address, tone, created_at. The array is sized by column count but filled at indexes
	 * 0 to 7, so a row with fewer columns throws and yields null. No match also yields null.
	 */
	public String[] SelectData(String MID) {
		String[] Articles_Array;
		try {

			final SQLiteDatabase db = this.getReadableDatabase();
			final Cursor cursor = db.query("member", new String[] { "*" },
					"MemberId=?", new String[] { String.valueOf(MID) }, null,
					null, null, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					Articles_Array = new String[cursor.getColumnCount()];
					Articles_Array[0] = cursor.getString(0);
					Articles_Array[1] = cursor.getString(1);
					Articles_Array[2] = cursor.getString(2);
					Articles_Array[3] = cursor.getString(3);
					Articles_Array[4] = cursor.getString(4);
					Articles_Array[5] = cursor.getString(5);
					Articles_Array[6] = cursor.getString(6);
					Articles_Array[7] = cursor.getString(7);
				} else {
					Articles_Array = null;
				}
			} else {
				Articles_Array = null;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}

		return Articles_Array;

	}

	/**
	 * Inserts with a caller-chosen howtoid; if that id already exists, insert returns -1, so
	 * changing an entry needs UpdateHowto.
	 */
	public long InsertHowto(int cou,String cat,String sta) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();
			// Assign values for each Column.
			Val.put("howtoid", cou);
			Val.put("howtoname", cat);
			Val.put("howtostatus", sta);
		
				Last_Inserted_ID = db.insert("howtouse", null, Val);
				db.close();
			
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	
	/**
	 * Returns rows changed: 1 for an existing howtoid, 0 when the id was never inserted, -1 on
	 * exception.
	 */
	public long UpdateHowto(int cou,String sta) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Val.put("howtostatus", sta);
			
				Last_Inserted_ID = db.update("howtouse", Val, " howtoid = ?",
						new String[] { String.valueOf(cou) });
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	

	
	
	/**
	 * Returns howtoid, howtoname and howtostatus for one id, or null when no row matches or the
	 * query fails.
	 */
	public String[] SelectHowto(String CID) {
		String[] Articles_Array;
		try {

			final SQLiteDatabase db = this.getReadableDatabase();
			final Cursor cursor = db.query("howtouse", new String[] { "*" },
					"howtoid=?", new String[] { String.valueOf(CID) }, null,
					null, null, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					Articles_Array = new String[cursor.getColumnCount()];
					Articles_Array[0] = cursor.getString(0);
					Articles_Array[1] = cursor.getString(1);
					Articles_Array[2] = cursor.getString(2);
					
				} else {
					Articles_Array = null;
				}
			} else {
				Articles_Array = null;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}

		return Articles_Array;

	}
	
	
	/**
	 * Looks up a member by lcode and copies positions 0 to 11, so the matched row needs at least
	 * twelve columns. Any exception returns null, and so does no match.
	 */
	public String[] checkCode(String CID) {
		String[] Articles_Array;
		try {

			final SQLiteDatabase db = this.getReadableDatabase();
			final Cursor cursor = db.query("member", new String[] { "*" },
					"lcode=?", new String[] { String.valueOf(CID) }, null,
					null, null, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					Articles_Array = new String[cursor.getColumnCount()];
					Articles_Array[0] = cursor.getString(0);
					Articles_Array[1] = cursor.getString(1);
					Articles_Array[2] = cursor.getString(2);
					Articles_Array[3] = cursor.getString(3);
					Articles_Array[4] = cursor.getString(4);
					Articles_Array[5] = cursor.getString(5);
					Articles_Array[6] = cursor.getString(6);
					Articles_Array[7] = cursor.getString(7);
					Articles_Array[8] = cursor.getString(8);
					Articles_Array[9] = cursor.getString(9);
					Articles_Array[10] = cursor.getString(10);
					Articles_Array[11] = cursor.getString(11);
					
				} else {
					Articles_Array = null;
				}
			} else {
				Articles_Array = null;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}

		return Articles_Array;

	}
	
	/**
	 * Builds one map per member row from fixed positions 0, 7, 3 and 5 rather than column names,
	 * so the keys depend on the member table's column order. No rows gives an empty list; an
	 * exception gives null.
	 */
	public ArrayList<HashMap<String, String>> SelectSchoolData() {
		ArrayList<HashMap<String, String>> wordList;
		try {
			wordList = new ArrayList<HashMap<String, String>>();
			SQLiteDatabase database = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + TABLE_MEMBER;
			Cursor cursor = database.rawQuery(strSQL, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("MemberID", cursor.getString(0));
						map.put("schoolName", cursor.getString(7));
						map.put("Name", cursor.getString(3));
						map.put("schoolId", cursor.getString(5));
						wordList.add(map);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			wordList = null;
		}
		return wordList;
	}

	
	
	/**
	 * cat1 to cat5 fill notText, notDesc, notType, notImage and notDate. The returned rowid is the
	 * new notId, which DeleteData takes to remove the row.
	 */
	public long InsertNotif(String cat1,String cat2,String cat3,String cat4,String cat5) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();
			Val.put("notText", cat1);
			Val.put("notDesc", cat2);
			Val.put("notType", cat3);
			Val.put("notImage", cat4);
			Val.put("notDate", cat5);
		
				Last_Inserted_ID = db.insert("notifications", null, Val);
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
	return Last_Inserted_ID;
	}


	/**
	 * Returns all notifications as string rows, with notId to notDate at indexes 0 to 5. An empty
	 * table returns null, not an empty array, because the array is allocated only after
	 * moveToFirst succeeds.
	 */
	public String[][] SelectAllNotificationData() {
		String[][] Articles_Array;
		try {
			Articles_Array = null;
			final SQLiteDatabase db = this.getReadableDatabase();

			String strSQL = "SELECT  * FROM notifications";

			final Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					Articles_Array = new String[cursor.getCount()][cursor
							.getColumnCount()];
					int i = 0;
					do {
						Articles_Array[i][0] = cursor.getString(0);
						Articles_Array[i][1] = cursor.getString(1);
						Articles_Array[i][2] = cursor.getString(2);
						Articles_Array[i][3] = cursor.getString(3);
						Articles_Array[i][4] = cursor.getString(4);
						Articles_Array[i][5] = cursor.getString(5);
						// i follows the cursor row by row; the outer size came from getCount, so
						// it never runs past the array.
						i++;

					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Articles_Array = null;
		}
		return Articles_Array;
	}
	
	
	/**
	 * Updates name, contact and address of member 3, the row InsertMember creates. Returns 1 if
	 * that row exists, 0 if not, -1 on exception.
	 */
	public long UpdateMemberData(String memname, String memcontact,
			String memaddress) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Log.d("DB update", memname+","+memcontact+","+memaddress);
			Val.put("MemberName", memname);
			Val.put("MemberContact", memcontact);
			Val.put("MemberAddress", memaddress);

				Last_Inserted_ID = db.update("member", Val, " MemberId = ?",
						new String[] { String.valueOf(3) });
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	
	/**
	 * Stores the tone setting in MemberTone for member 3, returning 1, 0 or -1 as UpdateMemberData
	 * does.
	 */
	public long UpdateTone( String notiftn) {
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Log.d("DB update", notiftn);
			Val.put("MemberTone", notiftn);

				Last_Inserted_ID = db.update("member", Val, " MemberId = ?",
						new String[] { String.valueOf(3) });
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	
	
	
	/**
	 * Sets lexpiry to cat on the member whose MemberID equals cat1; returns rows changed, or -1 if
	 * the update throws.
	 */
	public long UpdateExpiry(String cat,String cat1){
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			final ContentValues Val = new ContentValues();

			// Assign values for each Column.
			Val.put("lexpiry", cat);

				Last_Inserted_ID = db.update("member", Val, " MemberID = ?",
						new String[] { String.valueOf(cat1) });
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
		return Last_Inserted_ID;
	}
	
	/**
	 * Deletes one notification by notId and returns rows removed: 1 when found, 0 otherwise, -1 on
	 * exception.
	 */
	public long DeleteData(String srtid){
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
				// Delete the Data
				Last_Inserted_ID = db.delete("notifications", "notId = ?", new String[]{String.valueOf(srtid)});
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
	return Last_Inserted_ID;
	}
	
	/**
	 * Removes the member with the given MemberID. Deleting id 3 removes the row UpdateMemberData
	 * and UpdateTone target, so they change 0 rows until InsertMember runs again.
	 */
	public long DeleteSchool(String srtid){
		long Last_Inserted_ID;
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
				// Delete the Data
				Last_Inserted_ID = db.delete("member", "MemberID = ?", new String[]{String.valueOf(srtid)});
				db.close();
		} catch (Exception e) {
			Last_Inserted_ID = -1;
		}
	return Last_Inserted_ID;
	}
	
	
}
