/*
 * Keeps the app's local SQLite store: it creates tables for members, notifications, categories,
 * products and how-to flags, and offers insert, upsert, update, select and delete helpers over
 * them. Each helper opens the database through the inherited getReadableDatabase or
 * getWritableDatabase, runs one statement or a short read-then-write, and closes it again in most
 * paths. The generic helpers splice caller-given table and column names into SQL text and bind
 * only the values. Results come back as maps keyed by column name, arrays by column position, or a
 * two-dimensional array. Many helpers catch exceptions and return -1 or null rather than throwing.
 */
package com.welnorio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The single helper over the database file Ddb at version 1; every method shares the connection
 * that SQLiteOpenHelper caches for this instance.
 */
public class localDb extends SQLiteOpenHelper {
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "Ddb";
	// Table names
	private static final String TABLE_MEMBER = "member";
	private static final String TABLE_NOTIFICATION = "notifications";
	private static final String TABLE_HOWTOUSE = "howtouse";
	/**
	 * Holds the same name as TABLE_NOTIFICATION, so both constants refer to the notifications
	 * table.
	 */
	private static final String TABLE_WishList = "notifications";
	public static final String TABLE_CART = "cart";
	public static final String TABLE_PRODUCTS = "products";
	public static final String TABLE_CATEGORY = "category";

	/**
	 * Nothing is opened here; the first getReadableDatabase or getWritableDatabase call creates
	 * the file and runs onCreate if it does not exist yet.
	 */
	public localDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// TEXT(100) and similar lengths are accepted by SQLite but not enforced. MemberId is an
		// INTEGER PRIMARY KEY, so it is the rowid, and inserting an id that already exists fails.
		String CREATE_TABLE_member = "CREATE TABLE IF NOT EXISTS " + TABLE_MEMBER + "(" + "MemberId INTEGER PRIMARY KEY, "
				+ "MemberLogin TEXT(100), " + "MemberPass TEXT(100)," + "MemberName TEXT(100),"
				+ "MemberContact TEXT(100)," + "MemberAddress TEXT(500)," + "MemberTone TEXT(2)," + "created_at DATETIME DEFAULT CURRENT_TIMESTAMP);";
		db.execSQL(CREATE_TABLE_member);

