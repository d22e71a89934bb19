/*
 * Exercises FileChooseActivity on Robolectric's shared storage: listing a folder, searching,
 * returning the picked file, and listing again after all-files access is granted. makeFiles grants
 * access and writes four files with set modification times, plus an empty folder, under Documents.
 * The static helpers allFilesAccess, write, assertListed and rowNamed are also used by
 * FileRetrieveActivityTest. The list loads on a background pool, so every read of rows goes
 * through names, which idles the main looper and forces a layout before counting children.
 */
package com.wm.commonLib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.commonLib.R;
import com.wm.commonLib.bean.FileInfoBean;
import com.wm.commonLib.constants.CommonEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Word to PPT and import from storage start in the file chooser: the host launches it with request 17 and the
 * word and text types, the user opens a folder, picks a file and imports it; the host gets it back as "data".
 */
@RunWith(RobolectricTestRunner.class)
public class FileChooseActivityTest {

    private File docs;

    @Before
    public void makeFiles() throws Exception {
        allFilesAccess(true);
        docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        // Modification times in milliseconds fix the order: slides.pdf at 4,000,000 is newest,
        // then notes.txt at 3,000,000, plan.docx at 1,000,000 and old.doc at 2,000; pdf is never a
        // chosen type here.
        write(new File(docs, "plan.docx"), 1_000_000L);
        write(new File(docs, "notes.txt"), 3_000_000L);
        write(new File(docs, "old.doc"), 2_000L);
        write(new File(docs, "slides.pdf"), 4_000_000L);
        new File(docs, "archive").mkdirs();
    }

    @Test
    public void pickedWordFileGoesBackToTheHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host starts the chooser itself, and the test reads the started intent back to build
        // the chooser with the same extras.
        FileChooseActivity.launch(host, 17, CommonEnum.FileTypeEnum.word, CommonEnum.FileTypeEnum.text);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        FileChooseActivity chooser = Robolectric.buildActivity(FileChooseActivity.class, started.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);

        // Tapping the folder opens it; in the expected list slides.pdf is missing even though it
        // is the newest file.
        click(rowNamed(list, "Documents"));
        // folders first, then the files of the chosen types, newest first
        assertListed(List.of("archive", "notes.txt", "plan.docx", "old.doc"), list);

        click(rowNamed(list, "plan.docx"));
        // Import returns the selected row to the host.
        chooser.findViewById(R.id.tv_import).performClick();

        ShadowActivity shadow = Shadows.shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        FileInfoBean picked = (FileInfoBean) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(new File(docs, "plan.docx").getAbsolutePath(), picked.filePath);
        // The suffix is stored without the dot.
        assertEquals("docx", picked.suffix);
    }

    @Test
    public void searchFindsFilesOfTheChosenTypesInEveryFolder() throws Exception {
        // The file sits in a subfolder and is the only text-type name containing "plan". A match
        // on "PLAN" therefore shows that search goes into subfolders, ignores case and filters by
        // type, since plan.docx matches the text but is word.
        write(new File(docs, "archive/plan-2023.txt"), 5_000L);
        Intent intent = new Intent().putExtra("fileType", new CommonEnum.FileTypeEnum[]{CommonEnum.FileTypeEnum.text});
        // A context from a started activity gives the intent its component; the file types come
        // only from the fileType extra.
        FileChooseActivity chooser = Robolectric.buildActivity(FileChooseActivity.class,
                intent.setClass(Robolectric.setupActivity(Activity.class), FileChooseActivity.class)).setup().get();
        ((TextView) chooser.findViewById(R.id.search)).setText("PLAN");
        // Setting the search text is enough to fill the search list; no button is pressed.
        RecyclerView results = chooser.findViewById(R.id.searchRecyclerView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertListed(List.of("plan-2023.txt"), results);
    }

    @Test
    public void storageIsListedAgainOnReturnFromGrantingAllFilesAccess() throws Exception {
        allFilesAccess(false);
        Intent intent = new Intent().putExtra("fileType", new CommonEnum.FileTypeEnum[]{CommonEnum.FileTypeEnum.word});
        ActivityController<FileChooseActivity> chooser = Robolectric.buildActivity(FileChooseActivity.class,
                intent.setClass(Robolectric.setupActivity(Activity.class), FileChooseActivity.class)).setup();
        RecyclerView list = chooser.get().findViewById(R.id.recyclerView);
        // Without access the storage root is still listed; rowNamed fails if Documents never
        // appears.
        rowNamed(list, "Documents");

        // Confirms the access prompt, then pauses and stops the chooser as leaving for the
        // settings screen would.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        chooser.pause().stop();
        // what the access lets the app read
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        // Download is made and access is granted while the chooser is stopped, so only a reload on
        // return can list it.
        allFilesAccess(true);
        // Returning drives restart, start and resume; rowNamed fails unless Download shows up.
        chooser.restart().start().resume();
        rowNamed(list, "Download");
    }

    /** The phone's shared storage, with or without the all-files access the app asks for on Android 11 and later. */
    static void allFilesAccess(boolean granted) {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the primary external directory before the mode is set.
        ShadowEnvironment.addExternalDir("primary");
        // The mode is keyed by the app's uid and package name; MODE_ERRORED is the denied case.
        Shadows.shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static void write(File file, long modified) throws Exception {
        // Parents are made first, since FileWriter does not create folders.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The content keeps every file non-empty.
            writer.write("text of " + file.getName());
        }
        // The time is set after writing, because writing would otherwise move it to now.
        file.setLastModified(modified);
    }

    /** Lays the list out and returns the names of its rows. */
    static List<String> names(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        // Measuring and laying out at exactly 1080 by 4000 makes the RecyclerView create its row
        // views; only rows that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(nameOf(list.getChildAt(i)));
        }
        return names;
    }

    /** The list is loaded on a background pool: waits up to 5 s for it to show {@code expected}. */
    static void assertListed(List<String> expected, RecyclerView list) throws InterruptedException {
        // Up to 100 tries 50 ms apart, then one final read for the assertion, so a failure prints
        // the names actually seen.
        for (int tries = 0; tries < 100 && !expected.equals(names(list)); tries++) {
            Thread.sleep(50);
        }
        assertEquals(expected, names(list));
    }

    static View rowNamed(RecyclerView list, String name) throws InterruptedException {
        // Waits the same way for the name to appear, then looks up the child view that carries it.
        for (int tries = 0; tries < 100 && !names(list).contains(name); tries++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(nameOf(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        // Reached when the name never appears; the message lists what was shown instead.
        throw new AssertionError(name + " not listed in " + names(list));
    }

    private static String nameOf(View row) {
        TextView name = row.findViewById(R.id.filename);
        // Rows carry either a filename or a tv_name view, and whichever exists gives the name.
        return String.valueOf((name != null ? name : (TextView) row.findViewById(R.id.tv_name)).getText());
    }

    private static void click(View row) {
        row.performClick();
        ShadowLooper.idleMainLooper();
    }
}
