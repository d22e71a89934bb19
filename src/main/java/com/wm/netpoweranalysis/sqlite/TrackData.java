/*
 * Holds one row of the NetpowerTrack table as the helper's find methods read it: the row id, the
 * stored track text, how many retries it has had, and its sending flag as text. It is a plain
 * mutable holder with no checks, so any value, including null text, passes through unchanged.
 */
package com.wm.netpoweranalysis.sqlite;

public class TrackData {

    int _id;
    String trackData;
    int retryCount;
    /**
     * Kept as text rather than a boolean; rows inserted without it take the column default
     * 'false'.
     */
    String isSending;


    /**
     * Leaves retryCount at 0 and isSending null.
     */
    public TrackData(int id, String trackData) {
        this._id = id;
        this.trackData = trackData;
    }
    public TrackData(int id, String trackData,int retryCount,String isSending) {
        this._id = id;
        this.trackData = trackData;
        this.retryCount = retryCount;
        this.isSending = isSending;
    }

    public TrackData() {
    }

    public String getIsSending() {
        return isSending;
    }

    public int getRetryCount() {
        return retryCount;
    }
    public String getTrackData() {
        return trackData;
    }

    public int get_id() {
        return _id;
    }

    public void setIsSending(String isSending) {
        this.isSending = isSending;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "TrackData{" +
                "_id=" + _id +
                ", trackData='" + trackData + '\'' +
                ", retryCount='" + retryCount + '\'' +
                ", isSending='" + isSending + '\'' +
                '}';
    }

}
