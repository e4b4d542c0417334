/*
 * Persists application tokens, each an app name, app id and token string, in the "token" table.
 * getTokens turns rows into instances sorted by app name descending. saveToDatabase inserts or
 * updates a row keyed by the token string, and deleteMe removes a row by id. Each method opens its
 * own database from DatabaseUtils and closes it before returning.
 */
package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.l308.appbuilder.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class TokenApplication {

	public static final String TOKEN_APPLICATION_TABLE_NAME = "token";
	public static final String TOKEN_ID_COL = "id";
	public static final String APP_NAME_COL = "appName";
	public static final String APP_ID_COL = "appId";
	public static final String TOKEN_COL = "tokenString";


    /**
     * Every stored token, ordered by app name descending, so "Beta" comes before "Alpha". An empty
     * table gives an empty list.
     */
    public static List<TokenApplication> getList() {
        return getTokens(null);
    }

    /**
     * A null where clause makes delete remove every row of the table.
     */
    public static void truncateDatas() {
        SQLiteDatabase db = null;
        db = DatabaseUtils.getInstance().getWritableDatabase();
        db.delete(TOKEN_APPLICATION_TABLE_NAME, null, null);
        db.close();
    }

    /**
     * Existence is decided by the token string, not by id. A token already stored goes through the
     * update path, which matches rows by this.id, or by the token while the id is not set.
     */
    public void saveToDatabase() {
        if (this.checkExistsInDb()) {
            this.updateToDatabase();
        } else {
            SQLiteDatabase db = null;
            long lastId = -1;
            db = DatabaseUtils.getInstance().getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put(APP_NAME_COL, this.getAppName());
            cv.put(APP_ID_COL, this.getAppId());
            cv.put(TOKEN_COL, this.getToken());

            lastId = db.insert(TOKEN_APPLICATION_TABLE_NAME, null, cv);
            // insert returns -1 on failure; in that case id keeps its previous value.
            if (lastId > 0) {
                this.setId(lastId);
            }

            db.close();
        }
    }

    public void updateToDatabase() {
        SQLiteDatabase db = null;
        db = DatabaseUtils.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(APP_NAME_COL, this.getAppName());
        cv.put(APP_ID_COL, this.getAppId());
        cv.put(TOKEN_COL, this.getToken());

        // Rows are matched by this.id, or by the token for an object not read from the table. The
        // id is kept: update returns a row count, not an id.
        if (this.id != null) {
            db.update(TOKEN_APPLICATION_TABLE_NAME, cv, TOKEN_ID_COL + "=" + this.id, null);
        } else {
            db.update(TOKEN_APPLICATION_TABLE_NAME, cv, TOKEN_COL + "=?", new String[] { String.valueOf(this.token) });
        }

        db.close();
    }

    /**
     * Counts rows whose token string equals this.token. String.valueOf turns a null token into the
     * text "null", so a null token matches only a row that stores that text.
     */
    public boolean checkExistsInDb() {
        SQLiteDatabase db = null;
        db = DatabaseUtils.getInstance().getReadableDatabase();

        Cursor cursor = db.query(TOKEN_APPLICATION_TABLE_NAME, new String[] { TOKEN_COL },
                                 TOKEN_COL + "=?", new String[] { String.valueOf(this.token) }, null, null, null);
        cursor.moveToFirst();
        final int nb = cursor.getCount();
        cursor.close();

        db.close();
        return nb > 0;
    }

    /**
     * True only when exactly one row was removed. With a null id the clause reads "id=null", which
     * SQL never matches, so the result is false.
     */
    public boolean deleteMe() {
        SQLiteDatabase db = null;
        db = DatabaseUtils.getInstance().getWritableDatabase();
        int del = db.delete(TOKEN_APPLICATION_TABLE_NAME, TOKEN_ID_COL + "=" + this.id, null);
        db.close();
        return del == 1;
    }

    private static List<TokenApplication> getTokens(final String filter) {

        SQLiteDatabase db = null;
        List<TokenApplication> apps = new ArrayList<TokenApplication>();

        db = DatabaseUtils.getInstance().getReadableDatabase();

        // filter is a raw where clause, and null selects all rows. The cursor indexes 0 to 3 below
        // rely on the COLUMNS order.
        Cursor cursor = db.query(TOKEN_APPLICATION_TABLE_NAME, COLUMNS, filter, null, null, null, APP_NAME_COL + " desc");
        final int count = cursor.getCount();
        if (count > 0) {
            while (cursor.moveToNext()) {
                TokenApplication app = new TokenApplication();
                app.setId(cursor.getLong(0));
                app.setAppName(cursor.getString(1));
                app.setAppId(cursor.getString(2));
                app.setToken(cursor.getString(3));
                apps.add(app);
            }
        }
        cursor.close();
        db.close();

        return apps;
    }

    /**
     * Order must match the indexes read in getTokens: id, appName, appId, tokenString.
     */
    private static final String[] COLUMNS = {
        TOKEN_ID_COL,
        APP_NAME_COL,
        APP_ID_COL,
        TOKEN_COL };

    /**
     * Null until the object is read from the table or an insert succeeds; a null id sends
     * updateToDatabase to match by token.
     */
    private Long id;

    private String appName;
    private String appId;
    private String token;

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.getAppName();
    }
}
