package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: which data the SDK may collect. */
public abstract class CustomController {

    public boolean isSocietyPlatformDataEnable() { return true; }
    public boolean isIpAddressEnable() { return true; }
    public boolean isCellLocationDataEnable() { return true; }
    public boolean isAppListDataEnable() { return true; }
    public boolean isAndroidIdEnable() { return true; }
    public boolean isAdvertisingIdEnable() { return true; }
    public boolean isPhoneStateDataEnable() { return true; }
    public boolean isWifiDataEnable() { return true; }
    public boolean isLocationDataEnable() { return true; }
    public boolean isOaidEnable() { return true; }
}
