package cn.peldevo.verify;

import cn.peldevo.verify.common.exception.VerifyException;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: the pre-verification callback. */
public abstract class PreVerifyCallback {

    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
