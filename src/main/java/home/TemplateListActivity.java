/*
 * Hosts TemplateListFragment as a full screen of its own, placed in the content view.
 */
package home;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 模板列表单独成页：放的是首页模板标签的那个碎片.
 */
public class TemplateListActivity extends AppCompatActivity implements TemplateListHandlerHost {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and a replace would swap it for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TemplateListFragment())
                    .commit();
        }
    }
}
