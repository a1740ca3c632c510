package in.runningstatus.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import in.runningstatus.pojo.Pnr.Pnr;

import java.util.ArrayList;

/**
 * Local SQLite database to keep Favorite Pnr
 */
public class PnrHelper {

    /**
     * This is null until open() runs, so every query and write method needs open() first.
     */
    private SQLiteDatabase mDb;

    private DataBaseHelper mDbHelper;

    /**
     * The table and its columns must already exist in the copied asset database; nothing in this
     * class creates them.
     */
    static private String TABLE_NAME = "pnr";

    static private String PNRNO = "pnrno";

    static private String RESPONSE = "response";

    private final Context mContext;

    /**
     * Constructor - takes the context to allow the database to be opened/created
     *
     * @param context
     */
    public PnrHelper(Context context) {
        this.mContext = context;
        this.mDbHelper = new DataBaseHelper(this.mContext);
    }

    /**
     * Closes all Data Sources
     */
    public void close() {
        this.mDbHelper.close();
    }


    /**
     * return all stored Pnr entries
     */

    public ArrayList<Pnr> getPnrList() {

        // Each row's response column holds a Pnr written by updatePnr as Gson JSON. Rows come back
        // in cursor order.
        try {

            String sql = "SELECT * FROM " + TABLE_NAME;

            Cursor mCur = mDb.rawQuery(sql, null);
            ArrayList<Pnr> pnrList = new ArrayList<>();
            if (mCur != null) {
                mCur.moveToFirst();
                for (int i = 0; i < mCur.getCount(); i++) {
                    // Gson returns null for a null response, so a row without one adds null to the
                    // list.
                    String json = mCur.getString(mCur.getColumnIndex(RESPONSE));
                    Pnr pnr = new Gson().fromJson(json, Pnr.class);
                    mCur.moveToNext();
                    pnrList.add(pnr);
                }
                mCur.close();

            }
            return pnrList;
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }


    /**
     * Returns the same rows as getPnrList, typed as Object to fit mixed lists such as the one
     * RecentHistoryAdapter takes.
     */
    public ArrayList<Object> getPnrListOBj() {

        try {
            String sql = "SELECT * FROM " + TABLE_NAME;

            Cursor mCur = mDb.rawQuery(sql, null);
            ArrayList<Object> pnrList = new ArrayList<>();
            if (mCur != null) {
                mCur.moveToFirst();
                for (int i = 0; i < mCur.getCount(); i++) {
                    String json = mCur.getString(mCur.getColumnIndex(RESPONSE));
                    Pnr pnr = new Gson().fromJson(json, Pnr.class);
                    mCur.moveToNext();
                    pnrList.add(pnr);
                }
                mCur.close();

            }
            return pnrList;
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    /**
     * Insert a pnr number into the database.
     * return true on successful insertion, false otherwise
     */
    public boolean insertPnr(String number) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(PNRNO, number);
        // insert returns -1 on failure, which becomes false here.
        return mDb.insert(TABLE_NAME, null, initialValues) != -1;
    }

    /**
     * Open the Pnr database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     * initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public PnrHelper open() throws SQLException {
        try {
            // openDataBase opens the file directly and creates an empty one if it is missing.
            // close then releases it, and mDb comes from the helper. getReadableDatabase normally
            // returns a writable database, which insertPnr, remove and updatePnr rely on.
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * delete a Pnr
     */

    public void remove(Pnr pnr) {
        // Matches on the pnr number as a string, the same form updatePnr stores.
        mDb.execSQL("DELETE from " + TABLE_NAME + " WHERE " + PNRNO + "=?",
                new Object[]{String.valueOf(pnr.getPnr())});
    }

    /**
     * Store a Pnr, replacing the answer already stored under its number
     */
    public void updatePnr(Pnr pnr) {
        try {
            // The whole Pnr is stored as Gson JSON, keyed by its number; a stored row keeps its
            // place and takes the new answer. Any exception is ignored, so the caller cannot tell
            // whether the row was written.
            String number = String.valueOf(pnr.getPnr());
            String json = new Gson().toJson(pnr);
            mDb.execSQL(" INSERT OR IGNORE INTO " + TABLE_NAME + "(" + PNRNO + "," + RESPONSE + ") VALUES (?,?)",
                    new Object[]{number, json});
            mDb.execSQL("UPDATE " + TABLE_NAME + " SET " + RESPONSE + "=? WHERE " + PNRNO + "=?",
                    new Object[]{json, number});
        } catch (Exception e) {

        }
    }
}
