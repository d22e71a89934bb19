package cn.peldevo.verify;

import android.text.TextUtils;

public class ClassNameChecks {
    public static boolean hasClassName(Object obj, String className) {
        // The checks run in order: null object, then empty name, then exact equality with
        // getClass().getName(). So an instance of a.C that extends a.B returns false when asked
        // about "a.B".
        return obj != null && !TextUtils.isEmpty(className) && className.equals(obj.getClass().getName());
    }

    public static class PhoneInfoReader {
        // 基础检查方法
        public static boolean isRegistered(Object obj) {
            // The call passes false as the default, and its result is unboxed with booleanValue().
            return ReflectUtils.invokeMethod(obj, "isRegistered",
                    false, new Object[0]).booleanValue();
        }

        public static boolean isNetworkInfo(Object obj) {
            // The five is* checks differ only in the looked-up class name. All share
            // hasClassName's exact-match rule.
            return hasClassName(obj, ObfuscatedStringLookup.lookup("029ef9edekelejedem-jghgki)elJfRfdemfeSghhWffRfGfgeljfgjeg"));
        }

        public static boolean isSimInfo(Object obj) {
            return hasClassName(obj, ObfuscatedStringLookup.lookup("030ef?edekelejedemXjghgki^el7fTfdemfeIghh%ff1fTfgelfeedegKe"));
        }

        public static boolean isWifiInfo(Object obj) {
            return hasClassName(obj, ObfuscatedStringLookup.lookup("031efUedekelejedem4jghgki8el8fWfdemfeEghhJffZfSfgelhgAdTedeg;e"));
        }

        public static boolean isLocationInfo(Object obj) {
            return hasClassName(obj, ObfuscatedStringLookup.lookup("029ef>edekelejedemIjghgki7el7f;fdemfeUghhFffBf0fgelgfIjg"));
        }

        public static boolean isTelephonyInfo(Object obj) {
            return hasClassName(obj, ObfuscatedStringLookup.lookup("028ef+edekelejedemHjghgkiYel.f;fdemfe:ghh,ff4fRfgelfhek"));
        }

        // 通用的电话信息读取方法
        private static String getStringProperty(Object obj, String methodName) {
            // Passes null as the default for every String-valued reader, such as getImei and
            // getImsi.
            return ReflectUtils.invokeMethod(obj, methodName, null, new Object[0]);
        }

        private static int getIntProperty(Object obj, String methodName) {
            // Passes -1 as the default for every int-valued reader, from getSid through
            // getCarrierType.
            return ReflectUtils.invokeMethod(obj,
                    methodName, -1, new Object[0]);
        }

        private static long getLongProperty(Object obj, String methodName) {
            // Same as the int helper but with -1L. Only getTimestamp uses it.
            return ReflectUtils.invokeMethod(obj,
                    methodName, -1L, new Object[0]);
        }

        public static Object getCellInfo(Object obj) {
            // Returns the raw result as Object with a null default, unlike the typed readers that
            // go through the helpers.
            return ReflectUtils.invokeMethod(obj,
                    ObfuscatedStringLookup.lookup("015@fk(gjBfe0ghh9ffed*gfjMejNjLfd"), null, new Object[0]);
        }

        public static int getSid(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006;fk=gjMidHdd"));
        }

        public static int getNid(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006+fk-gj$idAfd"));
        }

        public static int getLatitude(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006Ofk gj_gfIed"));
        }

        public static int getLongitude(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("0062fkTgjGfeejed"));
        }

        public static int getRssi(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006;fkAgj-hmgj>d"));
        }

        public static int getCellId(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("011[fk(gj(fmfdgj+jg(egffed"));
        }

        public static int getLac(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("0127fkOgj'fh'gj^ghelekfiffed"));
        }

        public static int getPsc(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("0115fk8gj]gf,ej*ej)j:ehed-g"));
        }

        public static int getArfcn(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("012Gfk[gj?gfel.fAfkej1j]ehed g"));
        }

        public static int getBasestationId(Object obj) {
            // The only getter whose method name is written literally instead of being looked up.
            return getIntProperty(obj, "getBasestationId");
        }

        public static int getMcc(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006>fkVgjMgdCed"));
        }

        public static int getMnc(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("005GfkIgj^feej"));
        }

        public static int getSignalLevel(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("006Zfk.gjXhm'dDej"));
        }

        public static int getNetworkType(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("0098fk(gjOhjFe+ekfg+df"));
        }

        public static String getImei(Object obj) {
            return getStringProperty(obj, ObfuscatedStringLookup.lookup("012Gfk0gjXidZdd8fm^j2ekej>fEfk"));
        }

        public static String getImsi(Object obj) {
            return getStringProperty(obj, ObfuscatedStringLookup.lookup("012Yfk!gjNid,fdQfmWj^ekej*fOfk"));
        }

        public static long getTimestamp(Object obj) {
            // The sole caller of getLongProperty.
            return getLongProperty(obj, ObfuscatedStringLookup.lookup("006)fkCgjBfh;dLej"));
        }

        public static int getCarrierType(Object obj) {
            return getIntProperty(obj, ObfuscatedStringLookup.lookup("010Wfk7gj7fhek2eUekfg6df"));
        }

    }
}
