/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper and creates its schema on
 * first use: a story table with indexes on url, date and xml_id, plus feed, user and token tables.
 */
package com.l308.appbuilder.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database connector
 */
public class DatabaseUtils extends SQLiteOpenHelper {
	/**
	 * Built when the class is first loaded, using ContextManager's context at that moment, so
	 * setContext must run before any use of DatabaseUtils.
	 */
	private static final DatabaseUtils singleton = new DatabaseUtils();

	private static final String DATABASE_NAME = "appBuilder";

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_TABLE_CREATE_1 = "CREATE TABLE story ( id INTEGER PRIMARY KEY,feed_id INTEGER, title VARCHAR(500), summary TEXT, url VARCHAR(500),date DATE, mediaUrl VARCHAR(500),thumbnailUrl VARCHAR(500), xml_id VARCHAR(500), enctype VARCHAR(50),shortContent VARCHAR(500),is_new BOOLEAN,is_favorite BOOLEAN,rss_type VARCHAR(50),feed_url VARCHAR(500),dontClicOnImage BOOLEAN,loadDirectlyInBrowser BOOLEAN,geoloc VARCHAR(100), hasImageInContent BOOLEAN );";
	private static final String DATABASE_TABLE_CREATE_2 = "CREATE INDEX url_index on story(url);";
	private static final String DATABASE_TABLE_CREATE_3 = "CREATE INDEX date_index on story(date);";
	private static final String DATABASE_TABLE_CREATE_4 = "CREATE INDEX xml_id_index on story(xml_id);";
	private static final String DATABASE_TABLE_CREATE_5 = "CREATE TABLE feed ( id INTEGER PRIMARY KEY,name VARCHAR(500),date VARCHAR(500), dataLength INTEGER);";
	private static final String DATABASE_TABLE_CREATE_6 = "CREATE TABLE user ( id INTEGER PRIMARY KEY, load_on_startup INTEGER);";
	private static final String DATABASE_TABLE_CREATE_7 = "CREATE TABLE token ( id INTEGER PRIMARY KEY,tokenString VARCHAR(25),appId VARCHAR(25),appName VARCHAR(500));";

	public static DatabaseUtils getInstance() {
		return singleton;
	}

	private DatabaseUtils() {
		super(ContextManager.getContext(), DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet; the statements run in order, so each
	 * index is created after the story table it refers to.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_TABLE_CREATE_1);
		db.execSQL(DATABASE_TABLE_CREATE_2);
		db.execSQL(DATABASE_TABLE_CREATE_3);
		db.execSQL(DATABASE_TABLE_CREATE_4);
		db.execSQL(DATABASE_TABLE_CREATE_5);
		db.execSQL(DATABASE_TABLE_CREATE_6);
		db.execSQL(DATABASE_TABLE_CREATE_7);

	}

	/**
	 * Raising DATABASE_VERSION makes SQLiteOpenHelper call this method, which leaves existing
	 * tables as they are, so changes to the CREATE statements reach only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

	}

}
