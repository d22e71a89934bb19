package config;

/**
 * 服务地址：设置了 {@code ppt.standin.server}（本机替身服务的地址）时，代码里写的各个主机都指向它.
 */
public final class HostConfig {

    public static final String SETTING = "ppt.standin.server";

    private HostConfig() {
    }

    /** The URL as the code writes it, or the same path on the stand-in server where the setting is given. */
    public static String url(String url) {
        String server = System.getProperty(SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://");
        int path = host < 0 ? -1 : url.indexOf('/', host + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
