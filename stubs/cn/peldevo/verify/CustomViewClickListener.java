package cn.peldevo.verify;

import android.view.View;

/** Stand-in for the MobTech FlyVerify SDK (carrier one-key login, cn.fly.verify renamed), which is not served: a click on a custom view of the authorisation page. */
public interface CustomViewClickListener {
    void onClick(View view);
}
