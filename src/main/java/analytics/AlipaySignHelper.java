package analytics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.wm.common.CommonConfig;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.NetUtil;
import com.wm.commonLib.bean.SignInfoBean;
import com.wm.netpoweranalysis.utils.IPParseUtilsNew;
import com.wm.netpoweranalysis.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import task.BackgroundRunner;

public abstract class AlipaySignHelper {

    public interface AlipaySignCallback{
        void onSignSuccess(String outTradeNo);
        void onSignFailed();
    }

    public interface AutoRenewQueryCallback{
        void onNoSign();
        void onSigned(int id,int status);
    }

    public static void signZfbAutoRenew(Activity activity, double firstTimePrice, double singleAmount, String subscribeTypeValue, AlipaySignCallback callback) {

        //DAY MONTH
        String periodType = "DAY";
        int period = 7;

        String subject = "连续包周";
        String desc = CommonConfig.getInstance().getAppName() + "连续包周套餐";

        if (subscribeTypeValue.equals("-1")) {//包天
            periodType = "DAY";
            period = 1;
            desc = CommonConfig.getInstance().getAppName() + "连续包天套餐";
            subject = "连续包天";
        } else if (subscribeTypeValue.equals("-3")) {//三天
            periodType = "DAY";
            period = 3;
            desc = CommonConfig.getInstance().getAppName() + "连续包天套餐";
            subject = "连续包天";
        } else if (subscribeTypeValue.equals("-7")) {//包周
            periodType = "DAY";
            period = 7;
            desc = CommonConfig.getInstance().getAppName() + "连续包周套餐";
            subject = "连续包周";
        } else if (subscribeTypeValue.equals("1")) {//月
            if (firstTimePrice == singleAmount) {
                desc = "到期自动以" + singleAmount + "元/月，从您的支付宝账号扣款进行续费，可随时取消";
            } else {
                desc = "首月" + firstTimePrice + "元，到期自动以" + singleAmount + "元/月，从您的支付宝账号扣款进行续费，可随时取消";
                if (firstTimePrice == 3.99) {
                    desc = firstTimePrice + "元试用7天，首月扣费仅需9元，后续以" + singleAmount + "元/月，从您的支付宝账号自动扣款进行续费，可随时取消";
                }
            }
            period = 1;
            periodType = "MONTH";
            subject = "连续包月";
        } else if (subscribeTypeValue.equals("3")) {//季
            desc = CommonConfig.getInstance().getAppName() + "连续包季套餐";
            period = 3;
            periodType = "MONTH";
            subject = "连续包季";
        } else if (subscribeTypeValue.equals("12")) {//年
            desc = "到期自动以" + singleAmount + "元/年，从您的支付宝账号扣款进行续费，可随时取消";
            period = 12;
            subject = "连续包年";
            periodType = "MONTH";
        } else if (subscribeTypeValue.equals("24")) {//两年
            period = 24;
            periodType = "MONTH";
            desc = CommonConfig.getInstance().getAppName() + "连续两年包套餐";
            subject = "连续两年包";
        }

        if(subscribeTypeValue.equals("1")){
            subject = CommonConfig.getInstance().getAppName() + "-连续包月套餐";
        }
        if(subscribeTypeValue.equals("12")){
            subject = CommonConfig.getInstance().getAppName() + "-连续包年套餐";
        }

        Bundle bundle = new Bundle();
        bundle.putString("periodType", periodType);
        bundle.putInt("period", period);
        bundle.putString("name", subject);
        bundle.putDouble("firstPrice", firstTimePrice);
        bundle.putDouble("singleAmount", singleAmount);
        bundle.putString("desc", desc);
        bundle.putString("subscribeTypeValue", subscribeTypeValue);
        bundle.putBoolean("is_alipay", true);
        EventTracker.track("autoRenewForZFB", bundle);

        requestSignOrder(activity, firstTimePrice, singleAmount, periodType, period, subject, desc, subscribeTypeValue, callback);
    }

