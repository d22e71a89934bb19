/*
 * Keeps queued track records in a SQLite table so they can be stored, paged through, marked and
 * removed. The process-wide instance from getInstance first runs createDataBase, which copies a
 * bundled asset into the app's databases folder when no file is there. openDataBase then opens
 * that file directly into myDatabase and creates the table if it is missing. Every read and write
 * goes through myDatabase under the instance lock and returns an empty list, 0, false or nothing
 * while it is null, so openDataBase must run first and closeDatabase turns later calls into
 * no-ops; errors inside those calls are caught and dropped.
 */
package com.wm.netpoweranalysis.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.wm.common.CommonConfig;
import com.wm.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WmTrackDataHelper extends SQLiteOpenHelper {
    public static String _TableName = "NetpowerTrack";
    /**
     * Each constructor sets this, and checkDataBase, copyDataBase and openDataBase append _DBName
     * to it, so it must end in a slash.
     */
    private static String DB_PATH = "";

    private static String _DBName = "WmCommonData.db";
    private static int _DBVersion = 1;
    /**
     * Opened by openDataBase and used by all the record methods; it is a different connection from
     * the one getReadableDatabase returns.
     */
    private SQLiteDatabase myDatabase;
    /**
     * New rows get retry count 0, sending flag 'false' and the insert time; AUTOINCREMENT means a
     * deleted _id is not handed out again.
     */
    final String SQL = "CREATE TABLE IF NOT EXISTS " + _TableName + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, _TRACK_DATA TEXT, _RETRY_COUNT INTEGER DEFAULT 0, _IS_SENDING VARCHAR(10) DEFAULT 'false', _UPTIME DATETIME NOT NULL DEFAULT current_timestamp);";


    /**
     * The given context goes to SQLiteOpenHelper, but the folder path comes from the context held
     * by CommonConfig, so that must be set before construction.
     */
    public WmTrackDataHelper(Context context) {
        super(context, _DBName, null, _DBVersion);

        String packageName;
        // The int SDK level is compared with 4.2 as a double; one branch takes the data directory
        // from ApplicationInfo, the other builds /data/data/<package>/databases/.
        if (Build.VERSION.SDK_INT >= 4.2) {
            packageName = CommonConfig.getInstance().getContext().getApplicationInfo().dataDir;
            this.DB_PATH = packageName + "/databases/";
        } else {
            packageName = CommonConfig.getInstance().getContext().getPackageName();
            this.DB_PATH = "/data/data/" + packageName + "/databases/";
        }

    }

    public WmTrackDataHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);

        // Both fields are static, so this changes the name and version that every instance,
        // including the singleton, uses for its paths.
        this._DBName = dbName;
        this._DBVersion = version;
        String packageName;
        if (Build.VERSION.SDK_INT >= 4.2) {
            packageName = CommonConfig.getInstance().getContext().getApplicationInfo().dataDir;
            this.DB_PATH = packageName + "/databases/";
        } else {
            packageName = CommonConfig.getInstance().getContext().getPackageName();
            this.DB_PATH = "/data/data/" + packageName + "/databases/";
        }
    }

    private boolean checkDataBase() {
        File file = new File(DB_PATH + _DBName);
        return file.exists();
    }

    /**
     * Copies the asset with the database's name over the database file, 1024 bytes at a time; read
     * returns -1 at the end, which stops the loop. try-with-resources closes both streams even
     * when a write throws, and the IOException goes to the caller.
     */
    private void copyDataBase() throws IOException {

        LogUtil.e("CREATE_DB", "***copy db***");
        String filePath = DB_PATH + _DBName;

        try (InputStream IP = CommonConfig.getInstance().getContext().getAssets().open(_DBName);
             OutputStream OP = new FileOutputStream(filePath)) {

            byte[] buffer = new byte[1024];
            int bytesWritten = IP.read(buffer);
            while (bytesWritten > 0) {
                OP.write(buffer, 0, bytesWritten);
                bytesWritten = IP.read(buffer);
            }

            OP.flush();
        }
    }
    private volatile static WmTrackDataHelper uniqueInstance;

    /**
     * Double-checked locking on the class with a volatile field builds one helper per process;
     * only the first call's context is used, and later calls get the existing instance whatever
     * they pass.
     */
    public static WmTrackDataHelper getInstance(Context context) {

        if (uniqueInstance == null) {
            synchronized (WmTrackDataHelper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new WmTrackDataHelper(context);
                }
            }
        }
        return uniqueInstance;
    }

    public void closeDatabase() {
        if(myDatabase != null){
            // Setting the field to null makes the record methods return their empty results from
            // then on instead of using a closed connection.
            myDatabase.close();
            myDatabase = null;
        }
    }

    public void createDataBase() {

        boolean dbExist = checkDataBase();
        LogUtil.e("CREATE_DB", "dbExist ===" + dbExist);

        // When the file is missing, opening through the helper lets SQLiteOpenHelper create the
        // file and its folder and run onCreate. close releases that handle so the asset copy can
        // overwrite the file. A failed copy is only logged, leaving whatever the helper created.
        if (!dbExist) {
            this.getReadableDatabase();

            this.close();

            try {
                copyDataBase();
                LogUtil.e("CREATE_DB", "createDatabase database created");
            } catch (IOException e) {
                LogUtil.e("CREATE_DB", e.getMessage());
            }
        }
    }

    /**
     * Returns the number of rows removed: 1 for an existing id, and 0 when the id is absent, the
     * database is closed or the delete throws. The log text marks success or failure from that
     * count.
     */
    public synchronized int delete(int id){

        if(myDatabase==null) {
            return 0;
        }
        int n=0;
        try {
            n= myDatabase.delete(_TableName, "_id=?",
                    new String[] {String.valueOf(id)});

            String log  = n==0?",删除失败":"删除成功";

            LogUtil.e("NetpowerTrackUtil","delete  id="+id+log);
        } catch (Exception e) {

        }
        return n;
    }
    /**
     * With id -1 it pages over all rows in _id order; any other id fetches just that row and
     * ignores the paging arguments. SQLite reads the limit string "a,b" as offset a and count b,
     * so pageNum is a row offset, not a page index: pageNum 20 with pageSize 10 gives the 21st to
     * 30th rows.
     */
    public synchronized List<TrackData> findAll(int id,int pageNum,int pageSize){

        List<TrackData> trackingList = new ArrayList<TrackData>();

        if(myDatabase==null) {
            return trackingList;
        }
        try {
            String limitStr = pageNum+","+pageSize;
            Cursor c = null;
            if(id==-1) {
                c = myDatabase.query(_TableName, null, "", null, null, null, "_id asc",limitStr);
            }else{
                c = myDatabase.query(_TableName, new String[] {"_id","_TRACK_DATA","_RETRY_COUNT","_IS_SENDING"}, "_id=?", new String[] {String.valueOf(id)}, null, null, null);

            }
            while(c.moveToNext())
            {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String _TRACK_DATA = c.getString(c.getColumnIndex("_TRACK_DATA"));
                int _RETRY_COUNT = c.getInt(c.getColumnIndex("_RETRY_COUNT"));
                String _IS_SENDING = c.getString(c.getColumnIndex("_IS_SENDING"));
                TrackData trackData = new TrackData(_id,_TRACK_DATA,_RETRY_COUNT,_IS_SENDING);
                trackingList.add(trackData);

            }
            c.close();
        } catch (Exception e) {

        }
        // If reading a row throws partway through, the rows already added are still returned.
        return trackingList;
    }
    /**
     * Same shape as findAll, but with id -1 it keeps only rows whose _IS_SENDING equals the single
     * value in isSending, e.g. {"false"}. The array must hold exactly one element to match the one
     * placeholder, and the id branch ignores the filter.
     */
    public synchronized List<TrackData> findByIsSending(int id,int pageNum,int pageSize,String[] isSending){

        List<TrackData> trackingList = new ArrayList<TrackData>();

        if(myDatabase==null) {
            return trackingList;
        }
        try {
            String limitStr = pageNum+","+pageSize;
            Cursor c = null;
            if(id==-1) {
                c = myDatabase.query(_TableName, null, "_IS_SENDING=?", isSending, null, null, "_id asc",limitStr);
            }else{
                c = myDatabase.query(_TableName, new String[] {"_id","_TRACK_DATA","_RETRY_COUNT","_IS_SENDING"}, "_id=?", new String[] {String.valueOf(id)}, null, null, null);

            }
            while(c.moveToNext())
            {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String _TRACK_DATA = c.getString(c.getColumnIndex("_TRACK_DATA"));
                int _RETRY_COUNT = c.getInt(c.getColumnIndex("_RETRY_COUNT"));
                String _IS_SENDING = c.getString(c.getColumnIndex("_IS_SENDING"));
                TrackData trackData = new TrackData(_id,_TRACK_DATA,_RETRY_COUNT,_IS_SENDING);
                trackingList.add(trackData);

            }
            c.close();
        } catch (Exception e) {

        }
        return trackingList;
    }
    /**
     * The array binds two placeholders in order, sending flag then retry count as text: {"false",
     * "0"} pages over unsent rows that have never been retried. The column's integer affinity lets
     * the text "0" match the stored 0.
     */
    public synchronized List<TrackData> findByIsSendingWithRetryCount(int id,int pageNum,int pageSize,String[] isSending){

        List<TrackData> trackingList = new ArrayList<TrackData>();

        if(myDatabase==null) {
            return trackingList;
        }
        try {
            String limitStr = pageNum+","+pageSize;
            Cursor c = null;
            if(id==-1) {
                c = myDatabase.query(_TableName, null, "_IS_SENDING=? AND _RETRY_COUNT=?", isSending, null, null, "_id asc",limitStr);
            }else{
                c = myDatabase.query(_TableName, new String[] {"_id","_TRACK_DATA","_RETRY_COUNT","_IS_SENDING"}, "_id=?", new String[] {String.valueOf(id)}, null, null, null);

            }
            while(c.moveToNext())
            {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String _TRACK_DATA = c.getString(c.getColumnIndex("_TRACK_DATA"));
                int _RETRY_COUNT = c.getInt(c.getColumnIndex("_RETRY_COUNT"));
                String _IS_SENDING = c.getString(c.getColumnIndex("_IS_SENDING"));
                TrackData trackData = new TrackData(_id,_TRACK_DATA,_RETRY_COUNT,_IS_SENDING);
                trackingList.add(trackData);

            }
            c.close();
        } catch (Exception e) {

        }
        return trackingList;
    }
    /**
     * Binds the single value in retryCount against _RETRY_COUNT; with a specific id the filter is
     * skipped, as in the other finders.
     */
    public synchronized List<TrackData> findByRetryCount(int id,int pageNum,int pageSize,String[] retryCount){

        List<TrackData> trackingList = new ArrayList<TrackData>();

        if(myDatabase==null) {
            return trackingList;
        }
        try {
            String limitStr = pageNum+","+pageSize;
            Cursor c = null;
            if(id==-1) {
                c = myDatabase.query(_TableName, null, "_RETRY_COUNT=?", retryCount, null, null, "_id asc",limitStr);
            }else{
                c = myDatabase.query(_TableName, new String[] {"_id","_TRACK_DATA","_RETRY_COUNT","_IS_SENDING"}, "_id=?", new String[] {String.valueOf(id)}, null, null, null);

            }
            while(c.moveToNext())
            {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String _TRACK_DATA = c.getString(c.getColumnIndex("_TRACK_DATA"));
                int _RETRY_COUNT = c.getInt(c.getColumnIndex("_RETRY_COUNT"));
                String _IS_SENDING = c.getString(c.getColumnIndex("_IS_SENDING"));
                TrackData trackData = new TrackData(_id,_TRACK_DATA,_RETRY_COUNT,_IS_SENDING);
                trackingList.add(trackData);

            }
            c.close();
        } catch (Exception e) {

        }
        return trackingList;
    }
    /**
     * Only the text is set, so the new row takes the column defaults. Returns true when SQLite
     * gives back a row id, and false when the database is closed or the insert fails, since n then
     * stays -1. It locks on this, the same monitor the synchronized methods use.
     */
    public boolean insert(String _TRACK_DATA){

        synchronized (this) {
            long n=-1;
            if(myDatabase==null)
            {
                return false;
            }
            try {
                ContentValues cv = new ContentValues();
                cv.put("_TRACK_DATA",_TRACK_DATA);
                n = myDatabase.insert(_TableName, null, cv);

            } catch (Exception e) {

            }

            if(n==-1){
                return false;
            }else{
                return true;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL);
    }

    public void onDestroyed() {
        WmTrackDataHelper.this.closeDatabase();
    }

    /**
     * Drops the table without recreating it here; openDataBase creates it again when tabIsExist
     * finds it missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        db.execSQL("DROP TABLE " + _TableName);
    }

    /**
     * Opens the file by full path rather than through the helper, so this connection gets no
     * version check and no onCreate. Creating the table when it is absent covers an asset file
     * that lacks it.
     */
    public boolean openDataBase() {
        String fullPath = DB_PATH + _DBName;
        myDatabase = SQLiteDatabase.openDatabase(fullPath, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if(!tabIsExist(_TableName))
        {
            myDatabase.execSQL(SQL);

        }

        return myDatabase != null;
    }

    /**
     * Counts sqlite_master entries of type table named tabName, and a count above 0 means it
     * exists. It asks through the helper's own connection and closes that connection, not
     * myDatabase. A null name or any error yields false.
     */
    public  boolean tabIsExist(String tabName){
        if(tabName==null) {
            return false;
        }
        boolean result = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase() ;
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? " ;
            cursor = db.rawQuery(sql, new String[] {tabName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Overwrites all three columns of the row with that id. Nothing happens and nothing is
     * reported when the id is missing, the database is closed or the update throws.
     */
    public synchronized void update(int id,String _TRACK_DATA,int _RETRY_COUNT,String _IS_SENDING){

        if(myDatabase==null) {
            return;
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("_TRACK_DATA",_TRACK_DATA);
            cv.put("_RETRY_COUNT",_RETRY_COUNT);
            cv.put("_IS_SENDING",_IS_SENDING);
            myDatabase.update(_TableName, cv, "_id=?",
                    new String[] {String.valueOf(id)});
        } catch (Exception e) {

        }
    }
}
