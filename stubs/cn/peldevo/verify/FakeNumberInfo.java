package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: the masked number the carrier reports; none here. */
public class FakeNumberInfo {
    public String getFakeNumber() {
        return null;
    }
}
