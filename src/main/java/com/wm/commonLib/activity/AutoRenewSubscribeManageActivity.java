package com.wm.commonLib.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 自动续费管理页（issue 9 补全其功能）：这里只有其绑定类用到的类型.
 */
public class AutoRenewSubscribeManageActivity extends AppCompatActivity {

    public static class Presenter {
    }

    public class ClickHandler {
        public void onBackClick() {
            finish();
        }
    }
}
