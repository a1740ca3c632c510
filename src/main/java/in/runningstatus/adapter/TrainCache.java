/*
 * Keeps Train_Info objects in the SQLite table trainCache, keyed by train number and start date.
 * insertCache turns an object into bytes with Java serialization, Base64-encodes them and writes a
 * row; getTrainInfoObj reverses that path for a matching row. open must be called first, since it
 * is the only place mDb is assigned.
 */
package in.runningstatus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;

import in.runningstatus.pojo.Train_Info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrainCache {
    private static String TABLE_NAME = "trainCache";

    private final Context mContext;

    private SQLiteDatabase mDb;

    private DataBaseHelper mDbHelper;

    public TrainCache(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    public void close() {
        mDbHelper.close();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(data);
             ObjectInputStream ois = new ObjectInputStream(bis)) {
            return ois.readObject();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Train_Info getTrainInfoObj(String trainNo, String tdate) {
        Cursor mCur = null;
        try {
            String sql = "SELECT * FROM " + TABLE_NAME
                    + " WHERE trainNo = ? AND tdate = ?";
            Log.e("sql Qurey", sql);

            // Both keys are bound as parameters; String.valueOf turns a null key into the text
            // "null".
            mCur = mDb.rawQuery(sql, new String[]{String.valueOf(trainNo), String.valueOf(tdate)});
            if (mCur != null && mCur.getCount() > 0) {
                mCur.moveToFirst();
                // Only the first matching row is read. The column holds the Base64 text
                // insertCache wrote, so it is decoded before deserializing; a miss, an IOException
                // or a ClassNotFoundException each end in null.
                return (Train_Info) deserialize(Base64.decode(mCur.getBlob(mCur.getColumnIndex("data")), Base64.DEFAULT));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path: a hit, a miss and a read failure.
            if (mCur != null) mCur.close();
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void insertCache(Train_Info train_info) {
        try {
            String data = Base64.encodeToString(serialize(train_info), Base64.DEFAULT);
            // INSERT OR REPLACE makes SQLite replace an existing row that conflicts on a unique
            // constraint of the table instead of failing.
            String sql = " INSERT OR REPLACE INTO " + TABLE_NAME + "('trainNo','tdate','data')"
                    + " VALUES (?,?,?)";
            Log.e("sql Qurey", sql);
            // Keys are stored as text through String.valueOf, the same form getTrainInfoObj binds
            // for its lookup.
            mDb.execSQL(sql, new Object[]{String.valueOf(train_info.getTrain_number()),
                    String.valueOf(train_info.getStartdate()), data});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public TrainCache open() throws IOException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            // Rethrown after logging, so a failed open leaves mDb unset for any caller that
            // catches it.
            throw mSQLException;
        }
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public byte[] serialize(Object obj) throws IOException {
        try (ByteArrayOutputStream b = new ByteArrayOutputStream()) {
            // The object stream is closed before toByteArray so its buffered data is flushed into
            // b; reading the array inside this inner block could return incomplete bytes.
            try (ObjectOutputStream o = new ObjectOutputStream(b)) {
                o.writeObject(obj);
            }
            return b.toByteArray();
        }
    }
}
