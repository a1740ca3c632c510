/*
 * Data access for train numbers and names in trainstemp and for a recent-trains table. open() must
 * be called before anything else because it sets mDb; close() closes both the database and its
 * helper. Searches return cursors, and the recent list keeps only trains still found in
 * trainstemp. insertRecent and updateRecent record a visit under the first five characters of the
 * given text. SQL errors are rethrown to the caller.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import in.runningstatus.pojo.Train;

import java.util.ArrayList;

public class TestAdapter {

    private final Context mContext;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);


    }

    public void close() {
        mDb.close();
        mDbHelper.close();
    }

    public void delete(Train t) {
        // Removes every recent row that has this train's number.
        String sql = "DELETE from recent  WHERE trno=?";
        mDb.execSQL(sql, new Object[]{t.getNo()});
    }

    public String getTrainName(String no) {
        try {

            // The number is a LIKE pattern with no wildcard, so it must match whole, ignoring
            // ASCII case; no row gives an empty string.
            String sql = "SELECT * FROM trainstemp WHERE number LIKE ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{no});
            if (mCur != null) {
                mCur.moveToFirst();
            }
            try {
                if (!mCur.isAfterLast()) return mCur.getString(mCur.getColumnIndex("name"));
                else return "";
            } finally {
                mCur.close();
            }


        } catch (CursorIndexOutOfBoundsException mSQLException) {
            throw mSQLException;
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }

    }

    public Cursor getTrainsList(String no) {
        Cursor mCur;
        try {
            // With a space, the text matches a number prefix or a name containing both parts,
            // because AND binds tighter than OR. For "ab cd" the parameters are "ab cd%", "%ab%"
            // and "% cd%"; the second part keeps its leading space.
            if (no.contains(" ")) {
                String sql = "SELECT * FROM trainstemp WHERE number LIKE ? OR name LIKE ? AND name LIKE ? LIMIT 20";
                 mCur = mDb.rawQuery(sql, new String[]{no + "%", "%" + no.split(" ")[0] + "%", "%" + no.substring(no.indexOf(" ")) + "%"});
                if (mCur != null) {
                    mCur.moveToFirst();
                }

            }
            else {
                // Without a space, the number matches by prefix and the name anywhere, at most 20
                // rows.
                String sql = "SELECT * FROM trainstemp WHERE number LIKE ? OR name LIKE ? LIMIT 20";
                 mCur = mDb.rawQuery(sql, new String[]{no + "%", "%" + no + "%"});
                if (mCur != null) {
                    mCur.moveToFirst();
                }
            }

            // The cursor is left on its first row; the caller closes it.
            return mCur;
        } catch (SQLException mSQLException) {

            throw mSQLException;

        }

    }

    public ArrayList<Train> getrecentList() {
        Cursor mCur;
        try {
            // Most viewed first, at most 20 rows.
            String sql = "SELECT * FROM recent order by trview desc LIMIT 20 ";
            mCur = mDb.rawQuery(sql, null);

            if (mCur != null) {
                mCur.moveToFirst();
            }
        } catch (SQLException mSQLException) {

            throw mSQLException;

        }
        ArrayList<Train> fav = new ArrayList<>();
        while (!mCur.isAfterLast()) {
            Train t = new Train();
            t.setDate(mCur.getString(mCur.getColumnIndex("trdate")));
            t.setNo(mCur.getString(mCur.getColumnIndex("trno")));
            t.setName(getTrainName(t.getNo()));
            // Rows whose number no longer finds a name in trainstemp are dropped, so fewer than 20
            // may come back; getTrainName runs twice for each row.
            if (!getTrainName(t.getNo()).equals("")) fav.add(t);
            mCur.moveToNext();
        }
        mCur.close();
        return fav;
    }

    /**
     * Same rows as getrecentList, typed as Object so the list can hold other kinds of items, as
     * RecentPnrHistoryAdapter takes.
     */
    public ArrayList<Object> getrecentListObj() {
        Cursor mCur;
        try {
            String sql = "SELECT * FROM recent order by trview desc LIMIT 20 ";
            mCur = mDb.rawQuery(sql, null);

            if (mCur != null) {
                mCur.moveToFirst();
            }
        } catch (SQLException mSQLException) {

            throw mSQLException;

        }
        ArrayList<Object> fav = new ArrayList<>();
        while (!mCur.isAfterLast()) {
            Train t = new Train();
            t.setDate(mCur.getString(mCur.getColumnIndex("trdate")));
            t.setNo(mCur.getString(mCur.getColumnIndex("trno")));
            t.setName(getTrainName(t.getNo()));
            if (!getTrainName(t.getNo()).equals("")) fav.add(t);
            mCur.moveToNext();
        }
        mCur.close();
        return fav;
    }

    public void insertRecent(String s, String date) {
        try {
            // Only the first five characters are kept as the number, so "12345 - Name" stores
            // 12345; shorter text throws StringIndexOutOfBoundsException.
            String no = s.substring(0, 5);
            // A new row starts with a view count of 1.
            String sql = "INSERT INTO recent (trno,trdate,trview) values(?,?,1\t)";
            mDb.execSQL(sql, new Object[]{no, date});
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    public TestAdapter open() throws SQLException, java.io.IOException {

        try {
            mDbHelper.openDataBase();
            mDb = mDbHelper.getReadableDatabase();

        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void updateRecent(String s, String date) {
        try {
            String no = s.substring(0, 5);
            // Adds one to the view count and replaces the date, so this train can move up in the
            // most-viewed order.
            String sql = "UPDATE  recent SET trview=trview+1 , trdate = ? where trno = ?";
            mDb.execSQL(sql, new Object[]{date, no});

        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

}
