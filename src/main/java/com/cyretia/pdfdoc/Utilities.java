/*
 * Gathers static helpers shared by the app's screens. Job-type strings stored in history records
 * map to an icon and a display label. The SweetAlert helpers build an info dialog and a
 * non-cancelable progress dialog, which is returned to the caller, and can turn such a dialog into
 * a failure message. Settings live in the private preferences file "APP_STORE": updateSaveLocation
 * and currentTaskMaxFileUpdate write keys that getSaveLocation, getMaxFiles and getCurrentTask
 * read back, each with a default when unset.
 */
package com.cyretia.pdfdoc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

public class Utilities {

    public static IconDrawable getIcon(FontAwesomeIcons f, Context c) {
        // White and at the menu icon size, the common look for every icon built here.
        return new IconDrawable(c, f).colorRes(R.color.white).sizeRes(R.dimen.menu_icon_size);
    }

    public static IconDrawable getHistoryIcon(String type, Context c) {
        // Type strings are matched case-sensitively, and a null type makes the switch throw
        // NullPointerException.
        FontAwesomeIcons[] awesomeIcons =
                {
                        FontAwesomeIcons.fa_clone, FontAwesomeIcons.fa_columns,
                        FontAwesomeIcons.fa_file_pdf_o, FontAwesomeIcons.fa_scissors,
                        FontAwesomeIcons.fa_picture_o, FontAwesomeIcons.fa_file_text_o,
                        FontAwesomeIcons.fa_ellipsis_h, FontAwesomeIcons.fa_ban
                };
        IconDrawable icon;
        switch (type) {
            case "SPLITPDF":
                icon = getIcon(awesomeIcons[0], c);
                break;
            case "MERGEPDF":
                icon = getIcon(awesomeIcons[1], c);
                break;
            case "IMG4PDF":
                icon = getIcon(awesomeIcons[2], c);
                break;
            case "PAGEREMOVE":
                icon = getIcon(awesomeIcons[3], c);
                break;
            case "IMG2PDF":
                icon = getIcon(awesomeIcons[4], c);
                break;
            case "PDF2TXT":
                icon = getIcon(awesomeIcons[5], c);
                break;
            // These types share the index 6 icon with any unknown type.
            case "ROTATE_PAGE":
            case "ROTATE_ALL":
            case "ENCRYPT_PDF":
                icon = getIcon(awesomeIcons[6], c);
                break;
            default:
                icon = getIcon(awesomeIcons[6], c);
        }
        return icon;
    }

    public static String getHistoryJob(String type, Context c) {
        String job;
        // Labels come from string resources, except that any unlisted type, PDF2TXT and UNLOCK_PDF
        // among them, gets the literal "Misc".
        switch (type) {
            case "SPLITPDF":
                job = c.getResources().getString(R.string.split);
                break;
            case "MERGEPDF":
                job = c.getResources().getString(R.string.merge);
                break;
            case "IMG4PDF":
                job = c.getResources().getString(R.string.img);
                break;
            case "PAGEREMOVE":
                job = c.getResources().getString(R.string.delete);
                break;
            case "IMG2PDF":
                job = c.getResources().getString(R.string.imgtopdf);
                break;
            case "ROTATE_PAGE":
            case "ROTATE_ALL":
                job = c.getResources().getString(R.string.rotate_pdf);
                break;
            case "ENCRYPT_PDF":
                job = c.getResources().getString(R.string.encrypt);
                break;
            default:
                job = "Misc";

        }
        return job;
    }

    public static boolean isEmpty(EditText e) {
        // Whitespace-only text counts as empty, because it is trimmed before the check.
        return e.getText().toString().trim().isEmpty();
    }

    public static void showDialog(@NonNull String title, @NonNull String message, @
            NonNull String btnText, @NonNull Context c) {
        // The confirm button only closes this dialog, with its animation.
        SweetAlertDialog s = new SweetAlertDialog(c, SweetAlertDialog.NORMAL_TYPE);
        s.setTitleText(title)
                .setContentText(message)
                .setConfirmText(btnText)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        s.show();
    }

