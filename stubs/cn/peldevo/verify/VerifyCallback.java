package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: the result callback of the authorisation page. */
public interface VerifyCallback<T> {
}
