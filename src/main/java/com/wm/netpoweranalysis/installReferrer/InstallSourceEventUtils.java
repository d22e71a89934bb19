/*
 * Reports an app activation event and then an install-source attribution request, with a retry
 * budget, retry link and flags persisted through SPUtil. sendInstallSourceEvent starts the flow
 * once per instance: it waits for an OAID via the static Handler, then activeEvent sends the
 * activation analytics and calls sendInstallSource. That method either posts device and app data
 * to the attribution endpoint or calls a stored activation link. Server replies decide whether to
 * store channel, callback and ad data, clear the retry state, or schedule a delayed retry through
 * the same Handler. initNetIp fetches the public IP on a background thread and hands it to the
 * Handler.
 */
package com.wm.netpoweranalysis.installReferrer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.MD5Util;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.DataPersistence;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.NetpowerAnalysisCore;
import com.wm.netpoweranalysis.bean.TrackParamsBean;
import com.wm.netpoweranalysis.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import config.HostConfig;

public class InstallSourceEventUtils {

	/**
	 * 渠道上面一共有多少个渠道
	 * <p>
	 * 如果新增了一个渠道 要维护一下这个数组 修改一下渠道数组的长度，将新增的渠道放到新的数组中
	 */
	protected static String[] INSTALL_SOURCE_CHANNELS = {"baidu", "huawei", "oppo", "qihu360", "samsung", "tencent",
			"vivo", "xiaomi", "wandoujia", "meizu", "googleplay"};

	/**
	 * Created by getInstance; the Handler and network callbacks reach all instance state through
	 * it.
	 */
	protected static volatile InstallSourceEventUtils INSTANCE;

	/**
	 * With no Looper argument it binds to the Looper of the thread that first loads this class,
	 * which must have one; every message runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private static final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// What 1 is the delayed attribution retry scheduled by the no-argument
				// sendRetryEvent.
				case 1:
					getInstance().sendInstallSource();
					break;
				case NetPowerAnalysisConstants.SourceKey.RETRY_TO_GET_OAID:
					// Each pass with no OAID reschedules after 1500 ms and uses one of three
					// waits. After the initial 2000 ms, activeEvent therefore runs by about 6500
					// ms, with or without an OAID.
					if (RETRY_GET_OAID_COUNT > 0 && TextUtils.isEmpty(IdUtil.getOAID())) {
						getInstance().sendRetryEvent(NetPowerAnalysisConstants.SourceKey.RETRY_TO_GET_OAID, 1500);
						RETRY_GET_OAID_COUNT--;
					} else {
						getInstance().activeEvent();
					}
					break;
				case NetPowerAnalysisConstants.SourceKey.INIT_REMOTE_IP:
					// A failed lookup sends a null obj, which fails this check and leaves
					// REMOTE_IP unchanged.
					if (msg.obj instanceof String) {
						setRemoteIp((String) msg.obj);
						LogUtil.e("NetpowerTrackUtil", "REMOTE_IP=" + REMOTE_IP);
					}
					break;
			}
		}
	};
	private static String REMOTE_IP;

	// 等待获取oaid的剩余重试次数
	private static int RETRY_GET_OAID_COUNT = 3;
	/**
	 * Loaded from preferences by sendInstallSourceEvent, set to the flavor before each attribution
	 * request, then to the server's answer when one arrives.
	 */
	private String UPDATE_INSTALL_SOURCE;
	private boolean isInit = false;
	private final boolean isPutinChannel = checkPutinChannel();

	/**
	 * 减少一次重试次数后延时重新上报归因，次数已用完则不再重试
	 */
	private void sendRetryEvent() {
		// This returns -1 only if the stored count was already 0; a stored 1 drops to 0 and still
		// schedules one last retry.
		if (getInstance().reduceRetryCount() < 0) {
			return;
		}
		// The delay is computed after the decrement, so it grows as the budget shrinks.
		sendRetryEvent(1, getDelayTime() * 1000L);
	}

	public void sendRetryEvent(int msg, long time) {
		mHandler.sendEmptyMessageDelayed(msg, time);
	}

	private void changeInstallSourceInitToTrue() {
		SPUtil.putBoolean("wm_sp_is_install_source_init", true);
	}