		// AUTOINCREMENT lets SQLite assign notId, which InsertNotif leaves out and DeleteData uses
		// as the key.
		String CREATE_TABLE_Wishlist = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "(" + "notId INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "notText TEXT, " + "notDesc TEXT," + "notType TEXT," + "notImage TEXT," + "notDate TEXT);";
		db.execSQL(CREATE_TABLE_Wishlist);

		// categoryId comes from the caller through InsertCategory. parent_id and status are TEXT,
		// so the filters status='1' and status='0' in the select helpers compare strings.
		String CREATE_TABLE_category = "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY + "(" + "categoryId INTEGER PRIMARY KEY, "
				+ "categoryName TEXT, " + "cathumb TEXT," + "parent_id TEXT," + "sort_order TEXT," + "status TEXT,"
				+ "date_added DATETIME," + "date_modified DATETIME);";
		db.execSQL(CREATE_TABLE_category);

		String CREATE_TABLE_product = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCTS + "(" + "productId INTEGER PRIMARY KEY, "
				+ "category_id TEXT, " + "productCode TEXT," + "productName TEXT," + "productDescription TEXT,"
				+ "productthumb TEXT," + "productPrice TEXT," + "productimage TEXT," + "productOptions TEXT," + "status TEXT,"
				+ "date_added DATETIME," + "date_modified DATETIME);";
		db.execSQL(CREATE_TABLE_product);

		// Lastid and checkTable repeat this exact statement, and IF NOT EXISTS makes each repeat a
		// no-op once the table exists.
		String CREATE_TABLE_howtouse = "CREATE TABLE IF NOT EXISTS " + TABLE_HOWTOUSE + "(" + "howtoid INTEGER PRIMARY KEY, "
				+ "howtoname TEXT, " + "howtostatus TEXT);";
		db.execSQL(CREATE_TABLE_howtouse);
	}

	/**
	 * With the body empty, raising DATABASE_VERSION runs this method and leaves every existing
	 * table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns null when the table is empty, as the cursor then has no row to read. The ordering
	 * follows the column's stored type, so on TEXT columns "9" sorts above "10".
	 */
	public String getMAXVALUE(String tablename, String lastid)  {
		// highest value of the given column, or null on failure
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		// Identifiers cannot be bound as ? parameters, so both names are concatenated. LIMIT 1
		// keeps just the top row of the descending order.
		String countQuery = "SELECT " + lastid + " AS maxval FROM " + tablename + " ORDER BY " + lastid + " DESC LIMIT 1";
		Cursor cursor = db.rawQuery(countQuery, null);
		Log.d("MAX", countQuery);
		// The column is looked up under the alias maxval given in the query, not under the
		// caller's column name.
		int count = cursor.getColumnIndex("maxval");
		String cid = cursor.moveToFirst() ? cursor.getString(count) : null;
		cursor.close();
			Log.d("MAXCID", String.valueOf(cid));

		db.close();
		return cid;}catch(Exception e){ return null;}
	}

	/**
	 * Returns the same value as getMAXVALUE, the first row of a descending sort or null, but
	 * without LIMIT, so the cursor covers every row while only the first is read.
	 */
	public String getLastId(String tablename, String lastid) {
		// highest id of the given column, or null on failure
		try{
		SQLiteDatabase db = this.getReadableDatabase();
		String countQuery = "SELECT " + lastid + " FROM " + tablename + " ORDER BY " + lastid + " DESC";
		Cursor cursor = db.rawQuery(countQuery, null);
		// The column is found under the name passed in. If the caller passes an expression rather
		// than a plain column name, the index lookup fails and the catch returns null.
		final int count = cursor.getColumnIndex(lastid);
		String cid = cursor.moveToFirst() ? cursor.getString(count) : null;
		cursor.close();
		db.close();
			Log.d("MAXCID", String.valueOf(cid));

		return cid;}catch(Exception e){ return null;}
	}

	/**
	 * Returns true when at least one row of the table has status '1' and the given parent_id. The
	 * status filter is fixed in the SQL text. If an exception is caught, control falls through to
	 * the final return, so the result is true.
	 */
	public boolean checkExist(String tablename,String parent_id,String status) {
		// checks if data exist or not

		SQLiteDatabase db = this.getReadableDatabase();
		try {
			String Query = "Select * from " + tablename + " where status='1' AND  parent_id= ?";
			Log.d("EXIST",Query);
			Cursor cursor = db.rawQuery(Query,new String[] { String.valueOf(parent_id) });
			Log.d("getCount:", String.valueOf(cursor.getCount()));
			// A zero count closes the cursor and returns false before the database is closed.
			if(cursor.getCount()<=0){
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

	/**
	 * Works as an upsert keyed on categoryId: a lookup decides between update and insert. An
	 * update returns the number of rows changed, normally 1. An insert returns the new rowid,
	 * which equals the integer categoryId because that column is the rowid. Any exception returns
	 * -1. For example, "7" already present gives 1, and "7" absent gives 7.
	 */
	public long InsertCategory(String categoryId, String categoryName, String cathumb, String parent_id, String sort_order, String status, String date_added, String date_modified) {

		long iNum = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			String strSQL = "SELECT  * FROM category WHERE categoryId=?";
			Log.d("category",strSQL);
			Cursor cur = db.rawQuery(strSQL, new String[] { String.valueOf(categoryId) });cur.moveToFirst();

			// One ContentValues serves both branches, so an update also writes the same categoryId
			// back onto the row it matched.
			ContentValues values = new ContentValues();
			values.put("categoryId", categoryId);
			values.put("categoryName", categoryName);
			values.put("cathumb", cathumb);
			values.put("parent_id", parent_id);
			values.put("sort_order", sort_order);
			values.put("status", status);
			values.put("date_added", date_added);
			values.put("date_modified", date_modified);

			if(cur.getCount() > 0)
			{
				iNum = db.update("category", values,  " categoryId = ?",
						new String[] { String.valueOf(categoryId) });
				db.close();
				Log.d("Category","category update called"+categoryId);

			}
			else
			{
				Log.d("Category","category insert called"+categoryId);
				iNum = db.insert("category", null, values);
				db.close();
			}
			cur.close();
		}catch(Exception e){
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Uses the same upsert on productId as InsertCategory, with the same return values. On success
	 * the database stays open, and it is closed only in the catch.
	 */
	public long InsertProducts(String productId, String category_id, String productCode, String productName, String productDescription, String productthumb, String productPrice, String productimage, String productOptions, String status, String date_added, String date_modified) {

		long iNum = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			String strSQL = "SELECT  * FROM products WHERE productId=?";
			Log.d("category",strSQL);
			Cursor cur = db.rawQuery(strSQL, new String[] { String.valueOf(productId) });cur.moveToFirst();

			ContentValues values = new ContentValues();
			values.put("productId", productId);
			values.put("category_id", category_id);
			values.put("productCode", productCode);
			values.put("productName", productName);
			values.put("productDescription", productDescription);
			values.put("productthumb", productthumb);
			values.put("productPrice", productPrice);
			values.put("productimage", productimage);
			values.put("productOptions", productOptions);
			values.put("status", status);
			values.put("date_added", date_added);
			values.put("date_modified", date_modified);
			if(cur.getCount() > 0)
			{
				iNum = db.update("products", values,  " productId = ?",
						new String[] { String.valueOf(productId) });
			}
			else
			{
				iNum = db.insert("products", null, values);
			}
			cur.close();
		}catch(Exception e){
			e.printStackTrace();
			db.close();iNum = -1;
		}
		return iNum;
	}

	/**
	 * Reads every row whose status is '0', sorted descending by cname, and copies each row into a
	 * map of column name to string value. An empty result gives an empty list, and any exception
	 * gives null.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData(String tablename, String cname) {
		ArrayList<HashMap<String, String>> MyArrList = null ;
		try {
			MyArrList = new ArrayList<HashMap<String, String>>();
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + tablename + " WHERE status='0' ORDER BY " + cname + " DESC";
			Log.d("Cat",strSQL);
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						for(int i=0;i<cursor.getColumnCount();i++)
						{
							// getString renders integer columns such as categoryId as text, so
							// every map value is a String or null.
							map.put(cursor.getColumnName(i), cursor.getString(i));
							Log.d("CURSOR",cursor.getColumnName(i)+cursor.getString(i));
						}
						MyArrList.add(map);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			MyArrList = null;

		}
		return MyArrList;
	}

	/**
	 * Reads rows with status '1' whose cname column equals the bound cvalue, sorted descending by
	 * oby. For example, ("products", "category_id", "4", "productId") lists active products of
	 * category 4 with the highest productId first. On TEXT sort columns the order is by
	 * characters.
	 */
	public ArrayList<HashMap<String, String>> SelectAllDataWhere(String tablename, String cname, String cvalue, String oby) {
		ArrayList<HashMap<String, String>> MyArrList = null ;
		try {
			MyArrList = new ArrayList<HashMap<String, String>>();
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + tablename + " WHERE status='1' AND " + cname + "=? ORDER BY " + oby + " DESC";
			Log.d("SelectAllDataWhere",strSQL);
			Cursor cursor = db.rawQuery(strSQL, new String[] { String.valueOf(cvalue) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						for(int i=0;i<cursor.getColumnCount();i++)
						{
							map.put(cursor.getColumnName(i), cursor.getString(i));
							Log.d("CURSOR",cursor.getColumnName(i)+cursor.getString(i));
						}
						MyArrList.add(map);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			MyArrList = null;

		}
		return MyArrList;
	}

	/**
	 * Makes sure howtouse exists, then returns the highest MemberID, or 0 when member has no rows.
	 * SQLite matches column names case-insensitively, so MemberID finds MemberId.
	 */
	public long Lastid() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_HOWTOUSE + "(" + "howtoid INTEGER PRIMARY KEY, "
				+ "howtoname TEXT, " + "howtostatus TEXT);");
		db = this.getReadableDatabase();
		final String query = "SELECT MemberID from member order by MemberID DESC limit 1";
		Cursor c = db.rawQuery(query, null);
		long lastId = 0;
		if (c != null && c.moveToFirst()) {
			lastId = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
		}
		c.close();
		return lastId;
	}

	/**
	 * Returns true when the table has no rows, or when the count row cannot be read. An unknown
	 * table name makes rawQuery throw, and nothing here catches it.
	 */
	public boolean checkTable(String table) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_HOWTOUSE + "(" + "howtoid INTEGER PRIMARY KEY, "
				+ "howtoname TEXT, " + "howtostatus TEXT);");
		db = this.getReadableDatabase();
		boolean check = true;
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		if (cur != null && cur.moveToFirst()) {
			check = (cur.getInt(0) == 0) ? true : false;
		}
		cur.close();
		return check;
	}

	/**
	 * Reads schoolId from the member row with the highest MemberID. It returns 0 when there is no
	 * row or when the query throws.
	 */
	public long lastSchoolId() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT schoolId from member order by MemberID DESC limit 1";
		long lastId = 0;
		try {
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			lastId = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
		}
		c.close();
		} catch (Exception e) {
			lastId = 0;
		}
		return lastId;
	}


	/**
	 * Every call inserts with MemberId 3 and MemberTone "0". UpdateMemberData and UpdateTone later
	 * address that same id 3. Because MemberId is the primary key, a second call conflicts and
	 * insert returns -1.
	 */
	public long InsertMember(String memlogin, String mempass, String memname, String memcontact, String memaddress) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			Log.d("DBinsert", memlogin + "," + memname + "," + memcontact + "," + memaddress);

			Val.put("MemberId", "3");
			Val.put("MemberLogin", memlogin);
			Val.put("MemberPass", mempass);
			Val.put("MemberName", memname);
			Val.put("MemberContact", memcontact);
			Val.put("MemberAddress", memaddress);
			Val.put("MemberTone", "0");
			iNum = db.insert("member", null, Val);
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Copies the matching member row by position: MemberId, MemberLogin, MemberPass, MemberName,
	 * MemberContact, MemberAddress, MemberTone, created_at. It returns null when no row matches or
	 * when reading throws.
	 */
	public String[] SelectData(String strMemberID) {
		String[] arrData = null ;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("member", new String[] { "*" }, "MemberId=?",
					new String[] { String.valueOf(strMemberID) }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				arrData = new String[cursor.getColumnCount()];
				arrData[0] = cursor.getString(0);
				arrData[1] = cursor.getString(1);
				arrData[2] = cursor.getString(2);
				arrData[3] = cursor.getString(3);
				arrData[4] = cursor.getString(4);
				arrData[5] = cursor.getString(5);
				arrData[6] = cursor.getString(6);
				arrData[7] = cursor.getString(7);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			arrData = null;
		}
		return arrData;
	}

	/**
	 * The caller supplies howtoid, so inserting an id that is already present conflicts and
	 * returns -1.
	 */
	public long InsertHowto(int idd, String how, String stat) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();

			Val.put("howtoid", idd);
			Val.put("howtoname", how);
			Val.put("howtostatus",stat);
			iNum = db.insert("howtouse", null, Val);
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Returns the number of rows changed, 0 when howtoid is absent, or -1 if an exception is
	 * caught.
	 */
	public long UpdateHowto(int idd,String stat) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();

			Val.put("howtostatus",stat);
			iNum = db.update("howtouse", Val,  " howtoid = ?",
							new String[] { String.valueOf(idd) });


			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Returns howtoid, howtoname and howtostatus by position for the given id, or null when there
	 * is no match or on failure.
	 */
	public String[] SelectHowto(String strMemberID) {
		String[] arrData = null ;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("howtouse", new String[] { "*" }, "howtoid=?",
					new String[] { String.valueOf(strMemberID) }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				arrData = new String[cursor.getColumnCount()];
				arrData[0] = cursor.getString(0);
				arrData[1] = cursor.getString(1);
				arrData[2] = cursor.getString(2);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			arrData = null;
		}
		return arrData;
	}

	/**
	 * Looks up the member row whose lcode equals the argument and copies its first twelve columns
	 * by position. It returns null when no row matches or when reading fails.
	 */
	public String[] checkCode(String strMemberID) {
		String[] arrData = null ;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("member", new String[] { "*" }, "lcode=?",
					new String[] { String.valueOf(strMemberID) }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				arrData = new String[cursor.getColumnCount()];
				arrData[0] = cursor.getString(0);
				arrData[1] = cursor.getString(1);
				arrData[2] = cursor.getString(2);
				arrData[3] = cursor.getString(3);
				arrData[4] = cursor.getString(4);
				arrData[5] = cursor.getString(5);
				arrData[6] = cursor.getString(6);
				arrData[7] = cursor.getString(7);
				arrData[8] = cursor.getString(8);
				arrData[9] = cursor.getString(9);
				arrData[10] = cursor.getString(10);
				arrData[11] = cursor.getString(11);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			arrData = null;
		}
		return arrData;
	}


	/**
	 * Builds one map per member row from fixed positions: index 0 fills "MemberID", 7 fills
	 * "schoolName", 3 fills "Name", and 5 fills "schoolId". Any change to the member column order
	 * changes what these keys hold.
	 */
	public ArrayList<HashMap<String, String>> SelectSchoolData() {
		ArrayList<HashMap<String, String>> MyArrList = null ;
		try {
			MyArrList = new ArrayList<HashMap<String, String>>();
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM member";
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("MemberID", cursor.getString(0));
						map.put("schoolName", cursor.getString(7));
						map.put("Name", cursor.getString(3));
						map.put("schoolId", cursor.getString(5));
						MyArrList.add(map);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			MyArrList = null;

		}
		return MyArrList;
	}

	/**
	 * The arguments map to columns in this order: notText, notDesc, notType, then image and
	 * date.
	 */
	public long InsertNotif(String notText, String notDesc, String notType, String notImage, String notDate) {

		// notId is left out so that SQLite assigns it. The return value is that new notId, or -1
		// on failure.
		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			Val.put("notText", notText);
			Val.put("notDesc", notDesc);
			Val.put("notType", notType);
			Val.put("notImage", notImage);
			Val.put("notDate", notDate);
			iNum = db.insert("notifications", null, Val);
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Allocates the array only after moveToFirst succeeds, so an empty table returns null rather
	 * than an empty array. For example, 3 rows give a [3][6] array whose columns run notId,
	 * notText, notDesc, notType, notImage, notDate.
	 */
	public String[][] SelectAllNotificationData() {
		String[][] MyArrList = null ;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM notifications";
			int i = 0;
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					MyArrList = new String[cursor.getCount()][cursor.getColumnCount()];
					do {
						MyArrList[i][0] = cursor.getString(0);
						MyArrList[i][1] = cursor.getString(1);
						MyArrList[i][2] = cursor.getString(2);
						MyArrList[i][3] = cursor.getString(3);
						MyArrList[i][4] = cursor.getString(4);
						MyArrList[i][5] = cursor.getString(5);
						i += 1;
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			MyArrList = null;

		}
		return MyArrList;
	}

	/**
	 * Updates only the member row with MemberId 3, the id InsertMember writes. It returns 0 when
	 * that row does not exist.
	 */
	public long UpdateMemberData(String memname, String memcontact, String memaddress) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();

			Log.d("DB update", memname + "," + memcontact + "," + memaddress);

			Val.put("MemberName", memname);
			Val.put("MemberContact", memcontact);
			Val.put("MemberAddress", memaddress);

			iNum = db.update("member", Val,  " MemberId = ?",
					new String[]{String.valueOf(3)});
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Writes the tone value into the same MemberId 3 row and returns the count of rows changed.
	 */
	public long UpdateTone(String notiftn) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();

			Log.d("DB update", notiftn);

			Val.put("MemberTone", notiftn);

			iNum = db.update("member", Val,  " MemberId = ?",
					new String[]{String.valueOf(3)});
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Stores the first argument in the lexpiry column of the row whose MemberID equals mid. It
	 * returns the number of rows updated, or -1 when an exception is caught.
	 */
	public long UpdateExpiry(String strEmail , String mid) {

		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			Val.put("lexpiry", strEmail);

			iNum = db.update("member", Val,  " MemberID = ?",
					new String[] { String.valueOf(mid) });
			db.close();
		} catch (Exception e) {
			iNum = -1;

		}
		return iNum;
	}

	/**
	 * Deletes the notification whose notId matches and returns how many rows were removed, 0 or 1.
	 */
	public long DeleteData(String strMemberID) {
		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			iNum = db.delete("notifications", "notId = ?",
					new String[] { String.valueOf(strMemberID) });
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

	/**
	 * Deletes the member row with the given MemberID and returns the count removed, or -1 on
	 * failure.
	 */
	public long DeleteSchool(String strMemberID) {
		long iNum;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			iNum = db.delete("member", "MemberID = ?",
					new String[] { String.valueOf(strMemberID) });
			db.close();
		} catch (Exception e) {
			iNum = -1;
		}
		return iNum;
	}

}
