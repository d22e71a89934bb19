/*
 * Lazily created singleton that asks the install referrer service for the referrer on each init
 * call and caches the result. The connection is asynchronous, so the getters return null until the
 * setup callback has run successfully.
 */
package com.wm.netpoweranalysis.installReferrer;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerUtil {

	private static volatile InstallReferrerUtil INSTANCE;
	private InstallReferrerClient referrerClient;
	private ReferrerDetails referrerDetails = null;
	private String installReferrer;

	/**
	 * Double-checked locking; the volatile field makes the published instance visible to other
	 * threads.
	 */
	public static InstallReferrerUtil getInstance() {
		if (INSTANCE == null) {
			synchronized (InstallReferrerUtil.class) {
				if (INSTANCE == null) {
					INSTANCE = new InstallReferrerUtil();
				}
			}
		}
		return INSTANCE;
	}

	public String getInstallReferrer() {
		return installReferrer;
	}

	public InstallReferrerClient getReferrerClient() {
		return referrerClient;
	}

	public ReferrerDetails getReferrerDetails() {
		return referrerDetails;
	}

	public void init(Context context) {
		try {
			referrerClient = InstallReferrerClient.newBuilder(context).build();

			referrerClient.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerServiceDisconnected() {
				}

				@Override
				public void onInstallReferrerSetupFinished(int responseCode) {
					// 0 表示连接成功
					if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK && referrerClient != null) {
						try {
							// An exception while reading keeps earlier values, and an empty
							// referrer never overwrites a cached one.
							referrerDetails = referrerClient.getInstallReferrer();
							String value = referrerDetails.getInstallReferrer();
							if (!TextUtils.isEmpty(value)) {
								installReferrer = value;
							}
						} catch (Exception e) {
						}
					}
					// Ends the connection after every setup result, success or not, so each init
					// reads the details at most once.
					if (referrerClient != null) {
						referrerClient.endConnection();
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
