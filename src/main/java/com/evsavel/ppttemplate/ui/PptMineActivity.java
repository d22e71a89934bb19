/*
 * Standalone page that shows the user's files by placing a PptFileFragment into the fl_ppt_mine
 * container of its layout.
 */
package com.evsavel.ppttemplate.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsavel.ppttemplate.R;

import app.home.PptFileFragment;

/**
 * 我的文件（单独页面）.
 */
@Route(path = "/app/ppt_mine")
public class PptMineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_mine);
        // The fragment is added only on first creation, because after a recreate the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_ppt_mine, new PptFileFragment()).commit();
        }
    }
}
