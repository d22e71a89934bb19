package com.evsavel.ppttemplate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.wm.commonLib.activity.FileChooseActivity;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.commonLib.constants.CommonEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.vip.PptRepository;
import storage.StoragePaths;

/** The files the chooser hands back to the home screen: a PPT goes into my files, a document into the outline's source. */
@RunWith(RobolectricTestRunner.class)
public class HomeImportTest {

    private static FileInfoBean file(String name, String content) {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        FileIOUtils.writeFileFromString(file, content);
        FileInfoBean bean = new FileInfoBean();
        bean.filePath = file.getPath();
        bean.suffix = name.substring(name.lastIndexOf('.') + 1);
        return bean;
    }

    private static void deliver(HomeActivity home, int requestCode, FileInfoBean file) {
        FileChooseActivity.launch(home, requestCode, CommonEnum.FileTypeEnum.ppt);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        Shadows.shadowOf(home).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", file));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importedPptIsCopiedIntoMyFiles() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FileInfoBean ppt = file("周报.pptx", "pptx bytes");
        deliver(home, 18, ppt);
        deliver(home, 18, ppt);
        List<PPTInfoBean> files = PptRepository.getInstance().getAll();
        assertEquals("周报1.pptx", files.get(0).getFileName());
        assertEquals("周报.pptx", files.get(1).getFileName());
        assertTrue(new File(StoragePaths.pptOutputDir, "周报1.pptx").isFile());
    }

    @Test
    public void documentTextIsReadAndChecked() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        deliver(home, 17, file("空.txt", ""));
        awaitToast("文件内容是空的");
        deliver(home, 17, file("长文.txt", "字".repeat(5001)));
        awaitToast("文件过大，请减少内容后重试");
    }

    /** blankj's ToastUtils shows its text in the toast's own view. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(latestToast()); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, latestToast());
    }
}
