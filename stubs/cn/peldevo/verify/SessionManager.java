package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: its login session. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