    public static SweetAlertDialog showProgressDialog(@NonNull String title, @NonNull Context c) {
        SweetAlertDialog s = new SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE);
        s.setTitleText(title)
                .setCancelable(false);
        s.getProgressHelper().setBarColor(ContextCompat.getColor(c, R.color.colorPrimary));
        s.show();
        return s;
    }

    /**
     * Turns a progress dialog into the failure message; its OK button closes it.
     */
    public static void showFailed(@NonNull SweetAlertDialog s, @NonNull Context c) {
        // The same dialog instance is switched from progress to error, so no second dialog is
        // opened.
        s.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        s.setTitleText(c.getString(R.string.task_failed));
        s.setContentText(c.getString(R.string.task_failed_info));
    }


    /**
     * Shortens input to exactly maxCharacters by keeping a head, three dots and the last
     * charactersAfterEllipsis characters. For example, "abcdefghij" with 10 and 2 has length 10,
     * which is not below 10, so it becomes "abcde" + "..." + "ij". Null input, or input shorter
     * than maxCharacters, comes back unchanged.
     */
    public static String ellipsize(String input, int maxCharacters, int charactersAfterEllipsis) {
        if(maxCharacters < 3) {
            throw new IllegalArgumentException("maxCharacters must be at least 3 because the"
                    + " ellipsis already take up 3 characters");
        }

        // The head length is maxCharacters - 3 - charactersAfterEllipsis, so this check keeps it
        // from going negative; zero is allowed and leaves only the dots and the tail.
        if(maxCharacters - 3 < charactersAfterEllipsis) {
            throw new IllegalArgumentException("charactersAfterEllipsis must be less than" +
                    " maxCharacters");
        }

        return  input == null || input.length() < maxCharacters ?
                input :
                input.substring(0, maxCharacters -3
                        - charactersAfterEllipsis) + "..."
                        + input.substring(input.length() - charactersAfterEllipsis);
    }

    /**
     * Compares two fixed literals, so it always returns false.
     */
    static public boolean isPaid(){
        return "free".equals("pro");
    }

    public static void updateSaveLocation(String location, Context c) {
        // commit writes synchronously, and also stores a changed flag beside the location.
        c.getSharedPreferences("APP_STORE", Context.MODE_PRIVATE).edit().
                putString("APP_STORE_SAVE_LOCATION", location)
                .putBoolean("APP_STORE_LOCATION_CHANGED", true).commit();
    }

    public static void currentTaskMaxFileUpdate(String taskName, int maxFiles, Context c) {
        // Records which task is in progress and how many files it may take; getCurrentTask and
        // getMaxFiles read these back.
        c.getSharedPreferences("APP_STORE", Context.MODE_PRIVATE).edit().
                putString("APP_STORE_CURRENT_TASK", taskName)
                .putInt("APP_STORE_MAX_FILES", maxFiles).commit();
    }

    public static int getMaxFiles(Context c) {
        // Defaults to 1 when no task has stored a limit.
        return c.getSharedPreferences("APP_STORE",
                Context.MODE_PRIVATE).getInt("APP_STORE_MAX_FILES", 1);
    }

    public static String getCurrentTask(Context c) {
        return c.getSharedPreferences("APP_STORE",
                Context.MODE_PRIVATE).getString("APP_STORE_CURRENT_TASK", "");
    }

    public static String getSaveLocation(Context c) {
        SharedPreferences s = c.getSharedPreferences("APP_STORE",
                Context.MODE_PRIVATE);
        // With no stored choice, files go to a fixed folder under the external storage root;
        // callers such as UnlockTask append "/" and a file name.
        return s.getString("APP_STORE_SAVE_LOCATION",
                Environment.getExternalStorageDirectory() + "/PDFDoctor");
    }

    public static Bundle onClickBuyPro() {
        // Only builds the parameter bundle for the buy-pro button; nothing is sent from here.
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "buy_pro");
        bundle.putString("item_name", "BUY PRO");
        bundle.putString("content_type", "button");
        return bundle;
    }
}
