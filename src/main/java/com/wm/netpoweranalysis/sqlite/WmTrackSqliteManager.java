/*
 * Gives the app one entry point to the track table: construction gets the shared helper, copies in
 * the bundled database if none exists and opens it, then every method forwards to the helper. find
 * picks the helper query from two flags.
 */
package com.wm.netpoweranalysis.sqlite;

import android.content.Context;

import com.wm.common.CommonConfig;

import java.util.List;

public class WmTrackSqliteManager {

    private static WmTrackSqliteManager instance;
    private final WmTrackDataHelper dbHelper;

    /**
     * Defaults to the retry-count filter alone, so args holds one retry count, e.g. {"0"}.
     */
    public List<TrackData> find(int id, int pageNum, int pageSize, String[] args) {
        return find(id, pageNum, pageSize, args, false, true);
    }
    /**
     * With both flags it runs the two-placeholder query, with one flag that single filter, and
     * with neither findAll, which ignores args.
     */
    public List<TrackData> find(int id, int pageNum, int pageSize, String[] args, boolean needIsSending, boolean needRetryCount) {
        if (needIsSending && needRetryCount) {
            return dbHelper.findByIsSendingWithRetryCount(id, pageNum, pageSize, args);
        } else if (needIsSending) {
            return dbHelper.findByIsSending(id, pageNum, pageSize, args);
        } else if (needRetryCount) {
            return dbHelper.findByRetryCount(id, pageNum, pageSize, args);
        } else {
            return dbHelper.findAll(id, pageNum, pageSize);
        }
    }

    /**
     * createDataBase must run before openDataBase; until the open succeeds, every helper call
     * returns an empty result.
     */
    public WmTrackSqliteManager(Context context) {
        dbHelper = WmTrackDataHelper.getInstance(context);
        dbHelper.createDataBase();

        dbHelper.openDataBase();

    }

    public static WmTrackSqliteManager getInstance() {
        if (instance == null) {
            synchronized (WmTrackSqliteManager.class) {
                if (instance == null) {
                    instance = new WmTrackSqliteManager(CommonConfig.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public int delete(int id) {
        return dbHelper.delete(id);
    }

    public boolean insert(String _TRACK_DATA) {
        return dbHelper.insert(_TRACK_DATA);
    }

    /**
     * Closes the shared connection while the instance stays, so later calls return empty results.
     */
    public void onDestroyed() {
        dbHelper.onDestroyed();
    }
    public void update(int id,String _TRACK_DATA,int _RETRY_COUNT,String _IS_SENDING){
        dbHelper.update(id,_TRACK_DATA,_RETRY_COUNT,_IS_SENDING);
    }
}
