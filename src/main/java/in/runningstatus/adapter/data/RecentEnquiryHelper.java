/*
 * Stores and reads recent route enquiries in a local SQLite table, reached through a
 * DataBaseHelper. open() must be called before any query, insert or delete, because all of them
 * use the database handle that open() sets; close() releases the helper. insertEvent counts repeat
 * enquiries in the trview column, and both read methods sort by that count in descending order, so
 * the most repeated routes come first. getStations turns the top routes into distinct "name -
 * code" strings for both end stations.
 */
package in.runningstatus.adapter.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import in.runningstatus.adapter.DataBaseHelper;
import in.runningstatus.pojo.Enquiry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentEnquiryHelper
{
    /**
     * Table and column names used to build SQL and read cursors; the trview count column is
     * written directly into the SQL strings instead.
     */
    private static String TABLE_NAME = "recent_enquiry",
            FROM="fcode",TO="tcode",FNAME="fname",TNAME="tname",DATE="date",QUOTA="quota";
    private DataBaseHelper mDbHelper;
    /**
     * Null until open() assigns it; every query, insert and delete method dereferences it.
     */
    private SQLiteDatabase mDb;

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public RecentEnquiryHelper(Context ctx)
    {
        this.mDbHelper = new DataBaseHelper(ctx);
    }

    /**
     * Returns the distinct strings and also rewrites the passed list in place with them, in
     * HashSet iteration order rather than the original order. For example, ["A", "B", "A"] leaves
     * the list holding A and B in hash order.
     */
    public static Set<String> removeDuplicates(List<String>list)
    {
        HashSet<String> stringHashSet = new HashSet<>();
        stringHashSet.addAll(list);
        list.clear();
        list.addAll(stringHashSet);
        return stringHashSet;
    }

    public void close()
    {
        this.mDbHelper.close();
    }

    public ArrayList<Object> getRecentEnquiryList()
    {
        try
        {
            // At most 10 rows, with the highest trview first; the SQL leaves the order of rows
            // with equal counts unspecified.
            String sql = "SELECT * FROM " + TABLE_NAME+" order by trview desc LIMIT 10";
            Cursor cursor = this.mDb.rawQuery(sql, null);
            ArrayList<Object> enquiryArrayList = new ArrayList<>();
            if (cursor != null)
            {
                // On zero rows moveToFirst fails but getCount is 0, so the loop never reads a row.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i)
                {
                    Enquiry enquiry = new Enquiry();
                    enquiry.setFcode(cursor.getString(cursor.getColumnIndex(FROM)));
                    enquiry.setTcode(cursor.getString(cursor.getColumnIndex(TO)));
                    enquiry.setFrom_stn_name(cursor.getString(cursor.getColumnIndex(FNAME)));
                    enquiry.setTo_stn_name(cursor.getString(cursor.getColumnIndex(TNAME)));
                    enquiry.setDate_(cursor.getString(cursor.getColumnIndex(DATE)));
                    enquiry.setQuota(cursor.getString(cursor.getColumnIndex(QUOTA)));

                    // Advancing before add is harmless because the enquiry is already fully read
                    // from the current row.
                    cursor.moveToNext();
                    enquiryArrayList.add(enquiry);
                }
                cursor.close();
            }
            return enquiryArrayList;
        }
        catch (Exception mSQLException)
        {
            throw mSQLException;
        }

    }

    /**
     * Reads the top 5 routes and emits one "name - code" string for each end, so up to 10 strings
     * before duplicates are dropped. For example, routes A→B and B→C give four strings, of which
     * three are distinct.
     */
    public ArrayList<String> getStations()
    {
        try
        {
            String sql = "SELECT * FROM " + TABLE_NAME+
                    " order by trview desc LIMIT 5";
            Cursor cursor = this.mDb.rawQuery(sql, null);
            ArrayList<String> enquiryArrayList = new ArrayList<>();
            if (cursor != null)
            {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i)
                {
                    enquiryArrayList.add(cursor.getString(cursor.getColumnIndex(FNAME)) + " - " +
                            cursor.getString(cursor.getColumnIndex(FROM)));
                    enquiryArrayList.add(cursor.getString(cursor.getColumnIndex(TNAME)) + " - " +
                            cursor.getString(cursor.getColumnIndex(TO)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
            // The result follows HashSet order, not the usage order of the query.
            return new ArrayList<>(removeDuplicates(enquiryArrayList));
        }
        catch (SQLException mSQLException)
        {
            throw mSQLException;
        }
    }

    public void insertEvent(Enquiry enquiry)
    {
        try
        {
            //first update to increase trview at the DB position if the event already exists in the db
            //in any other case schedule event in the DB with trview value of 1 since it's not used yet.
            mDb.execSQL("UPDATE " + TABLE_NAME + " SET trview = trview+1 , date=?, quota=? WHERE fcode=? AND tcode =?",
                    new Object[]{enquiry.getDate_(), enquiry.getQuota(), enquiry.getFcode(), enquiry.getTcode()});
            // The parameters follow the column list, and trview is set to the literal 1. When the
            // route already existed, the UPDATE above has already incremented its count and
            // refreshed its date and quota. This insert is skipped only when SQLite reports a
            // constraint conflict.
            mDb.execSQL(" INSERT OR IGNORE INTO " + TABLE_NAME + "(fcode,tcode,date,quota,fname,tname,trview)" +
                    " VALUES (?,?,?,?,?,?,1)",
                    new Object[]{enquiry.getFcode(), enquiry.getTcode(), enquiry.getDate_(),
                    enquiry.getQuota(), enquiry.getFrom_stn_name(), enquiry.getTo_stn_name()});
        }
        catch (SQLException exception)
        {
        }
    }

    /**
     * Open the recent enquiry database for writing.
     *
     * @return this (self reference, allowing this to be chained in an
     * initialisation call)
     * @throws SQLException if the database could not be opened
     */
    public RecentEnquiryHelper open() throws java.io.IOException
    {
        try
        {
            // Sets the shared handle used by every other database method; getWritableDatabase may
            // create or upgrade the database on first use.
            mDb = mDbHelper.getWritableDatabase();
            return this;
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            throw mSQLException;
        }
    }


    public void remove(Enquiry recentEnquiry)
    {
        // Deletes only rows that match the route, date and quota together. Because insertEvent
        // overwrites date and quota, the enquiry must carry the values that were last stored.
        mDb.delete(TABLE_NAME,"(fcode=? AND tcode=? AND date=? AND quota=?)",
                new String[]{recentEnquiry.getFcode(),recentEnquiry.getTcode(),
                recentEnquiry.getDate_(),recentEnquiry.getQuota()});
    }

}
