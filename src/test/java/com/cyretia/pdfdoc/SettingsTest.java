/*
 * Tests the settings tab by opening it through its tab button and checking what each row does. The
 * save-folder test shows that a folder chosen in the picker is both displayed and then used as the
 * output folder of a later PDF-to-text conversion. Other tests follow the about dialog through to
 * the licence list and check the share, privacy and buy rows by the intents they start, and they
 * reuse PromptsTest.installStore to make the store resolvable.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyretia.pdfdoc.license.LicenseView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Jobs 16, 18 and 19: the save folder, about and licences, and the share, privacy and buy rows.
 */
public class SettingsTest extends AppRun {
    /**
     * Set by openSettings(); it stays null if no SettingsFragment is found, and the row accesses
     * in the tests would then fail.
     */
    SettingsFragment settings;

    void openSettings() {
        start();
        // Tab index 2 is the third tab, Settings.
        click(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(2));
        // Scans every attached fragment, and if more than one matches, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                settings = (SettingsFragment) f;
            }
        }
    }

    @Test
    public void chosenSaveFolderIsShownAndUsed() throws Exception {
        // Storage is granted first so the later conversion does not stop at the permission gate.
        grantStorage();
        makePdf("report.pdf", 1);
        File out = new File(storage, "out");
        out.mkdirs();
        openSettings();
        click(settings.saveLocationView);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = findFirst(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // The picker lists folder names with a trailing slash, so the match has to include the
            // slash.
            if ("out/".equals(folders.getAdapter().getItem(i))) {
                shadowOf(folders).performItemClick(i);
            }
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The row shows the absolute path of the chosen folder.
        assertEquals(out.getAbsolutePath(), settings.saveLocTV.getText().toString());

        // Tile 5 leads to the PDF-to-text dialog; report.txt appearing in out shows the conversion
        // writes to the chosen folder and keeps the PDF's base name.
        tapTile(5);
        pick(home.pdfToTXTDialog.btn, "report.pdf");
        click(home.pdfToTXTDialog.convertBtn);
        assertTrue(new File(out, "report.txt").exists());
    }

    @Test
    public void aboutLeadsToTheLicences() {
        openSettings();
        click(settings.aboutAppView);
        MaterialDialog about = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_app), about.getTitleView().getText().toString());
        // The positive button of the about dialog opens the licence dialog.
        click(about.getActionButton(DialogAction.POSITIVE));
        MaterialDialog licences = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.license), licences.getTitleView().getText().toString());
        LicenseView list = (LicenseView) licences.getCustomView();
        // The licence list is expected to have exactly 15 children, and the second child's text
        // starts with the Butter Knife entry.
        assertEquals(15, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("Butter Knife"));
    }

    @Test
    public void shareAndPrivacyAndBuyOpenTheirTargets() throws Exception {
        openSettings();
        click(settings.shareAppView);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // As with the feedback mail, the share text sits in the intent wrapped inside the chooser,
        // and it must contain the store page link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.example.pdfdoc"));

        click(settings.privacyPolicyView);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-vendor.example/pdf-doctor-free-privacy-policy/", privacy.getDataString());

        // The buy row uses the same store check as the upgrade prompt, so it starts nothing until
        // installStore has registered a store app.
        click(settings.buyFullView);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PromptsTest.installStore(activity);
        click(settings.buyFullView);
        assertEquals("market://details?id=com.example.pdfdocpremium",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
