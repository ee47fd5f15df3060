/*
 * Drives the storage permission gate in front of the file picker through Robolectric's shadows,
 * using the launch, tap, click and idle helpers inherited from AppRun. Each test starts the
 * activity, opens the first tile's dialog and presses its button, then checks one of three
 * outcomes: the picker opens, a rationale dialog appears, or a toast explains the refusal. The
 * shadow package manager's rationale flag decides which toast a denial produces, so rationale()
 * must run before each answer it governs.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

/**
 * Job 13: the storage permission gate in front of every picker.
 */
public class PermissionsTest extends AppRun {
    /**
     * Order matters: answer() compares this array element by element against the permissions the
     * activity actually requested.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result per entry of STORAGE, in the same order.
     */
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * Sets the same rationale flag for both permissions; in the tests, true leads to the
     * perm_denied toast and false to perm_blocked.
     */
    void rationale(boolean show) {
        for (String p : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
        }
    }

    void tapChoose() {
        tapTile(0);
        click(home.splitDialog.btn);
    }

    /**
     * getNextStartedActivityForResult removes the start it returns, so each call checks a fresh
     * launch rather than an earlier one.
     */
    void assertPickerOpened() {
        assertEquals(ExFilePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Checks that a request was made for exactly STORAGE before passing the results, with request
     * code 0, to the fragment's handler; idle() then lets any work the handler queued run.
     */
    void answer(int[] results) {
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        home.onRequestPermissionsResult(0, STORAGE, results);
        idle();
    }

    @Test
    public void grantedOpensThePicker() {
        // Granting before start() means the tap never asks, so the picker opens straight away.
        grantStorage();
        start();
        tapChoose();
        assertPickerOpened();
    }

    @Test
    public void anAnswerToTheRequestOpensThePickerOrTellsWhy() {
        start();
        tapChoose();
        answer(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertPickerOpened();

        // Later denials call the handler directly without a fresh request, so only the rationale
        // flag changes between them.
        rationale(true);
        home.onRequestPermissionsResult(0, STORAGE, DENIED);
        assertEquals(activity.getString(R.string.perm_denied), ShadowToast.getTextOfLatestToast());

        rationale(false);
        home.onRequestPermissionsResult(0, STORAGE, DENIED);
        assertEquals(activity.getString(R.string.perm_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRationaleAsksAgainOrCancels() {
        start();
        rationale(true);
        tapChoose();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rationale_dialog_title), dialog.getTitleText());
        // The rationale dialog comes before any request; the request is made only after its
        // confirm button is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        answer(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertPickerOpened();

        // The button is pressed again without tapping the tile again; the earlier grant was only
        // passed to the handler and never recorded in the shadow, so the rationale dialog is
        // expected to come back.
        click(home.splitDialog.btn);
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertEquals(activity.getString(R.string.perm_denied), ShadowToast.getTextOfLatestToast());
    }
}
