/*
 * Builds analytics events as JSON and uploads them with NetpowerTrackUtil, using a local database
 * and SharedPreferences to resend until an upload succeeds. Subclasses call
 * uploadDataWithUserInfo. The four ad events go straight to a second thread pool; every other
 * event is posted to a static Handler, which puts ordinary events in the database and keeps the
 * callback and launch events in preferences. The handler runs timed loops that move database rows
 * between "false" (waiting) and "true" (in flight) through doExecute. Upload results come back to
 * it as SUCCESS or FAILURE messages, so database changes happen on its thread. sendSourceEvent
 * separately reports activation events by GET with the stored callback value.
 */
package com.wm.netpoweranalysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.TrackJsonBuilder;

public abstract class NetPowerAnalysis {

    /**
     * Runs database, callback and launch uploads; its queue length gates doExecute.
     */
    static final ThreadPoolExecutor threadPoolExecutor;
    /**
     * Used only for the four ad events, which are sent once with no stored state and no retry.
     */
    static final ThreadPoolExecutor threadPoolExecutorNew;
    /**
     * Created in the static block with the no-argument Handler constructor, so the class must
     * first load on a thread that has a Looper, and every message runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected static final Handler mHandler;
    /**
     * Reassigned by each constructor call; the handler and upload callbacks skip preference work
     * while it is null.
     */
    private static SharedPreferences mSp;
    /**
     * Database manager shared by the handler, assigned in the constructor, which also schedules
     * the first handler messages that use it.
     */
    private static WmTrackSqliteManager instance;
    /**
     * Cached after the first non-empty read from DataPersistence.
     */
    private String callbackData;
    /**
     * isStartLoop stays true while a SEND_TRACK_DATA chain is scheduled, so new events do not
     * start a second chain.
     */
    private static boolean isStartLoop = false, isFirstUploadTrackData = true;

    public void sendSourceEvent(String event_type, Map<String, String> trackParams) {
        sendSourceEvent(event_type, trackParams, true);
    }

