package cn.peldevo.verify;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: its start-up thread; nothing to start here. */
public class Initializer extends Thread {
}
