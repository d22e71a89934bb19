package com.wm.commonLib.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PPT 网页编辑页（issue 6 补全其功能）：这里只有其绑定类用到的类型.
 */
public class PPTEditWebActivity extends AppCompatActivity {

    public static class EditListener {
    }
}
