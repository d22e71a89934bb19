/*
 * Central constants for the analytics module: server base addresses, relative request paths,
 * storage key names and small integer codes, grouped into nested interfaces. getDomain picks the
 * base address at call time. It checks the private debug switch first and then the shared IPv6
 * setting from CommonConfig. Callers append one of the relative paths in Url to the base it
 * returns.
 */
package com.wm.netpoweranalysis;

import com.wm.common.CommonConfig;

public class NetPowerAnalysisConstants {
    /**
     * Base addresses end with a slash and the relative paths have no leading slash, so joining a
     * base with a path gives exactly one separator.
     */
    public interface Url {
        /**
         * 正式地址
         */
        String RELEASE_URL = "https://warehouse.analytics.example/";

        /**
         * 正式地址IPV6
         */
        String RELEASE_URL_IPV6 = "https://warehouse-v6.analytics.example/";

        /**
         * 测试地址
         */
        String DEBUG_URL = "http://192.168.0.174:8603/";

        /**
         * 日志上传相对URL
         */
        String LOG_RECEIVE = "api/log/gzip/receive";

        /**
         * 安装源请求相对URL
         */
        String INSTALL_SOURCE_ADDRESS = "attribute/att/np/callback";

        /**
         * 安装源测试请求相对URL
         */
        String INSTALL_SOURCE_ADDRESS_DEBUG = "att/np/callback";

        /**
         * 安装源2.0请求相对URL
         */
        String INSTALL_SOURCE_ADDRESS_V2 = "attribute/att/np/callback/v2";

        /**
         * 安装源2.0测试请求相对URL
         */
        String INSTALL_SOURCE_ADDRESS_DEBUG_V2 = "att/np/callback/v2";

        /**
         * AB测试地址
         */
        String AB_TEST_INFO = "ab/client/info";
    }

    /**
     * The debug switch takes priority over the IPv6 setting. With the switch off, the IPv6 choice
     * is read again from CommonConfig on every call, so a changed setting applies to the next
     * request built from this value.
     */
    public static String getDomain() {
        if (IS_USE_DEBUG_URL) {
            return Url.DEBUG_URL;
        }
        boolean useIPv6 = CommonConfig.getInstance().isUseIPv6();
        if (useIPv6) {
            return Url.RELEASE_URL_IPV6;
        } else {
            return Url.RELEASE_URL;
        }
    }

    //是否使用测试地址
    private static boolean IS_USE_DEBUG_URL = false;


    /**
     * Package-private, so only classes in this package can read these keys and codes.
     */
    interface AnalysisKey {
        /**
         * NetpowerAnalysisCore reads and writes this key to persist the custom headers as one JSON
         * string, or as an empty string when there are none.
         */
        String SP_HEADER = "wm_sp_analysis_headers";
        int RETRY_COUNT_LIMIT = 5;

        /**
         * The seven codes from 1 to 7 are all distinct, so each name can still be told apart when
         * a single int carries it.
         */
        int DELAY_SEND_TRACK_DATA = 1;
        int SEND_TRACK_DATA_SUCCESS = 2;
        int SEND_TRACK_DATA_FAILURE = 3;
        int COLLECTION_TRACK_DATA = 4;
        int RETRY_TRACK_DATA = 5;
        int SEND_TRACK_DATA = 6;
        int SEND_LAST_SEND_DATA = 7;
    }

    public interface SourceKey {
        int INIT_REMOTE_IP = 3;

        String SP__ACTIVE_FIRST = "wm_sp_active_first";
        String SP__AD_DATA = "wm_sp_ad_data";
        String SP__INSTALL_SOURCE_CHANNEL = "wm_sp_install_source_channel";
        String SP__UPDATE_INSTALL_SOURCE = "wm_sp_update_install_source";
        String SP__RETRY_AD_PLATFORM = "wm_sp_retry_ad_platform";

        /* url */
        String SP_RETRY_URL = "wm_sp_retry_url";

        String SP_RETRY_COUNT = "wm_sp_retry_install_source";
        String SP_IS_INSTALL_SOURCE_INIT = "wm_sp_is_install_source_init";
        String SP_LAST_VERSION_CODE = "wm_sp_last_version_code";
        String SP_CALLBACK_DATA = "wm_sp_callback_data";
        /**
         * The three install-source results 200, 201 and 202 are distinct, so a single int can
         * report any one of them.
         */
        int INSTALL_SOURCE_PARAM_ERROR = 202;
        int INSTALL_SOURCE_SUCCESS = 200;
        int INSTALL_SOURCE_FAILURE = 201;
        int REDUCE_RETRY_COUNT = 1;
        int RETRY_COUNT = 5;
        /**
         * NetpowerAnalysisManager.init passes this value to sendRetryEvent, with a 1000 delay
         * argument, when the OAID is still empty at start-up.
         */
        int RETRY_TO_GET_OAID = 2;
    }

    public interface AbTestKey {
        //存放 ab test 实验数据的key
        String WM_AB_TEST_DATA = "wm_ab_test_data";
    }
}