	/**
	 * 重试的时间
	 *
	 * @return
	 */
	private long getDelayTime() {
		// n is the number of retries used; the delay in seconds is (n³+n²+n+3)×2, so n=1 gives 12
		// and n=2 gives 34.
		int retryInstallCount = NetPowerAnalysisConstants.SourceKey.RETRY_COUNT - getRetryCount();
		return ((retryInstallCount * retryInstallCount * retryInstallCount) + (retryInstallCount * retryInstallCount)
				+ retryInstallCount + 3) * 2;
	}

	public static InstallSourceEventUtils getInstance() {
		if (INSTANCE == null) {
			synchronized (InstallSourceEventUtils.class) {
				if (INSTANCE == null) {
					INSTANCE = new InstallSourceEventUtils();
				}
			}
		}
		return INSTANCE;
	}

	public static String getRemoteIp() {
		return REMOTE_IP;
	}

	private String getRetryAdPlatform() {
		return SPUtil.getString("wm_sp_retry_ad_platform");
	}

	/**
	 * 获取重试次数
	 *
	 * @return
	 */
	private int getRetryCount() {
		return SPUtil.getInt("wm_sp_retry_install_source", 0);
	}

	private String getRetryUrl() {
		return SPUtil.getString("wm_sp_retry_url");
	}

	private boolean isInstallSourceInit() {
		return SPUtil.getBoolean("wm_sp_is_install_source_init", false);
	}

	private boolean isSendInstallSourceEvent() {
		// An unseeded count reads as 0, so this is false until the first attribution call seeds
		// the budget.
		return getRetryCount() > 0;
	}

	/**
	 * 判断retry的剩余次数
	 *
	 * @return
	 */
	private int reduceRetryCount() {
		int count = getRetryCount() - 1;
		// The stored value never goes below 0, but the returned -1 lets callers detect an
		// exhausted budget.
		saveRetryCount(Math.max(count, 0));
		return count;
	}

	/**
	 * 直接将次数清零
	 */
	private void reduceRetryCountToZero() {
		SPUtil.putInt("wm_sp_retry_install_source", 0);
	}

	private void saveRetryAdPlatform(String adPlatform) {
		SPUtil.putString("wm_sp_retry_ad_platform", adPlatform);
	}

	/**
	 * 保存重试的次数
	 *
	 * @param count
	 */
	private void saveRetryCount(int count) {
		SPUtil.putInt("wm_sp_retry_install_source", count);
	}

	private void saveRetryUrl(String url) {
		SPUtil.putString("wm_sp_retry_url", url);
	}