    public static void requestSignOrder(Activity activity, double firstTimePrice,
                                         double singleAmount, String periodType, int vipPeriod, String subject,
                                         String desc, String subscribeTypeValue, AlipaySignCallback callback) {

        Map stringMap = new HashMap<>();

        String installTime;
        String updateTime;
        String appVersionCode;
        try {
            PackageManager mPackageManager = CommonConfig.getInstance().getContext().getPackageManager();
            PackageInfo pInfo = mPackageManager.getPackageInfo(CommonConfig.getInstance().getContext().getPackageName(), 0);
            if (pInfo != null) {
                long first = pInfo.firstInstallTime;
                long last = pInfo.lastUpdateTime;

                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                installTime = formatter.format(new Date(first));
                updateTime = formatter.format(new Date(last));
                appVersionCode = pInfo.versionCode + "";
            } else {
                installTime = "";
                updateTime = "";
                appVersionCode = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installTime = "";
            updateTime = "";
            appVersionCode = "";
        }
        stringMap.put("packageName", activity.getPackageName());
        stringMap.put("accessToken", UserInfoManager.getAccessToken());
        String noceStr = Api.genNonceStr();
        String timeStamp = Api.getTimeStamp();
        stringMap.put("noncestr", noceStr);
        stringMap.put("timestamp", timeStamp);
        BigDecimal singleAmountBigDecimal = new BigDecimal(singleAmount);
        singleAmountBigDecimal = singleAmountBigDecimal.multiply(new BigDecimal(100));
        int singleAmountInt = singleAmountBigDecimal.setScale(0, RoundingMode.HALF_UP).intValue();
        stringMap.put("sign", buildPaySign(noceStr, timeStamp));
        stringMap.put("singleAmount", singleAmountInt);

        BigDecimal fristPriceBigDecimal = new BigDecimal(firstTimePrice);
        fristPriceBigDecimal = fristPriceBigDecimal.multiply(new BigDecimal(100));
        int fristTimePriceInt = fristPriceBigDecimal.setScale(0, RoundingMode.HALF_UP).intValue();
        stringMap.put("firstTimePrice", fristTimePriceInt);
        stringMap.put("periodType", periodType);
        stringMap.put("period", vipPeriod + "");
        stringMap.put("appId", "YOUR_ALIPAY_APP_ID");
        stringMap.put("subject", subject);
        stringMap.put("vipLength", vipPeriod + "");
        stringMap.put("signScene", "INDUSTRY|MOBILE");
        stringMap.put("subMerchantName", "示例商户");
        stringMap.put("subMerchantServiceName", subject);
        stringMap.put("subMerchantServiceDescription", desc);
        stringMap.put("installDate", installTime + "-" + updateTime);
        stringMap.put("appVersion", appVersionCode);
        stringMap.put("channelName", getChannelAbbreviation());
        stringMap.put("qrCode", "false");
        String statisticsJson = buildStatisticsData(stringMap);
        stringMap.put("statisticsData", statisticsJson);
        NetUtil.post(Api.BASE_URL + "appPay/api/alipay/order/generateSignOfFirstPayV3", null, stringMap, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optBoolean("succ", false)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        final String signOrQrCode = data.getString("signOrQrCode");
                        final String outTradeNo = data.getString("outTradeNo");
                        startAlipaySign(activity, signOrQrCode, periodType, vipPeriod,
                                subject, desc, subscribeTypeValue, singleAmount, outTradeNo, callback);
                    } else {
                        int statusCode = jsonObject.optInt("statusCode", -1);
                        if(statusCode == 5004){
                            if(callback != null){
                                callback.onSignFailed();
                            }
                        }else{
                            ToastUtils.showLong("请求信息失败:"+jsonObject.optString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public static void unsignAutoRenew(int id,final AlipaySignCallback callback) {
        Map stringMap = new HashMap<>();
        stringMap.put("packageName", CommonConfig.getInstance().getContext().getPackageName());
        String noceStr = Api.genNonceStr();
        String timeStamp = Api.getTimeStamp();
        stringMap.put("noncestr", noceStr);
        stringMap.put("timestamp", timeStamp);
        stringMap.put("id", id);
        stringMap.put("sign", buildPaySign(noceStr, timeStamp));
        NetUtil.post(Api.BASE_URL + "appPay/api/alipay/order/userUnSign", null, stringMap, new NetUtil.Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean succ = jsonObject.optBoolean("succ", false);
                    int statusCode = jsonObject.getInt("statusCode");
                    if(callback != null){
                        if(succ && statusCode == 200){
                            callback.onSignSuccess("");
                            SPUtils.getInstance().put("the_auto_renew_id", 0, true);
                            SPUtils.getInstance().put("the_auto_renew_next_deduction_time", "0", true);
                            SPUtils.getInstance().put("the_auto_renew_status", -1, true);
                        }else{
                            callback.onSignFailed();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSignFailed();
                }
            }

            @Override
            public void onError(String error) {
                if(callback != null){
                    callback.onSignFailed();
                }
            }
        });
    }

    public static String buildStatisticsData(Map stringMap) {
        JSONObject data = new JSONObject();

        try {
            data.put("addressIp", IPParseUtilsNew.getIPInfo().getIp());
            data.put("appInfo", TrackJsonBuilder.getAppInfoJson());
            data.put("channelName", CommonConfig.getInstance().getFlavor());
            data.put("deviceInfo", TrackJsonBuilder.getDeviceInfoJson());
            data.put("dt", TrackJsonBuilder.getCurrentDate());
            data.put("eventName", "purchase_sign");
            data.put("eventParam", new JSONObject(stringMap));
            data.put("eventTime", TrackJsonBuilder.getCurrentDateTime());
            data.put("geoInfo", TrackJsonBuilder.getGeoInfoJson());
            data.put("userId", Utils.trackParamsBean.getUserId());
            data.put("userInfo", TrackJsonBuilder.getUserInfoJson());
            data.put("version", AppInfoUtil.getVersionName(CommonConfig.getInstance().getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = data.toString();
        return json;
    }

    //获取下次扣费时间
    public static String getNextDeductionTime(){
        return SPUtils.getInstance().getString("the_auto_renew_next_deduction_time", "0");
    }

    //将包天，包月等名称变成英文字符串
    public static String convertSubscribeType(String subscribeTypeValue) {
        if (TextUtils.isEmpty(subscribeTypeValue)) {
            return "unknown";
        }

        List<String> subs = Arrays.asList("1", "3", "12", "24", "13");
        List<String> results = Arrays.asList("one_month", "three_month", "one_year", "two_year", "permanent");
        String result = "unknown";

        for (int i = 0; i < subs.size(); i ++) {
            if (TextUtils.equals(subscribeTypeValue, subs.get(i))) {
                result = results.get(i);
                break;
            }
        }

        return result;
    }

    public static String getChannelAbbreviation() {
        String flavor = CommonConfig.getInstance().getFlavor();
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : flavor.split("_")) {
            if (!TextUtils.isEmpty(s) && s.length() >= 1) {
                stringBuilder.append(s.substring(0, 1).toUpperCase());
            }
        }
        return stringBuilder.toString();
    }

    private static String md5Hex(byte[] input) {
        final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f',};

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] byteHash = messageDigest.digest();
            char[] resultCharArray = new char[byteHash.length * 2];
            int index = 0;
            for (byte b : byteHash) {
                resultCharArray[index++] = hexChars[b >>> 4 & 0xf];
                resultCharArray[index++] = hexChars[b & 0xf];
            }
            return new String(resultCharArray);
        } catch (Exception e) {

        }
        return "";
    }

    public static boolean resetAutoRenewStatus(){
        SPUtils.getInstance().put("the_auto_renew_status", -1);
        return true;
    }

    private static void handleAlipayResult(Activity activity, String signOrQrCode,
                                           AlipaySignCallback callback, String outTradeNo){
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(signOrQrCode, true);
        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
            try {
                JSONObject alipayOrderJsonObject = new JSONObject(result.get("result"));
                JSONObject returnObject = alipayOrderJsonObject.getJSONObject("alipay_trade_app_pay_response");
                if (TextUtils.equals(returnObject.getString("code"), "10000") &&
                        TextUtils.equals(returnObject.getString("msg"), "Success")) {
                    //签约成功
                    if (callback != null) {
                        callback.onSignSuccess(outTradeNo);
                    }
                } else {
                    //签约失败
                    if (callback != null) {
                        callback.onSignFailed();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(TextUtils.equals(result.get("resultStatus"), "6001")){
            //签约取消
            if (callback != null) {
                callback.onSignFailed();
            }
        } else {
            //签约失败
            if (callback != null) {
                callback.onSignFailed();
            }
        }
    }

    public static void startAlipaySign(Activity activity, String signOrQrCode, String periodType, int vipPeriod,
                                       String subject, String desc, String subscribeTypeValue, double singleAmount,
                                       String outTradeNo, final AlipaySignCallback callback) {
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                Bundle bundleExp = new Bundle();
                bundleExp.putString("periodType", periodType);
                bundleExp.putInt("period", vipPeriod);
                bundleExp.putString("name", subject);
                bundleExp.putDouble("singleAmount", singleAmount);
                bundleExp.putString("desc", desc);
                bundleExp.putString("subscribeTypeValue", subscribeTypeValue);
                bundleExp.putBoolean("is_alipay", true);
                EventTracker.track("submit_order", bundleExp);

                String payType = convertSubscribeType(subscribeTypeValue);
                BriefAnalysisManager.getInstance().onAnalysisPayEvent("create", "alipay", payType, singleAmount, outTradeNo, "", "", "");

                BackgroundRunner.execute(()-> handleAlipayResult(activity, signOrQrCode, callback, outTradeNo));

            } else {
                ToastUtils.showShort("请先安装支付宝");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("签约失败，请重试");
            EventTracker.track("alipay_sign", "state", "error");
        }

    }

    //生成请求签名：MD5(noncestr=..&timestamp=..&key=apiKey) 转大写
    public static String buildPaySign(String noceStr, String timeStamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("noncestr").append("=").append(noceStr).append("&");
        sb.append("timestamp").append("=").append(timeStamp).append("&");
        sb.append("key=").append(CommonConfig.getInstance().getApiKey());
        String paySign = md5Hex(sb.toString().getBytes()).toUpperCase();
        return paySign;
    }

    //查询签约状态
    public static void querySignStatus(final AutoRenewQueryCallback callback){
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("packageName", CommonConfig.getInstance().getContext().getPackageName());
        stringMap.put("accessToken", UserInfoManager.getAccessToken());
        String noceStr = Api.genNonceStr();
        String timeStamp = Api.getTimeStamp();
        stringMap.put("noncestr", noceStr);
        stringMap.put("timestamp", timeStamp);
        stringMap.put("sign", buildPaySign(noceStr, timeStamp));
        NetUtil.post(Api.BASE_URL + "appPay/api/alipay/order/userSigning", null, stringMap, new NetUtil.Callback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    SignInfoBean signInfoBean = new Gson().fromJson(json, SignInfoBean.class);
                    if(signInfoBean.getSucc()){
                        int statusCode = signInfoBean.getStatusCode();
                        int id = 0;
                        int status = -1;
                        if(signInfoBean.getData() == null){
                            if(callback != null){
                                callback.onNoSign();
                                SPUtils.getInstance().put("the_auto_renew_id", 0, true);
                                SPUtils.getInstance().put("the_auto_renew_next_deduction_time", "0", true);
                                SPUtils.getInstance().put("the_auto_renew_status", -1, true);
                                return;
                            }
                        }
                        if(callback != null){
                            if (statusCode == 200 && signInfoBean.getData() != null) {
                                id = signInfoBean.getData().get(0).getId();
                                status = signInfoBean.getData().get(0).getStatus();
                                SPUtils.getInstance().put("the_auto_renew_id", id, true);
                                SPUtils.getInstance().put("the_auto_renew_next_deduction_time", signInfoBean.getData().get(0).getDeductionsDate(), true);
                                SPUtils.getInstance().put("the_auto_renew_status", status, true);
                                callback.onSigned(id, status);
                            }else{
                                callback.onNoSign();
                                SPUtils.getInstance().put("the_auto_renew_id", 0, true);
                                SPUtils.getInstance().put("the_auto_renew_next_deduction_time", "0", true);
                                SPUtils.getInstance().put("the_auto_renew_status", -1, true);
                            }
                        }
                    }else{
                        if(callback != null){
                            callback.onNoSign();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(callback != null){
                        callback.onNoSign();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if(callback != null){
                    callback.onNoSign();
                }
            }
        });
    }


}
