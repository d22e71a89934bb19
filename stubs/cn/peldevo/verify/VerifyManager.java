package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: its state; no carrier number is known here. */
public final class VerifyManager {
    private static final VerifyManager INSTANCE = new VerifyManager();

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public FakeNumberInfo getNumberInfo() {
        return new FakeNumberInfo();
    }
}
