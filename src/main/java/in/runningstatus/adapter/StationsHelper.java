/*
 * Reads the stations table through a DataBaseHelper. open() must run first: it prepares the
 * database and sets mDb, which every query uses, and close() releases the helper. Lookups by code
 * return the code itself when nothing matches. The prefix searches return either a cursor or a
 * list of column 2 values. Each SQLException is passed on to the caller unchanged.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class StationsHelper {

    private static String TABLE_NAME = "stations";
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public StationsHelper(Context context) {
        mDbHelper = new DataBaseHelper(context);
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns name_with_code for an exact code match; a code with no row comes back unchanged, and
     * a null code comes back as null.
     */
    public String getStation(String code) {

        try {
            if (code != null) {
                String sql = "SELECT * FROM " + TABLE_NAME + " WHERE code = ?";
                Cursor cur = mDb.rawQuery(sql, new String[]{code});
                if (cur != null) {
                    try {
                        if (cur.moveToFirst())
                            return cur.getString(cur.getColumnIndex("name_with_code"));
                    } finally {
                        // finally closes the cursor even when the match returns from inside the
                        // try.
                        cur.close();
                    }
                }
            }
        } catch (SQLException | CursorIndexOutOfBoundsException mSQLException) {

            throw mSQLException;

        }
        return code;
    }

    /**
     * Same lookup as getStation, but returns the name column.
     */
    public String getStationname(String code) {
        try {
            if (code != null) {
                String sql = "SELECT * FROM " + TABLE_NAME + " WHERE code = ?";

                Cursor cur = mDb.rawQuery(sql, new String[]{code});

                if (cur != null) {
                    try {
                        if (cur.moveToFirst())
                            return cur.getString(cur.getColumnIndex("name"));
                    } finally {
                        cur.close();
                    }
                }
            }
        } catch (SQLException | CursorIndexOutOfBoundsException mSQLException) {

            throw mSQLException;

        }
        return code;
    }

    /**
     * Collects column 2 of every row in table order; an empty table gives an empty list.
     */
    public Collection<? extends String> getStations() {
        try {
            String sql = "SELECT * FROM " + TABLE_NAME;
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToFirst();
            }
            ArrayList<String> fav = new ArrayList<>();
            for (int i = 0; i < mCur.getCount(); i++) {
                fav.add(mCur.getString(2));
                mCur.moveToNext();
            }
            mCur.close();
            return fav;
        } catch (SQLException mSQLException) {

            throw mSQLException;

        }

    }

    public Cursor getStationsList(String code) {
        try {

            // Matches name and code by prefix: "ab" becomes "ab%", and SQLite's LIKE ignores ASCII
            // case, so "AB" matches too. The cursor is left on its first row, and the caller must
            // close it.
            String sql = "SELECT * FROM " + TABLE_NAME + " WHERE name LIKE ? OR code LIKE ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{code + "%", code + "%"});
            if (mCur != null) {
                mCur.moveToFirst();
            }
            return mCur;
        } catch (SQLException mSQLException) {

            throw mSQLException;

        }

    }

    /**
     * Same query as getStationsList, but copies column 2 of each row into a list and closes the
     * cursor itself.
     */
    public ArrayList<String> getStationsListS(String code) {
        try {

            String sql = "SELECT * FROM " + TABLE_NAME + " WHERE name LIKE ? OR code LIKE ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{code + "%", code + "%"});
            if (mCur != null) {
                mCur.moveToFirst();
            }
            ArrayList<String> fav = new ArrayList<>();
            for (int i = 0; i < mCur.getCount(); i++) {
                fav.add(mCur.getString(2));
                mCur.moveToNext();
            }
            mCur.close();
            return fav;
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    public StationsHelper open() throws SQLException, java.io.IOException {

        try {
            mDbHelper.openDataBase();
            // Opens a writable handle, although every query here only reads.
            mDb = mDbHelper.getWritableDatabase();

        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

}
