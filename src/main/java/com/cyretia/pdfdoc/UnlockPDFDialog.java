/*
 * Shows a bottom sheet that removes password protection from a chosen PDF and saves an unlocked
 * copy. The unlock button reads the typed password and starts a fresh UnlockTask. Its onPreExecute
 * shows a progress dialog. doInBackground loads the file at filePath with that password and, if
 * the file is encrypted, saves a copy without security and records it in history. onPostExecute
 * then turns the same progress dialog into the result. The task reports back to the UI only
 * through its flags.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class UnlockPDFDialog extends BottomDialog {
    @BindView(R.id.unlock_choose)
    View afterChoose;
    @BindView(R.id.file_choose_btn)
    FancyButton btn;

    @BindView(R.id.pageNumTV)
    TextView pageCountTV;
    int pageNum;

    @BindView(R.id.close)
    IconTextView closeTV;

    @BindView(R.id.password_et)
    EditText passwordET;

    /**
     * Must be set before unlocking; if it is still null, building the File throws and the task
     * reports failure.
     */
    String filePath;
    /**
     * Copied from the field on each press so the background thread never reads the EditText; it is
     * cleared after a refused password.
     */
    String password;

    @BindView(R.id.unlock_btn)
    FancyButton unlockBtn;
    PDDocument document;

    /**
     * Only the most recent task is kept; showAlreadyUnlockedMessage closes that task's progress
     * dialog.
     */
    UnlockTask unlocker;

    @Override
    public int getLayoutRes() {
        return R.layout.pdf_unlock_pdf_layout;
    }

    @Override
    public void bindView(View v) {
        // Binding has to come first, since every listener below uses bound fields.
        ButterKnife.bind(this, v);
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog must be shown with a HomeFragment as its target fragment, otherwise
                // this cast throws.
                final HomeFragment f = (HomeFragment) getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);
            }
        });

        unlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                try {
                    password = passwordET.getText().toString();
                    // A new task is made on each press, because an AsyncTask instance can be
                    // executed only once.
                    unlocker = new UnlockTask();
                    unlocker.execute();
                } catch (Exception e) {
                    //Do nothing
                }
            }
        });

    }

    /**
     * Called from onPostExecute, after onPreExecute has set unlocker.s. It opens a separate info
     * dialog, then closes the progress dialog and the sheet.
     */
    public void showAlreadyUnlockedMessage() {
        Utilities.showDialog(getString(R.string.unlocked_file),
                getString(R.string.unlocked_already_msg),
                getString(R.string.dialog_ok), getContext());
        unlocker.s.dismissWithAnimation();
        dismiss();
    }


    public class UnlockTask extends AsyncTask<Void, Void, Void> {
        /**
         * Progress dialog created in onPreExecute and reused to show the outcome.
         */
        SweetAlertDialog s;
        boolean wrongPass = false;
        boolean failed = false;
        /**
         * Set when the loaded file had a password, because the document no longer reports
         * isEncrypted() once it has been saved with all security removed.
         */
        boolean wasEncrypted = false;

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only a refused password sets wrongPass; load, save and history errors set failed.
            if (failed) {
                Utilities.showFailed(s, getActivity());
                dismiss();
            } else if (wrongPass) {
                s.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                s.setTitleText(getActivity().getResources().getString(R.string.wrong_pass));
                s.setContentText(getActivity().getResources().getString(R.string.wrong_pass_info));
                // The sheet stays open with an empty field so the user can retry with another
                // password.
                passwordET.setText("");
                password = "";
            } else if (wasEncrypted) {
                s.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                s.setTitleText(getActivity().getResources().getString(R.string.success));
                s.setContentText(getActivity().getResources().getString(R.string.split_done));
                // Only the bottom sheet closes; the success alert stays on screen until the user
                // confirms it.
                dismiss();
            } else {
                // Reached when the file loaded and was not encrypted, so nothing was saved.
                showAlreadyUnlockedMessage();
            }
        }

        @Override
        protected void onPreExecute() {
            s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.unlocking_info), getActivity());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Keeps the name only up to its first dot, inside the save folder: "report.v2.pdf"
                // gives "report_unlocked.pdf".
                String savedFileName = Utilities.getSaveLocation(getActivity()) + "/" + new File(filePath).getName().split("\\.")[0] + "_unlocked.pdf";
                // PDFBox throws InvalidPasswordException when the password does not open an
                // encrypted file; an unencrypted file loads whatever was typed.
                document = PDDocument.load(new File(filePath), password);
                if (document.isEncrypted()) {
                    wasEncrypted = true;
                    // Without this flag the saved copy would keep the original encryption.
                    document.setAllSecurityToBeRemoved(true);
                    document.save(savedFileName);
                    document.close();
                    HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                    HistoryItem newItem = new HistoryItem();
                    // Matches the tail of savedFileName, so the history entry shows the saved
                    // file's name.
                    newItem.setName(new File(filePath).getName().split("\\.")[0] + "_unlocked.pdf");
                    // Gives a three-letter month, a two-digit day and a four-digit year, then
                    // 12-hour time with AM or PM, in the default locale.
                    String date = new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime());
                    newItem.setDate(date);
                    newItem.setLocation(savedFileName);
                    newItem.setNo_of_files(1);
                    // Utilities has no case for UNLOCK_PDF, so history shows this entry with the
                    // fallback icon and the "Misc" label.
                    newItem.setType("UNLOCK_PDF");
                    dao.insert(newItem);
                } else {
                    document.close();
                }
            } catch (InvalidPasswordException e) {
                wrongPass = true;
            } catch (Exception e) {
                failed = true;
            }
            return null;
        }
    }


}
