package cn.peldevo.verify.datatype;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: the one-key login result. */
public class VerifyResult {
}
