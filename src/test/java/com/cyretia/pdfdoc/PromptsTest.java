/*
 * Covers three prompts that sit outside the main conversions: the upgrade tile's buy dialog, the
 * rating dialog and the crash-recovery screen. The buy path opens the store only when the package
 * manager can resolve a store app, which installStore registers, and SettingsTest reuses that
 * helper for its own buy row. The rating test relies on the launch count carried across repeated
 * start() calls. The crash test builds the error activity by hand and installs NoExit for the
 * duration of the restart click, so the process exit that the restart triggers becomes a catchable
 * exception.
 */
package com.cyretia.pdfdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Jobs 14, 20 and 21: the upgrade prompt, the rating prompt and the crash screen.
 */
public class PromptsTest extends AppRun {

    /** Puts a store app with a launcher activity into the package manager. */
    static void installStore(android.content.Context c) throws Exception {
        // Adds the store package's activity together with a MAIN/LAUNCHER intent filter, so that
        // lookups for a launchable store app find it; without the filter the activity exists but
        // is not a launcher entry.
        ShadowPackageManager pm = shadowOf(c.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(store, filter);
    }

    @Test
    public void upgradeTileOffersTheFullVersion() throws Exception {
        start();
        // Position 7 is the eighth and last tile in the grid.
        tapTile(7);
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_full_ver), prompt.getTitleText());
        assertEquals(activity.getString(R.string.full_version_info), prompt.getContentText());
        // With no store app, Buy opens nothing.
        click(prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // Null here means the confirm button started no activity because no store app could be
        // resolved.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same tile is tapped again after the store app is registered, so the second prompt
        // runs with the store resolvable.
        installStore(activity);
        tapTile(7);
        prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        click(prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.cyretia.pdfdocpremium", store.getDataString());
        // The intent is pinned to the store package rather than left to any app that can handle
        // the link.
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        // ORs the result over every message logged under the analytics tag, so the test passes if
        // any one of them names the BuyProClicked event.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.contains("BuyProClicked");
        }
        assertTrue(logged);
    }

    @Test
    public void ratingPromptOnTheThirdStartMailsLowRatingFeedback() {
        start();
        start();
        // instanceof is false on null as well, so this holds whether no dialog has been shown or
        // some other dialog was shown last.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        start();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof RatingDialog);
        RatingDialog rating = (RatingDialog) latest;
        // A one-star rating with fromUser true stands in for the user's tap; the feedback field
        // found below belongs to the form the dialog shows after a low rating, and idle() lets
        // that switch finish.
        rating.onRatingChanged(rating.getRatingBarView(), 1, true);
        idle();
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback))
                .setText("Too slow");
        // The getter's spelling is the rating library's own.
        click(rating.getFormSumbitTextView());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT; the typed feedback becomes its
        // body text.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void crashScreenRestartsHome() {
        // The next call forces Robolectric to create the provider, which installs the crash
        // library's handler; the check after it matches that handler by its package prefix only.
        start();
        // Android starts the manifest's init provider with the app; Robolectric on first use.
        activity.getContentResolver().acquireContentProviderClient(
                "com.cyretia.pdfdoc.customactivityoncrashinitprovider").close();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith("cat.ereza.customactivityoncrash"));
        CaocConfig config = CustomActivityOnCrash.getConfig();
        assertEquals(HomeActivity.class, config.getRestartActivityClass());
        assertEquals(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM, config.getBackgroundMode());

        // The error screen as the crash handler starts it.
        Intent crash = new Intent(activity, DefaultErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "boom");
        // setup() runs the full create, start and resume cycle, so the restart button already
        // exists in the view tree.
        DefaultErrorActivity error = Robolectric.buildActivity(DefaultErrorActivity.class, crash).setup().get();
        // The previous manager is kept so the finally block can put it back whatever the click
        // throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            error.findViewById(cat.ereza.customactivityoncrash.R.id.customactivityoncrash_error_activity_restart_button)
                    .performClick();
        } catch (SecurityException expected) {
            // The restart ends the crashed process.
        } finally {
            System.setSecurityManager(previous);
        }
        // The restart starts HomeActivity before it tries to exit, so the started intent is
        // recorded even though the exit was turned into an exception.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stops the restart's process exit from ending the test run. */
    static class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            // Throwing here makes System.exit fail with a SecurityException that the test catches,
            // and the status is carried in the message.
            throw new SecurityException("exit " + status);
        }

        /**
         * An empty body allows every other check, including the setSecurityManager call in the
         * finally block that restores the previous manager.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }
}