	/**
	 * 发送广告流程的埋点
	 * 需要上报的内容
	 * isNewUser 是否是第一次投放广告
	 */
	private void sendAdNewUserEvent() {
		JSONObject sendJson = new JSONObject();
		// Counts earlier ad-plan deliveries. 0 marks a new user, and the count is incremented
		// after the body is built, so the second call reports requestCount 1.
		int activeCount = SPUtil.getInt("wm_is_first_active", 0);
		// 第一次请求广告
		boolean isNewUser = activeCount == 0;
		try {
			sendJson.put("isNewUser", isNewUser);
			sendJson.put("requestCount", activeCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 次数增加
		SPUtil.putInt("wm_is_first_active", activeCount + 1);
		// 直接上报埋点
		NetpowerAnalysisCore.getInstance().uploadData("wm_ad_plan_new_user", sendJson);
	}

	/**
	 * @Description 发送获取渠道的接口 如果激活成功更新ad信息和recallData信息
	 */
	@Deprecated
	private void sendInstallSource() {
		// A stored activation link comes from an earlier failure response, so the retry goes there
		// instead of the attribution endpoint.
		String adUrl = getRetryUrl();
		if (TextUtils.isEmpty(adUrl)) {
			// 没有重试地址时直接请求归因接口
			sendInstallSourceEventToNetpower();
		} else {
			// 如果有重试的，就进行重试
			sendInstallSourceEventToThirdAdPlatform();
		}
	}

	/**
	 * @Description 发送归因的渠道
	 */
	private void sendInstallSourceEventToNetpower() {
		// 首次初始化的时候
		if (!isInstallSourceInit()) {
			// Seeds the retry budget only once, because the init flag is persisted alongside it.
			saveRetryCount(NetPowerAnalysisConstants.SourceKey.RETRY_COUNT);
			changeInstallSourceInitToTrue();
		}
		TrackParamsBean trackParamsBean = Utils.trackParamsBean;
		/* 条件1：还有剩余的重试次数
		   条件2：判断当前的app是否为新老用户安装覆盖
		*/
		boolean isUpdate = trackParamsBean.isUpdate();
		// Continues only if retries remain or the install is flagged as an update, so an update
		// still allows a request after the budget is spent.
		if (!isSendInstallSourceEvent() && !isUpdate)
			return;
		// The flavor is recorded as the channel before the request, so a failed or empty reply
		// still leaves one stored.
		SPUtil.putString("wm_sp_update_install_source", CommonConfig.getInstance().getFlavor());
		// 更新全局变量
		UPDATE_INSTALL_SOURCE = CommonConfig.getInstance().getFlavor();
		DataPersistence dataPersistence = DataPersistence.getInstance();
		dataPersistence.setInstallSourceChannel(CommonConfig.getInstance().getFlavor());

		String requestUrl = NetPowerAnalysisConstants.getDomain() + "attribute/att/np/callback/v2";
		Map<String, Object> params = new HashMap<>();
		params.put("userId", trackParamsBean.getUserId());
		params.put("androidId", IdUtil.getAndroidID_md5());
		params.put("oaid", IdUtil.getOAID());
		// Flavors outside the known store list are sent as "putin".
		params.put("installSource", isPutinChannel() ? "putin" : CommonConfig.getInstance().getFlavor());
		params.put("appVersion", trackParamsBean.getAppVersion());
		params.put("appVersionCode", trackParamsBean.getAppVersionCode());
		params.put("appPackage", trackParamsBean.getAppBundle());
		params.put("category", trackParamsBean.getCategory());
		params.put("deviceBrand", trackParamsBean.getDeviceBrand());
		params.put("deviceModels", trackParamsBean.getDeviceModels());
		params.put("os", trackParamsBean.getOs());
		params.put("osVersion", trackParamsBean.getOsVersion());
		params.put("country", trackParamsBean.getNation());
		params.put("province", trackParamsBean.getProvince());
		params.put("city", trackParamsBean.getCity());
		params.put("oaid_md5", IdUtil.getOAID_MD5());
		params.put("language", trackParamsBean.getLanguage());
		params.put("ip", trackParamsBean.getIp());
		params.put("latitude", trackParamsBean.getLatitude());
		params.put("longitude", trackParamsBean.getLongitude());
		params.put("active_time", System.currentTimeMillis());
		Map<String, String> headers = new HashMap<>();
		String uuid = UUID.randomUUID().toString();
		headers.put("request_id", uuid);
		// The token is the lowercase MD5 of the request id wrapped in "n" and "p", tying it to the
		// request_id header.
		headers.put("request_token", MD5Util.MD5ToLow32("n" + uuid + "p"));
		NetUtil.post(requestUrl, headers, params, new NetUtil.Callback() {

			@Override
			public void onError(String message) {
				getInstance().sendRetryEvent();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String str) {
				try {
					// A null body becomes "", which org.json rejects with JSONException, so the
					// catch clears the retry count.
					if (str == null)
						str = "";
					JSONObject json = new JSONObject(str);
					if (json.has("data")) {
						JSONObject dataJsonObject = json.getJSONObject("data");
						if (dataJsonObject.has("installSource")) {
							String installSource = dataJsonObject.getString("installSource");
							// Skips an empty value and the literal text "null"; a "putin" answer
							// is replaced by the local flavor.
							if (!TextUtils.isEmpty(installSource) && !TextUtils.equals("null", installSource)) {
								if (installSource.equalsIgnoreCase("putin")) {
									installSource = CommonConfig.getInstance().getFlavor();
								}
								UPDATE_INSTALL_SOURCE = installSource;
								SPUtil.putString("wm_sp_update_install_source", installSource);
								DataPersistence dataPersistence = DataPersistence.getInstance();
								dataPersistence.setInstallSourceChannel(installSource);
								dataPersistence.saveInstallSourceChannelToHiddenFile(installSource);
							}
						}
						if (dataJsonObject.has("callback")) {
							String recallData = dataJsonObject.getString("callback");
							DataPersistence dataPersistence = DataPersistence.getInstance();
							dataPersistence.setCallbackData(recallData);
							dataPersistence.saveCallbackDataToHiddenFile(recallData);
						}
						// A reply with no status leaves the retry state unchanged.
						if (dataJsonObject.has("status")) {
							int status = dataJsonObject.getInt("status");
							switch (status) {
								case NetPowerAnalysisConstants.SourceKey.INSTALL_SOURCE_SUCCESS:
									if (dataJsonObject.has("ad")) {
										String adPlan = dataJsonObject.getString("ad");
										if (!TextUtils.isEmpty(adPlan)) {
											DataPersistence dataPersistence = DataPersistence.getInstance();
											dataPersistence.setAdData(adPlan);
											dataPersistence.saveAdDataToHiddenFile(adPlan);
											getInstance().sendAdNewUserEvent();
										}
									}
									// 清除重试机制
									getInstance().reduceRetryCountToZero();
									// Clearing the link sends any later sendInstallSource back to
									// the attribution endpoint.
									getInstance().saveRetryUrl("");
									getInstance().saveRetryAdPlatform("");
									break;
								case NetPowerAnalysisConstants.SourceKey.INSTALL_SOURCE_FAILURE:
									if (dataJsonObject.has("activationLink")) {
										String url = dataJsonObject.getString("activationLink");
										// A stored link routes the next retry to
										// sendInstallSourceEventToThirdAdPlatform.
										getInstance().saveRetryUrl(url);
									}
									if (dataJsonObject.has("adPlatName")) {
										String adPlatform = dataJsonObject.getString("adPlatName");
										getInstance().saveRetryAdPlatform(adPlatform);
									}
									getInstance().sendRetryEvent();
									break;
								// Parameter errors and unknown statuses stop retrying but keep any
								// stored link.
								case NetPowerAnalysisConstants.SourceKey.INSTALL_SOURCE_PARAM_ERROR:
									getInstance().reduceRetryCountToZero();
									break;
								default:
									getInstance().reduceRetryCountToZero();
									break;
							}
						}
					}
				} catch (JSONException e) {
					// 发送失败 直接抛弃次数
					getInstance().reduceRetryCountToZero();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description 使用第三方的归因接口来进行归因逻辑的处理
	 */
	private void sendInstallSourceEventToThirdAdPlatform() {
		// With no retries left or no link, nothing is sent and the budget is zeroed.
		if (isSendInstallSourceEvent() && !TextUtils.isEmpty(getRetryUrl())) {
			String url = getRetryUrl();
			NetUtil.get(url, null, new NetUtil.Callback() {
				@Override
				public void onError(String message) {
					getInstance().sendRetryEvent();
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String message) {
					// 发送成功 直接抛弃次数
					getInstance().reduceRetryCountToZero();
					// Any successful response clears the retry state, whatever its body.
					getInstance().saveRetryUrl("");
					getInstance().saveRetryAdPlatform("");
				}
			});
		} else {
			getInstance().reduceRetryCountToZero();
		}
	}

	public static void setRemoteIp(String remoteIp) {
		REMOTE_IP = remoteIp;
	}

	/**
	 * @Description 上报激活事件
	 */
	public void activeEvent() {
		JSONObject jsonObject = new JSONObject();
		try {
			TrackParamsBean trackParamsBean = Utils.trackParamsBean;
			jsonObject.put("userId", trackParamsBean.getUserId());
			jsonObject.put("androidId", IdUtil.getAndroidID_md5());
			jsonObject.put("oaid", IdUtil.getOAID());
			jsonObject.put("installSource", getInstance().isPutinChannel() ? "putin" : CommonConfig.getInstance().getFlavor());
			jsonObject.put("appVersion", trackParamsBean.getAppVersion());
			jsonObject.put("appVersionCode", trackParamsBean.getAppVersionCode());
			jsonObject.put("appPackage", trackParamsBean.getAppBundle());
			jsonObject.put("category", trackParamsBean.getCategory());
			jsonObject.put("deviceBrand", trackParamsBean.getDeviceBrand());
			jsonObject.put("deviceModels", trackParamsBean.getDeviceModels());
			jsonObject.put("os", trackParamsBean.getOs());
			jsonObject.put("osVersion", trackParamsBean.getOsVersion());
			jsonObject.put("country", trackParamsBean.getNation());
			jsonObject.put("province", trackParamsBean.getProvince());
			jsonObject.put("city", trackParamsBean.getCity());
			jsonObject.put("oaid_md5", IdUtil.getOAID_MD5());
			jsonObject.put("language", trackParamsBean.getLanguage());
			jsonObject.put("ip", trackParamsBean.getIp());
			jsonObject.put("latitude", trackParamsBean.getLatitude());
			jsonObject.put("longitude", trackParamsBean.getLongitude());
			jsonObject.put("active_time", System.currentTimeMillis());
			// 判断是否是新安装的用户：首次安装时间与最后更新时间相同
			long time = trackParamsBean.getFirstInstallTime() - trackParamsBean.getLastUpdateTime();
			// Only the first activeEvent ever can report a new install, because the flag is
			// cleared here.
			boolean isInstallUser = SPUtil.getBoolean("wm_is_install_user", true);
			boolean isInstallNewUser;
			if (isInstallUser) {
				isInstallNewUser = time == 0;
				SPUtil.putBoolean("wm_is_install_user", false);
			} else {
				isInstallNewUser = false;
			}
			jsonObject.put("isInstallNewUser", isInstallNewUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 归因激活
		SPUtil.putBoolean("wm_net_power_analysis_is_active", true);
		// The same body goes to two analysis channels, and attribution is requested only after
		// both are sent.
		BriefAnalysisManager.getInstance().onAnalysisCommonEvent(CommonConfig.getInstance().getContext(), "np_callback_event", "np_callback_event", Utils.getMapForJson(jsonObject.toString()), Utils.getStringMapForJson(jsonObject.toString()), 111);
		BriefAnalysisManager.getInstance().baiduAnalysisEvent("np_callback_event", "np_callback_event", Utils.getStringMapForJson(jsonObject.toString()));
		// 激活后上报归因
		sendInstallSource();
	}

	/**
	 * @Description 监测渠道为putin情况  获取当前渠道是否为putin
	 */
	public boolean checkPutinChannel() {
		// The channel counts as putin unless the flavor matches a listed store name, ignoring
		// case.
		boolean putInChannel = true;
		for (String channel : INSTALL_SOURCE_CHANNELS) {
			if (TextUtils.isEmpty(channel))
				continue;
			if (channel.equalsIgnoreCase(CommonConfig.getInstance().getFlavor())) {
				putInChannel = false;
			}
		}
		return putInChannel;
	}

	public String getUpdateInstallSource() {
		return UPDATE_INSTALL_SOURCE;
	}

	public void initNetIp() {
		new Thread() {
			@Override
			public void run() {
				String line = null;
				StringBuilder result = new StringBuilder();
				HttpURLConnection urlConnection = null;
				try {
					// Blocking HTTP work runs on this new thread; only the result returns through
					// the Handler.
					URL url1 = new URL(HostConfig.url("http://pv.sohu.com/cityjson?ie=utf-8"));
					urlConnection = (HttpURLConnection) url1.openConnection();
					// Non-200 responses and IOExceptions post nothing, so REMOTE_IP keeps its
					// value.
					if (urlConnection.getResponseCode() == 200) { // 正常响应 读取数据
						InputStream in = urlConnection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
						while ((line = reader.readLine()) != null) {
							result.append(line + "\n");
						}
						in.close();

						String webContent = null;
						// Takes the text from the first '{' to the first '}', so var x =
						// {"cip":"a"}; yields {"cip":"a"}.
						int start = result.indexOf("{");
						int end = result.indexOf("}");
						if (start >= 0 && end >= 0) {
							webContent = result.substring(start, end + 1);
						}

						String ip = null;
						if (!TextUtils.isEmpty(webContent)) {
							try {
								JSONObject jObj = new JSONObject(webContent);
								// optString gives an empty string when cip is missing, and that
								// empty value is still posted and stored.
								ip = jObj.optString("cip");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Message msg = new Message();
						msg.what = NetPowerAnalysisConstants.SourceKey.INIT_REMOTE_IP;
						msg.obj = ip;
						mHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}

			}
		}.start();
	}

	public boolean isPutinChannel() {
		return isPutinChannel;
	}

	/**
	 * 发送渠道的数据  需要在入口进行分发
	 */
	public void sendInstallSourceEvent() {
		// This reload runs on every call, even when the guard below returns early.
		UPDATE_INSTALL_SOURCE = SPUtil.getString("wm_sp_update_install_source");
		if (isInit) return;
		isInit = true;
		// 如果有oaid的话就直接上报激活事件（激活后上报归因）
		// 如果没有的话就延时等待oaid，重试次数用完后上报激活事件
		if (!TextUtils.isEmpty(IdUtil.getOAID())) {
			// 上报激活事件与归因的渠道
			getInstance().activeEvent();
		} else {
			// Without an OAID, activation waits 2000 ms before the Handler checks again.
			getInstance().sendRetryEvent(NetPowerAnalysisConstants.SourceKey.RETRY_TO_GET_OAID, 2000);
		}
	}
}
