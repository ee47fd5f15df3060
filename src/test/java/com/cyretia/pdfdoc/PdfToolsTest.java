/*
 * Runs each PDF tool end to end on Robolectric. Each test writes input files with the AppRun
 * helpers, opens a tool's sheet from a home tile or from the More dialog, and picks the files. It
 * then fills the sheet's fields and taps the action. Success is checked by reading the saved
 * output back with PDFBox and by the last history row. Refusals are checked through the latest
 * toast or the latest SweetAlertDialog. Many tests end with loseSaveFolder and a repeat of the
 * job, so the write fails and the progress dialog turns into the failure title.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cyretia.pdfdoc.db.HistoryItem;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Jobs 2 to 12: each tool run from its home tile through the picker and its bottom sheet, with the
 * saved file and its history entry checked, and the error branches each tool rests on.
 */
public class PdfToolsTest extends AppRun {

    /**
     * Collapses every whitespace run to one space after trimming, so a two-page makePdf file reads
     * back as "Page 1 Page 2".
     */
    static String text(File pdf) throws IOException {
        try (PDDocument doc = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(doc).trim().replaceAll("\\s+", " ");
        }
    }

    void assertHistory(String type, String name) {
        List<HistoryItem> items = history();
        // The last row from loadAll is taken as the newest job. With no rows, get(-1) throws.
        HistoryItem last = items.get(items.size() - 1);
        assertEquals(type, last.getType());
        assertEquals(name, last.getName());
    }

    static void assertToast(int res) {
        // Compares the latest toast text with the resource string, and fails if no toast has been
        // shown since the last reset.
        assertEquals(ShadowToast.getTextOfLatestToast(),
                org.robolectric.RuntimeEnvironment.getApplication().getString(res));
    }

