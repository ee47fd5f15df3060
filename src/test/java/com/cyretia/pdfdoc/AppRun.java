/*
 * Provides the shared base for the Robolectric UI tests. setUpStorage makes AsyncTask work run
 * inline and records the external storage folder, and start builds HomeActivity and finds its
 * HomeFragment. Subclasses create input files with makePdf, makePdfWithImages or makeImage, open
 * tools with tapTile, and answer the file picker with pick. They check results through saved and
 * history. Each UI step ends with idle, so posted callbacks and task results have run before the
 * next assertion.
 */
package com.cyretia.pdfdoc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyretia.pdfdoc.db.HistoryItem;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

/**
 * Starts the app as Android does (AppInstance, then HomeActivity) and drives it as a user would:
 * taps on the home grid, the picker, the bottom sheets' fields and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    HomeActivity activity;
    /**
     * Set by start. If no HomeFragment is attached, it stays null and tapTile throws.
     */
    HomeFragment home;
    File storage;

    @Before
    public void setUpStorage() {
        // Background tasks run at once on the calling thread; their results post to the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // makePdf, makePdfWithImages and makeImage write their files into this folder.
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void resetExecutor() {
        // Undoes overrideExecutor, so the next test starts with the default executor.
        ShadowPausedAsyncTask.reset();
    }

    void grantStorage() {
        // startAndTap calls this before start, so the permissions are already granted when the
        // activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void start() {
        // setup() drives the activity through create, start, resume and visible. idle then runs
        // what those steps posted to the main looper.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Keeps the last HomeFragment in the manager's list if more than one is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
    }

    /** Grants storage, starts the app and taps the home tile at the position given. */
    void startAndTap(int tile) {
        grantStorage();
        start();
        tapTile(tile);
    }

    void tapTile(int position) {
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, so the
        // position must be among the laid-out tiles.
        home.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Taps a sheet's choose button and answers the picker it starts: opens it, taps the named
     * files (and Done when several may be chosen) and hands its result back to the app.
     */
    void pick(View chooseButton, String... names) {
        click(chooseButton);
        // Clicking the choose button is what queued this request, so the next started-for-result
        // intent is the picker call.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ExFilePickerActivity picker =
                Robolectric.buildActivity(ExFilePickerActivity.class, request.intent).setup().get();
        ListView list = findFirst(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The first row whose text contains the name is tapped. A name that matches no row
                // is skipped without failing.
                if (list.getAdapter().getItem(i).toString().contains(name)) {
                    shadowOf(list).performItemClick(i);
                    break;
                }
            }
        }
        // A single-choice picker finishes on the item tap. If the picker is still open, the first
        // Button in its view tree is pressed as Done.
        if (!picker.isFinishing()) {
            click(findFirst(picker.getWindow().getDecorView(), Button.class));
        }
        // Delivers the picker's result code and data to HomeActivity as though the picker had
        // returned, keyed by the original request intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Searches depth-first with children in index order, returns the root itself if it matches,
     * and returns null when nothing matches.
     */
    static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findFirst(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    File saved(String name) {
        // Resolves against the app's current save folder, so after loseSaveFolder it points into
        // that folder.
        return new File(Utilities.getSaveLocation(activity), name);
    }

    List<HistoryItem> history() {
        // Reads every row straight from the DAO. The tests treat the last element as the newest
        // job, unlike the tab's newest-first order.
        return ((AppInstance) activity.getApplication()).getDaoSession().getHistoryItemDao().loadAll();
    }

    /** Writes a PDF whose page i holds the text "Page i". */
    File makePdf(String name, int pages) throws IOException {
        PDDocument doc = new PDDocument();
        for (int i = 1; i <= pages; i++) {
            PDPage page = new PDPage();
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            content.beginText();
            content.setFont(PDType1Font.HELVETICA, 12);
            // Every page's text starts at x 50, y 700 points, so PDFTextStripper reads back "Page
            // 1", "Page 2" and so on, in page order.
            content.newLineAtOffset(50, 700);
            content.showText("Page " + i);
            content.endText();
            content.close();
        }
        File f = new File(storage, name);
        doc.save(f);
        doc.close();
        return f;
    }

    /** Writes a one-page PDF that holds two images. */
    File makePdfWithImages(String name) throws IOException {
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream content = new PDPageContentStream(doc, page);
        // Draws two images of 40 by 30 and 20 by 20 pixels in different colours; the extraction
        // tests expect exactly two files back.
        content.drawImage(LosslessFactory.createFromImage(doc, bitmap(Color.RED, 40, 30)), 10, 10);
        content.drawImage(LosslessFactory.createFromImage(doc, bitmap(Color.BLUE, 20, 20)), 100, 100);
        content.close();
        File f = new File(storage, name);
        doc.save(f);
        doc.close();
        return f;
    }

    static Bitmap bitmap(int color, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    File makeImage(String name, int color, int width, int height) throws IOException {
        File f = new File(storage, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument 100 does not change the pixels.
            bitmap(color, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
