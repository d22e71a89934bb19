/*
 * Formats the hardware address of the wlan0 interface as colon-separated upper-case hex.
 */
package com.wm.common.util;

import java.net.NetworkInterface;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** wlan0 的 MAC 地址（AA:BB:CC:DD:EE:FF），取不到时为 "". */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // Each byte becomes two digits even when negative, e.g. (byte) -1 gives "FF", so a
                // six-byte address yields 17 characters.
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