    static SweetAlertDialog latestAlert() {
        // The cast throws if the latest dialog is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Points the save folder at one that does not exist, so that the next save fails. */
    void loseSaveFolder() {
        Utilities.updateSaveLocation(new File(storage, "gone").getPath(), activity);
    }

    /** The progress dialog ends as the failure message, not as done. */
    void assertFailed() {
        assertEquals(activity.getString(R.string.task_failed), latestAlert().getTitleText());
    }

    File makeLockedPdf(String name, String password) throws IOException {
        // Uses the same password for owner and user with default permissions, on a two-page file
        // from makePdf.
        return protect(makePdf(name, 2),
                new StandardProtectionPolicy(password, password, new AccessPermission()));
    }

    static File protect(File f, StandardProtectionPolicy policy) throws IOException {
        try (PDDocument doc = PDDocument.load(f)) {
            // protect only takes effect on save, which writes the encrypted document back to the
            // same path.
            doc.protect(policy);
            doc.save(f);
        }
        return f;
    }

    @Test
    public void splitSavesThePagesAsked() throws Exception {
        makePdf("report.pdf", 5);
        startAndTap(0);
        SplitDialog d = home.splitDialog;
        pick(d.btn, "report.pdf");
        // The sheet shows the page count once the picked file has loaded; here it is 5.
        assertEquals("5", d.pageCountTV.getText().toString());
        d.split1ET.setText("2");
        d.split2ET.setText("4");
        click(d.splitPDFbtn);
        // Keeps pages 2 to 4 inclusive of the five.
        assertEquals("Page 2 Page 3 Page 4", text(saved("report_split.pdf")));
        assertHistory("SPLITPDF", "report_split.pdf");
    }

    @Test
    public void splitRefusesEmptyFieldsAndBadRanges() throws Exception {
        makePdf("report.pdf", 5);
        startAndTap(0);
        SplitDialog d = home.splitDialog;
        pick(d.btn, "report.pdf");
        d.split1ET.setText("2");
        // Only the first field is filled, so the split is refused as empty.
        click(d.splitPDFbtn);
        assertToast(R.string.empty_fields);
        // Zero as the start, a backwards range, and an end past the five pages each give the
        // invalid range toast.
        String[][] bad = {{"0", "2"}, {"4", "3"}, {"2", "6"}};
        for (String[] range : bad) {
            // Cleared so each assertion sees this round's toast, not one from an earlier round.
            ShadowToast.reset();
            d.split1ET.setText(range[0]);
            d.split2ET.setText(range[1]);
            click(d.splitPDFbtn);
            assertToast(R.string.invalid_page_range);
        }
        assertFalse(saved("report_split.pdf").exists());
        // Nothing was saved after the refusals. A valid range with the folder gone then reaches
        // the write, and the write fails.
        loseSaveFolder();
        d.split1ET.setText("2");
        d.split2ET.setText("4");
        click(d.splitPDFbtn);
        assertFailed();
    }

    @Test
    public void mergeJoinsFilesInListOrder() throws Exception {
        makePdf("a.pdf", 1);
        makePdf("b.pdf", 2);
        startAndTap(1);
        MergeDialog d = home.mergeDialog;
        pick(d.btn, "a.pdf");
        // After the first pick, the choose button's label changes to "Add more".
        assertEquals(activity.getString(R.string.add_more), d.btn.getText().toString());
        pick(d.btn, "b.pdf");
        assertEquals(2, d.items.size());
        // Dragging b above a moves it in the adapter's list.
        d.adapter.changeItemPosition(1, 0);
        d.nameEt.setText("joined.pdf");
        click(d.merge_btn);
        // b's two pages come first, then a's single page, giving three pages in all.
        assertEquals("Page 1 Page 2 Page 1", text(saved("joined.pdf")));
        try (PDDocument doc = PDDocument.load(saved("joined.pdf"))) {
            assertEquals(3, doc.getNumberOfPages());
        }
        assertHistory("MERGEPDF", "joined.pdf");
    }

    @Test
    public void mergeNeedsANameAndStopsAtFiveFiles() throws Exception {
        for (int i = 1; i <= 4; i++) {
            makePdf("f" + i + ".pdf", 1);
        }
        startAndTap(1);
        MergeDialog d = home.mergeDialog;
        // Picks three files in one picker session, then one more, then f1 again, so a repeated
        // file still counts toward the five.
        pick(d.btn, "f1.pdf", "f2.pdf", "f3.pdf");
        pick(d.btn, "f4.pdf");
        pick(d.btn, "f1.pdf");
        assertEquals(5, d.items.size());
        // With five files listed, the choose button shows the full-version alert.
        click(d.btn);
        assertEquals(activity.getString(R.string.buy_full_ver), latestAlert().getTitleText());
        assertEquals(activity.getString(R.string.max_limit_full_ver), latestAlert().getContentText());

        // With no name entered, the merge is refused with the empty fields toast.
        click(d.merge_btn);
        assertToast(R.string.empty_fields);

        loseSaveFolder();
        // A name without ".pdf" passes the checks; the failure that follows comes from the missing
        // folder.
        d.nameEt.setText("joined");
        click(d.merge_btn);
        assertFailed();
    }

    @Test
    public void extractImagesWritesOneJpegPerImage() throws Exception {
        makePdfWithImages("pics.pdf");
        startAndTap(2);
        ExtractImagesDialog d = home.extractImagesDialog;
        pick(d.btn, "pics.pdf");
        // Extraction is refused until a folder name is entered.
        click(d.extractBtn);
        assertToast(R.string.empty_fields);

        d.saveFolderET.setText("pictures");
        click(d.extractBtn);
        // The images are written into a subfolder of the save folder named from the field.
        File[] images = saved("pictures").listFiles();
        assertEquals(2, images.length);
        for (File image : images) {
            assertTrue(image.getName().endsWith(".jpg"));
            assertNotNull(BitmapFactory.decodeFile(image.getPath()));
        }
        assertHistory("IMG4PDF", "pictures");
        // Only one row exists, and its file count equals the two images written.
        assertEquals(2, history().get(0).getNo_of_files());
    }

    @Test
    public void extractImagesFromASealedPdfWarnsAndLeavesNoFolder() throws Exception {
        AccessPermission sealed = new AccessPermission();
        sealed.setCanExtractContent(false);
        // The owner password is "owner" and the user password is empty, so the file opens without
        // a password but forbids content extraction.
        protect(makePdfWithImages("sealed.pdf"), new StandardProtectionPolicy("owner", "", sealed));
        startAndTap(2);
        ExtractImagesDialog d = home.extractImagesDialog;
        pick(d.btn, "sealed.pdf");
        d.saveFolderET.setText("sealedimgs");
        // The task runs on its own background thread, as on a device.
        ShadowPausedAsyncTask.reset();
        // Uses performClick rather than click, because idle would run before the task finishes.
        // get() blocks until the background work is done, and idle then delivers its result.
        d.extractBtn.performClick();
        d.task.get();
        idle();
        assertToast(R.string.no_images);
        assertFailed();
        // Neither an output folder nor a history row is left behind.
        assertFalse(saved("sealedimgs").exists());
        assertTrue(history().isEmpty());
    }

    @Test
    public void removePageDropsThatPage() throws Exception {
        makePdf("report.pdf", 3);
        startAndTap(3);
        RemovePageDialog d = home.removePageDialog;
        pick(d.btn, "report.pdf");
        d.pageET.setText("2");
        click(d.removeBtn);
        // Page 2 of three is gone, and the output name is the base name plus "_new".
        assertEquals("Page 1 Page 3", text(saved("report_new.pdf")));
        assertHistory("PAGEREMOVE", "report_new.pdf");
    }

    @Test
    public void removePageRefusesEmptyOutOfRangeAndNonNumbers() throws Exception {
        makePdf("report.pdf", 3);
        startAndTap(3);
        RemovePageDialog d = home.removePageDialog;
        pick(d.btn, "report.pdf");
        click(d.removeBtn);
        assertToast(R.string.empty_fields);
        // Zero, a page past the three-page count, and a non-number each give the invalid page
        // toast.
        for (String page : new String[] {"0", "4", "two"}) {
            ShadowToast.reset();
            d.pageET.setText(page);
            click(d.removeBtn);
            assertToast(R.string.invalid_page_number);
        }
        assertFalse(saved("report_new.pdf").exists());
        loseSaveFolder();
        d.pageET.setText("2");
        click(d.removeBtn);
        assertFailed();
    }

    @Test
    public void imagesToPdfMakesOneA4PagePerImageInOrder() throws Exception {
        makeImage("wide.png", Color.RED, 60, 40);
        makeImage("tall.png", Color.BLUE, 30, 50);
        try (FileWriter w = new FileWriter(new File(storage, "broken.png"))) {
            w.write("not an image");
        }
        startAndTap(4);
        ImagesToPDFDialog d = home.imagesToPDFDialog;
        // The image that does not decode is left out; the others keep their pages.
        pick(d.btn, "wide.png", "broken.png", "tall.png");
        click(d.convertBtn);
        assertToast(R.string.empty_fields);

        // The name is entered without ".pdf", yet the output is expected as album.pdf.
        d.nameEt.setText("album");
        click(d.convertBtn);
        try (PDDocument doc = PDDocument.load(saved("album.pdf"))) {
            assertEquals(2, doc.getNumberOfPages());
            int[][] sizes = {{60, 40}, {30, 50}};
            for (int i = 0; i < 2; i++) {
                PDPage page = doc.getPage(i);
                // Each page is A4 in points, 595 by 841 once truncated to int, whatever the image
                // size.
                assertEquals(595, (int) page.getMediaBox().getWidth());
                assertEquals(841, (int) page.getMediaBox().getHeight());
                // Takes the first image on each page and checks its pixel size. This proves that
                // pages follow pick order and that broken.png was dropped.
                COSName name = page.getResources().getXObjectNames().iterator().next();
                PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
                assertArrayEquals(sizes[i], new int[] {image.getWidth(), image.getHeight()});
            }
        }
        assertHistory("IMG2PDF", "album.pdf");

        loseSaveFolder();
        // Opens the tile again to start a fresh job after the folder is gone.
        tapTile(4);
        d = home.imagesToPDFDialog;
        pick(d.btn, "wide.png");
        d.nameEt.setText("again");
        click(d.convertBtn);
        assertFailed();
    }

    @Test
    public void pdfToTextWritesTheText() throws Exception {
        makePdf("report.pdf", 2);
        startAndTap(5);
        PDFToTXTDialog d = home.pdfToTXTDialog;
        pick(d.btn, "report.pdf");
        click(d.convertBtn);
        // The output keeps the PDF's base name with ".txt" and is read as UTF-8.
        String txt = new String(Files.readAllBytes(saved("report.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals("Page 1 Page 2", txt.trim().replaceAll("\\s+", " "));
        assertHistory("PDF2TXT", "report.txt");

        loseSaveFolder();
        tapTile(5);
        d = home.pdfToTXTDialog;
        pick(d.btn, "report.pdf");
        click(d.convertBtn);
        assertFailed();
    }

    /** Taps More, then the button given, which opens that tool's sheet. */
    void more(int button) {
        grantStorage();
        start();
        moreAgain(button);
    }

    /** Taps More again in the running app, then the button given. */
    void moreAgain(int button) {
        // Tile 6 opens the More dialog, whose view holds the button for each extra tool.
        tapTile(6);
        click(home.moreDialog.getView().findViewById(button));
    }

    @Test
    public void rotatePageTurnsJustThatPage() throws Exception {
        makePdf("report.pdf", 3);
        more(R.id.rotate_page);
        RotateDialog d = home.moreDialog.rotateDialog;
        pick(d.btn, "report.pdf");
        // Without a page number, the rotation is refused as empty.
        click(d.rotateLeft);
        assertToast(R.string.empty_fields);

        d.choosePageET.setText("2");
        // Rotating left turns only page 2, to 270 degrees, and the other pages stay at 0.
        click(d.rotateLeft);
        try (PDDocument doc = PDDocument.load(saved("report_rotate.pdf"))) {
            assertEquals(0, doc.getPage(0).getRotation());
            assertEquals(270, doc.getPage(1).getRotation());
            assertEquals(0, doc.getPage(2).getRotation());
        }
        // The history row keeps the input name and type ROTATE_ALL even for a single-page
        // rotation, while the file itself is saved as report_rotate.pdf.
        assertHistory("ROTATE_ALL", "report.pdf");

        moreAgain(R.id.rotate_page);
        d = home.moreDialog.rotateDialog;
        pick(d.btn, "report.pdf");
        // Page 4 of a three-page file fails the job instead of giving a toast.
        d.choosePageET.setText("4");
        click(d.rotateLeft);
        assertFailed();
    }

    @Test
    public void rotateAllTurnsEveryPage() throws Exception {
        makePdf("report.pdf", 2);
        more(R.id.rotate_all);
        RotateDialog d = home.moreDialog.rotateDialog;
        pick(d.btn, "report.pdf");
        // In rotate-all mode no page field is needed, and rotating right sets 90 on each page.
        click(d.rotateRight);
        try (PDDocument doc = PDDocument.load(saved("report_rotate.pdf"))) {
            assertEquals(90, doc.getPage(0).getRotation());
            assertEquals(90, doc.getPage(1).getRotation());
        }
    }

    @Test
    public void encryptSavesACopyThatNeedsThePassword() throws Exception {
        makePdf("report.pdf", 2);
        more(R.id.encrypt_pdf);
        EncryptPDFDialog d = home.moreDialog.encryptPDFDialog;
        pick(d.btn, "report.pdf");
        click(d.encryptBtn);
        assertToast(R.string.empty_fields);

        d.passwordET.setText("secret");
        click(d.encryptBtn);
        File out = saved("report_protected.pdf");
        try {
            // Loading without the password must throw InvalidPasswordException; reaching fail()
            // means the file opened.
            PDDocument.load(out).close();
            fail("opened without the password");
        } catch (InvalidPasswordException expected) {
        }
        try (PDDocument doc = PDDocument.load(out, "secret")) {
            assertEquals(2, doc.getNumberOfPages());
        }
        // The type is compared with the app's DrConst constant rather than with a literal.
        assertHistory(DrConst.ENCRYPTPDF, "report_protected.pdf");

        loseSaveFolder();
        moreAgain(R.id.encrypt_pdf);
        d = home.moreDialog.encryptPDFDialog;
        pick(d.btn, "report.pdf");
        d.passwordET.setText("secret");
        click(d.encryptBtn);
        assertFailed();
    }

    @Test
    public void unlockSavesAnOpenCopyInTheSaveFolder() throws Exception {
        makeLockedPdf("locked.pdf", "pw");
        more(R.id.unlock_pdf);
        UnlockPDFDialog d = home.moreDialog.unlockPDFDialog;
        pick(d.btn, "locked.pdf");
        d.passwordET.setText("pw");
        click(d.unlockBtn);
        // The open copy goes into the save folder, with "_unlocked" after the base name.
        try (PDDocument doc = PDDocument.load(saved("locked_unlocked.pdf"))) {
            assertFalse(doc.isEncrypted());
        }
        assertEquals(activity.getString(R.string.success), latestAlert().getTitleText());
        assertHistory("UNLOCK_PDF", "locked_unlocked.pdf");
    }

    @Test
    public void unlockTellsWrongPasswordAndAlreadyUnlocked() throws Exception {
        makeLockedPdf("locked.pdf", "pw");
        makePdf("open.pdf", 1);
        more(R.id.unlock_pdf);
        UnlockPDFDialog d = home.moreDialog.unlockPDFDialog;
        pick(d.btn, "locked.pdf");
        d.passwordET.setText("nope");
        click(d.unlockBtn);
        // A wrong password shows the wrong password alert and writes no file.
        assertEquals(activity.getString(R.string.wrong_pass), latestAlert().getTitleText());
        assertFalse(saved("locked_unlocked.pdf").exists());

        // The same sheet is reused; a file that is not encrypted gives the already-unlocked notice
        // and no copy.
        pick(d.btn, "open.pdf");
        click(d.unlockBtn);
        assertEquals(activity.getString(R.string.unlocked_already_msg), latestAlert().getContentText());
        assertFalse(saved("open_unlocked.pdf").exists());
    }

    @Test
    public void loadingAnEncryptedOrBrokenFileShowsItsNotice() throws Exception {
        makeLockedPdf("locked.pdf", "pw");
        try (FileWriter w = new FileWriter(new File(storage, "broken.pdf"))) {
            w.write("not a pdf");
        }
        startAndTap(0);
        SplitDialog d = home.splitDialog;
        pick(d.btn, "locked.pdf");
        // An encrypted file is reported as soon as it loads into a sheet, before any action is
        // tapped.
        assertEquals(activity.getString(R.string.file_encrypted), latestAlert().getTitleText());

        pick(d.btn, "broken.pdf");
        assertEquals(activity.getString(R.string.pdf_invalid), latestAlert().getContentText());
        // After a broken file, the part of the sheet shown after choosing stays hidden.
        assertEquals(android.view.View.GONE, d.afterChoose.getVisibility());
    }
}
