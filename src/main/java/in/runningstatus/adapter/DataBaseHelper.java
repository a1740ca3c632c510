package in.runningstatus.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLiteOpenHelper that copies a prebuilt database from the assets folder.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String DB_PATH = "";

    /**
     * The asset file and the on-device file share this name, so the copy and the existence check
     * both depend on it.
     */
    private static String DB_NAME = "stations_full";

    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context context
     */
    public DataBaseHelper(Context context) {


        // Version 3. Because onCreate and onUpgrade are empty, the tables come only from the
        // copied asset, and a version change alone never recopies or alters the file.
        super(context, DB_NAME, null, 3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // DB_PATH is static and set only here. The existence check, copy and open need a
            // constructed helper first, and each new helper overwrites the value.
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = context.getFilesDir().getParent() + "/databases/";
        }
        this.mContext = context;
    }


    /**
     * is used to create (By coping) a empty database on the system and rewrite it with your own database.
     **/
    public void createDataBase() throws IOException {
        // The asset is copied only when the file is missing, so an existing file is kept even if
        // the asset differs.
        boolean dbExist = checkDataBase();
        if (!dbExist) {

            // Opening and then closing through the helper creates the databases folder and an
            // empty file for the copy to overwrite, and ensures the helper is not holding that
            // file during the copy.
            this.getReadableDatabase();
            this.close();
            try {

                //Copy the database from assets
                copyDataBase();

            } catch (IOException mIOException) {
                // The IOException becomes an Error, which is not an Exception, so a catch
                // (Exception) in a caller will not stop it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re coping the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byteStream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Open the database, so we can query it
     * return true if it exists and/or is open false if it doesn't
     */
    public boolean openDataBase() {
        //Open the database
        String mPath = DB_PATH + DB_NAME;
        // With CREATE_IF_NECESSARY, a missing file yields a new empty database here instead of a
        // failure.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    /**
     * Closes all Data Sources
     */
    @Override
    public synchronized void close() {
        // Closes both the directly opened database and the one held by the helper.
        if (mDataBase != null) mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