    /**
     * Nothing is sent without a callback value. The caller's map is filled in place with oaid when
     * known, os, event_type and callback, then merged into the query string. A non-zero "code" in
     * the JSON reply, or a network error, triggers exactly one repeat with isFirst false; an
     * unparsable reply is only logged.
     */
    private void sendSourceEvent(final String event_type, Map<String, String> trackParams, final boolean isFirst) {
        if (TextUtils.isEmpty(callbackData)) {
            callbackData = DataPersistence.getInstance().getCallbackData();
        }
        if (TextUtils.isEmpty(callbackData)) {
            return;
        }
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }
        if (!TextUtils.isEmpty(IdUtil.getOAID()))
            trackParams.put("oaid", IdUtil.getOAID());
        trackParams.put("os", "0");
        trackParams.put("event_type", event_type);
        trackParams.put("callback", callbackData);
        final String url = "https://ad.oceanengine.com/track/activate/";
        final Map<String, String> finalTrackParams = trackParams;
        NetUtil.get(Utils.mergeUrlAndParams(url, finalTrackParams), null, null, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("code") && 0 != jsonObject.getInt("code")) {
                        if (isFirst) {
                            sendSourceEvent(event_type, finalTrackParams, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                if (isFirst) {
                    sendSourceEvent(event_type, finalTrackParams, false);
                }
            }
        });
    }

    /**
     * Marks the row "true" (in flight) before submitting it. The row goes back to "false" for a
     * later retry pass when more than 90 tasks are queued, the pool is shut down or execution is
     * rejected; for example, with 91 queued tasks nothing is submitted.
     */
    private static void doExecute(TrackData trackData) {
        long size = threadPoolExecutor.getQueue().size();
        instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "true");
        if (size > 90) {
            instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "false");
            return;
        }
        if (!threadPoolExecutor.isShutdown()) {
            try {
                threadPoolExecutor.execute(getEventTrackDataRunnable(trackData.get_id(), trackData.getTrackData()));
                return;
            } catch (RejectedExecutionException e) {
            }
        }
        instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount(), "false");
    }

    // id 为 -1 表示回调事件，-2 表示启动事件，其余为数据库记录 id
    private static Runnable getEventTrackDataRunnable(final int id, final String data) {
        // Runs on a pool thread; results for database rows are posted to mHandler rather than
        // applied here.
        return () -> {
            //上传埋点数据
            new NetpowerTrackUtil().upload(NetPowerAnalysisConstants.getDomain() + "api/log/gzip/receive", id, data, new NetpowerTrackUtil.Callback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int id, String originData, String responseData) {
                    LogUtil.e(NetpowerTrackUtil.class.getSimpleName(), "upload:onSuccess()   id=" + id + "  origin=" + originData + "   data=" + responseData);
                    // Success clears the stored callback event and its flag so the RETRY tick
                    // stops resending it, then calls dayActive when isSameDay is false.
                    if (id == -1) {
                        if (mSp != null) {
                            mSp.edit().putString("np_callback_event", "").apply();
                            mSp.edit().putBoolean("is_np_callback_event_sending", false).apply();
                        }
                        if (!NetpowerAnalysisCore.getInstance().isSameDay()) {
                            NetpowerAnalysisCore.getInstance().dayActive();
                        }
                    } else if (id == -2) {
                        // The set from getStringSet is copied before this payload is removed,
                        // because SharedPreferences sets must not be changed in place; other
                        // payloads stay for the next pass.
                        if (mSp != null) {
                            Set<String> wm_launch_event_set = mSp.getStringSet("wm_launch_event", new HashSet<>());
                            Set<String> copyRunnableSet = new HashSet<>();
                            if(wm_launch_event_set !=null){
                                copyRunnableSet.addAll(wm_launch_event_set);
                                copyRunnableSet.remove(originData);
                            }
                            mSp.edit().putStringSet("wm_launch_event", copyRunnableSet).apply();
                            mSp.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                        }
                    } else {
                        // The handler deletes the row on its own thread.
                        sendTrackData(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_SUCCESS, id);
                    }
                }

                @Override
                public void onError(int id, String message) {
                    LogUtil.e(NetpowerTrackUtil.class.getSimpleName(), "upload:onError()   id=" + id + "  errorMsg=" + message);
                    // On error the stored event is kept and only its flag is cleared, so the next
                    // check tick sends it again.
                    if (id == -1) {
                        if (mSp != null) {
                            mSp.edit().putBoolean("is_np_callback_event_sending", false).apply();
                        }
                    } else if (id == -2) {
                        if (mSp != null) {
                            mSp.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                        }
                    } else {
                        sendTrackData(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_FAILURE, id);
                    }
                }
            });
        };
    }

    /**
     * arg1 carries the database row id for the SUCCESS and FAILURE cases.
     */
    protected static void sendTrackData(int what, int id) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = id;
        mHandler.sendMessage(message);
    }

    /**
     * Any exception leaves a partly filled object, which is still returned as a string; a non-null
     * ep is changed in place by adding totalCount, serialNo and a random uuid.
     */
    protected String generatorDataStr(String eventName, JSONObject ep, JSONObject userObject) {
        JSONObject jsonObject = new JSONObject();
        try {
            TrackParamsBean trackParamsBean = Utils.trackParamsBean;
            jsonObject.put("id", trackParamsBean.getUserId());
            jsonObject.put("u", userObject);
            jsonObject.put("a", TrackJsonBuilder.getAppInfoJson());
            jsonObject.put("c", trackParamsBean.getChannelName());
            jsonObject.put("d", TrackJsonBuilder.getDeviceInfoJson());
            jsonObject.put("s", Utils.SESSION_ID);
            jsonObject.put("en", eventName);
            jsonObject.put("et", Api.getTimeStamp());
            if (ep == null) {
                ep = new JSONObject();
            }
            ep.put("totalCount", Utils.getEventCount());
            ep.put("serialNo", Utils.getEventCountByName(eventName));
            ep.put("uuid", UUID.randomUUID().toString());
            jsonObject.put("ep", ep);
            jsonObject.put("g", TrackJsonBuilder.getGeoInfoJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    protected void uploadDataWithUserInfo(String eventName, JSONObject ep, JSONObject userObject) {
        final String dataStr = generatorDataStr(eventName, ep, userObject);
        // These four events bypass the database and handler: each is uploaded once with id 0, and
        // failures are dropped.
        if ("ad_request".equals(eventName) || "ad_show".equals(eventName)||
                "ad_clicked".equals(eventName) || "ad_close".equals(eventName)) {
            if (!threadPoolExecutorNew.isShutdown()) {
                threadPoolExecutorNew.execute(() -> {
                    //上传埋点数据
                    new NetpowerTrackUtil().upload(NetPowerAnalysisConstants.getDomain() + "api/log/gzip/receive", 0, dataStr, new NetpowerTrackUtil.Callback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int id, String originData, String responseData) {
                            LogUtil.e(NetpowerTrackUtil.class.getSimpleName(), "upload:onSuccess()   id=" + id + "  origin=" + originData + "   data=" + responseData);
                        }

                        @Override
                        public void onError(int id, String message) {
                        }
                    });
                });
            }
        } else {
            Message message = Message.obtain();
            message.what = NetPowerAnalysisConstants.AnalysisKey.COLLECTION_TRACK_DATA;
            message.obj = dataStr;
            // arg1 selects where the handler keeps the event: 1 for the callback event, 2 for the
            // launch event, 0 for a database row.
            message.arg1 = "np_callback_event".equals(eventName) ? 1 :
                    "wm_launch_event".equals(eventName) ? 2 : 0;
            mHandler.sendMessage(message);
        }
    }


    public NetPowerAnalysis() {
        // Also starts the one-second RETRY loop after 1 s and the in-flight check after 3 s.
        mSp = CommonConfig.getInstance().getContext().getSharedPreferences("netpower_analysis_sp", Context.MODE_PRIVATE);
        //数据库实例
        instance = WmTrackSqliteManager.getInstance();
        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA, 1000);
        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA, 3000);
    }

    static {
        // With an unbounded LinkedBlockingQueue no thread beyond the 7 core ones is ever created,
        // so the maximum size has no effect and DiscardPolicy drops tasks only after shutdown.
        threadPoolExecutor = new ThreadPoolExecutor(7, Integer.MAX_VALUE,3,
                TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        threadPoolExecutorNew = new ThreadPoolExecutor(7, Integer.MAX_VALUE,3,
                TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        mHandler = new Handler() {
            // Ids of rows seen in state "true" by an earlier SEND_LAST_SEND_DATA pass; a row seen
            // a second time is resubmitted.
            private Map<Integer, TrackData> isSendingData;
            // Tick counter for RETRY_TRACK_DATA, raised once per second and used to space out the
            // retry levels.
            private int count = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<TrackData> trackDataList;
                switch (msg.what) {
                    // 每秒轮询：补发回调/启动事件并按级别重试
                    case NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA:
                        count++;
                        // Stored events are checked on ticks 1 to 5 and then on every fifth tick
                        // (10, 15, 20 and so on).
                        if ((0 < count && count <= 5 || 0 == count % 5) && mSp != null) {
                            String callbackEvent = mSp.getString("np_callback_event", "");
                            boolean isCallbackEventSending = mSp.getBoolean("is_np_callback_event_sending", false);
                            // Resent only while its flag is false; COLLECTION sets the flag and
                            // the upload callbacks clear it.
                            if (!TextUtils.isEmpty(callbackEvent) && !isCallbackEventSending) {
                                threadPoolExecutor.execute(getEventTrackDataRunnable(-1, callbackEvent));
                            }

                            Set<String> wm_launch_event_set = mSp.getStringSet("wm_launch_event",new HashSet<>());
                            boolean isWmLaunchEventSending = mSp.getBoolean("is_wm_launch_event_sending", false);
                            // Payloads are resubmitted only if no send was in progress. Afterwards
                            // the flag is set whenever the set is non-empty, so the next check
                            // skips them until an upload callback clears it.
                            for (String wmLaunchEvent : wm_launch_event_set) {
                                if (!TextUtils.isEmpty(wmLaunchEvent) && !isWmLaunchEventSending) {
                                    threadPoolExecutor.execute(getEventTrackDataRunnable(-2, wmLaunchEvent));
                                }
                            }
                            isWmLaunchEventSending = wm_launch_event_set.size() > 0;
                            mSp.edit().putBoolean("is_wm_launch_event_sending", isWmLaunchEventSending).apply();

                        }
                        // Wider gaps for higher levels: levels 1 and 2 run on tick 1 and every 3rd
                        // tick, level 3 on tick 3 and every 6th, level 4 on tick 5 and every 50th,
                        // and level 5 on tick 7 and every 300th. For example, tick 300 runs all
                        // five levels.
                        if (count % 3 == 0 || count == 1) {
                            retryDataTrack(1);
                            retryDataTrack(2);
                        }
                        if (count % 6 == 0 || count == 3) {
                            retryDataTrack(3);
                        }
                        if (count % 50 == 0 || count == 5) {
                            retryDataTrack(4);
                        }
                        if (count % 300 == 0 || count == 7) {
                            retryDataTrack(5);
                        }
                        // Reschedules itself, so the tick runs once a second for as long as the
                        // handler's thread lives.
                        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA, 1000);
                        break;
                    case NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA:
                        // Stops this check for good once no row is in state "true"; otherwise it
                        // repeats every 5 s.
                        if (!isSendingDataTrack()) {
                            return;
                        }
                        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA, 5000);
                        break;
                    // 上传成功，删除记录
                    case NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_SUCCESS:
                        trackDataList = instance.find(msg.arg1, 0, 1, null);
                        for (TrackData trackData : trackDataList) {
                            instance.delete(trackData.get_id());
                            if (isSendingData != null) {
                                isSendingData.remove(trackData.get_id());
                            }
                        }
                        break;
                    // 上传失败，累加重试次数
                    case NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_FAILURE:
                        trackDataList = instance.find(msg.arg1, 0, 1, null);
                        for (TrackData trackData : trackDataList) {
                            // A row whose retry count already equals RETRY_COUNT_LIMIT is deleted;
                            // any other row goes back to "false" with its count raised by one.
                            if (trackData.getRetryCount() == NetPowerAnalysisConstants.AnalysisKey.RETRY_COUNT_LIMIT) {
                                instance.delete(trackData.get_id());
                            } else {
                                instance.update(trackData.get_id(), trackData.getTrackData(), trackData.getRetryCount() + 1, "false");
                            }
                        }
                        break;
                    case NetPowerAnalysisConstants.AnalysisKey.COLLECTION_TRACK_DATA:
                        if (msg.obj instanceof String) {//根据类型写入数据库或本地缓存
                            switch (msg.arg1) {
                                case 0:
                                    // Then falls through to the network check below, which may
                                    // start the send loop.
                                    instance.insert((String) msg.obj);
                                    break;
                                case 1:
                                    if (mSp != null) {
                                        // The event is saved and flagged before upload, so the
                                        // RETRY tick does not send it twice and it survives a
                                        // restart until the success callback clears it.
                                        mSp.edit().putString("np_callback_event", (String) msg.obj).apply();
                                        mSp.edit().putBoolean("is_np_callback_event_sending", true).apply();
                                    }
                                    threadPoolExecutor.execute(getEventTrackDataRunnable(-1, (String) msg.obj));
                                    return;
                                case 2:
                                    if (mSp != null) {
                                        // A copy is written back because the returned set must not
                                        // be changed in place; every stored launch payload, old
                                        // and new, is then submitted again.
                                        Set<String> wm_launch_event_set = mSp.getStringSet("wm_launch_event", new HashSet<>());
                                        Set<String> copyRunnableSet = new HashSet<>();
                                        if (wm_launch_event_set != null) {
                                            copyRunnableSet.addAll(wm_launch_event_set);
                                            copyRunnableSet.add((String) msg.obj);
                                        }
                                        mSp.edit().putStringSet("wm_launch_event", copyRunnableSet).apply();
                                        mSp.edit().putBoolean("is_wm_launch_event_sending", true).apply();
                                        for (String wmLaunchEvent : copyRunnableSet) {
                                            threadPoolExecutor.execute(getEventTrackDataRunnable(-2, wmLaunchEvent));
                                        }
                                    }
                                    return;
                            }
                        }
                        if (!NetUtil.isNetworkConnected()) {
                            return;
                        }
                        // Starts the SEND_TRACK_DATA chain only when none is running.
                        if (!isStartLoop) {
                            mHandler.sendEmptyMessage(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA);
                        }
                        break;
                    case NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA:
                        if (!NetUtil.isNetworkConnected()) {
                            isStartLoop = false;
                            return;
                        }
                        // Takes up to 5 rows matching "false" and "0". A full batch of 5 means
                        // more may be waiting, so the chain repeats after 3 s; a short batch ends
                        // it and clears isStartLoop.
                        List<TrackData> trackDataList1 = instance.find(-1, 0, 5, new String[]{"false", "0"}, true, true);
                        isStartLoop = trackDataList1.size() == 5;
                        for (TrackData trackData : trackDataList1) {
                            // Rows past RETRY_COUNT_LIMIT are deleted; the rest get their retry
                            // count raised by one, which doExecute writes back.
                            if (trackData.getRetryCount() > NetPowerAnalysisConstants.AnalysisKey.RETRY_COUNT_LIMIT) {
                                instance.delete(trackData.get_id());
                                if (isSendingData != null) {
                                    isSendingData.remove(trackData.get_id());
                                }
                            } else {
                                trackData.setRetryCount(trackData.getRetryCount() + 1);
                                doExecute(trackData);
                                isFirstUploadTrackData = true;
                            }
                        }
                        if (isStartLoop) {
                            mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA, 3000);
                        }
                        break;
                }

            }

            private boolean isSendingDataTrack() {
                // Takes up to 10 rows in state "true". For example, row 12 stuck in flight is
                // recorded on the first pass and resubmitted on the pass 5 s later if it is still
                // "true".
                List<TrackData> trackDataList = instance.find(-1, 0, 10, new String[]{"true"}, true, false);
                if (trackDataList.size() == 0)
                    return false;
                for (TrackData trackData : trackDataList) {
                    if (isSendingData == null) {
                        isSendingData = new HashMap<>();
                    }
                    if (isSendingData.containsKey(trackData.get_id())) {
                        doExecute(trackData);
                    } else {
                        isSendingData.put(trackData.get_id(), trackData);
                    }
                }
                return true;
            }

            private void retryDataTrack(int level) {
                // Resubmits up to 10 rows matching "false" and this level on each call.
                List<TrackData> trackDataList = instance.find(-1,
                        0, 10, new String[]{"false", String.valueOf(level)}, true, true);
                if (trackDataList.size() == 0)
                    return;
                for (TrackData trackData : trackDataList) {
                    doExecute(trackData);
                }
            }

        };
    }

    /**
     * Subclasses supply their own teardown.
     */
    public abstract void onDestroyed();
}
