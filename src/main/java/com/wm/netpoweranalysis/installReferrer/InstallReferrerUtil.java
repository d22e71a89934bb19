package com.wm.netpoweranalysis.installReferrer;

import android.content.Context;
import android.text.TextUtils;

import x2.a_2;
import x2.c_2;
import x2.d_2;

public class InstallReferrerUtil {

	private static InstallReferrerUtil INSTANCE;
	private a_2 referrerClient;
	private d_2 referrerDetails = null;
	private String installReferrer;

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

	public a_2 getReferrerClient() {
		return referrerClient;
	}

	public d_2 getReferrerDetails() {
		return referrerDetails;
	}

	public void init(Context context) {
		try {
			referrerClient = a_2.c(context).a();

			referrerClient.d(new c_2() {
				@Override
				public void onInstallReferrerServiceDisconnected() {
				}

				@Override
				public void onInstallReferrerSetupFinished(int i) {
					// 0 表示连接成功
					if (i == 0 && referrerClient != null) {
						try {
							referrerDetails = referrerClient.b();
							String value = referrerDetails.a();
							if (!TextUtils.isEmpty(value)) {
								installReferrer = value;
							}
							referrerClient.a();
						} catch (Exception e) {
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
