/*
 * Bottom-sheet dialog that password-protects a PDF and records the result in the history table.
 * Its file button asks the target HomeFragment to open a file chooser behind a permission check.
 * filePath and document must hold the chosen file and its open PDDocument before encryption. The
 * encrypt button copies the password and starts EncryptTask, which protects, saves and closes the
 * document in the background, then updates the progress dialog and dismisses this sheet.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class EncryptPDFDialog extends BottomDialog {
    @BindView(R.id.file_choose_btn)
    FancyButton btn;
    @BindView(R.id.close)
    IconTextView closeTV;
    @BindView(R.id.encrypt_choose)
    View afterChoose;

    @BindView(R.id.password_et)
    EditText passwordET;
    @BindView(R.id.encrypt_btn)
    FancyButton encryptBtn;
    @BindView(R.id.pageNumTV)
    TextView pageCountTV;
    String filePath;
    PDDocument document;
    int pageNum;
    String password;


    @Override
    public int getLayoutRes() {
        return R.layout.pdf_encrypt_pdf_layout;
    }

    @Override
    public void bindView(View v) {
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
                // The dialog must be shown with a HomeFragment as its target fragment; otherwise
                // this cast throws.
                HomeFragment f= (HomeFragment) getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);

            }
        });
        encryptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial ad starts loading on every tap, before the password is checked.
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                try {
                    if (!Utilities.isEmpty(passwordET)) {
                        // The text is copied into a field so the background thread never reads the
                        // EditText.
                        password=passwordET.getText().toString();
                        EncryptTask task = new EncryptTask();
                        task.execute();
                    } else {
                        Toast.makeText(getContext(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        });

    }
    /**
     * Runs the encryption off the UI thread. failed carries the outcome from doInBackground to
     * onPostExecute, and s is the progress dialog from onPreExecute, reused to show the result.
     */
    public class EncryptTask extends AsyncTask<Void, Void, Void> {
        SweetAlertDialog s;
        boolean failed = false;

        @Override
        protected void onPostExecute(Void aVoid) {
            // If doInBackground hit any exception, the progress dialog goes to showFailed and the
            // sheet closes without the success state.
            if (failed) {
                Utilities.showFailed(s, getActivity());
                dismiss();
                return;
            }
            s.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            s.setTitleText(getActivity().getResources().getString(R.string.success));
            s.setContentText(getActivity().getResources().getString(R.string.split_done));
            dismiss();

        }

        @Override
        protected void onPreExecute() {
           s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.encrypting_info), getActivity());

        }

        @Override
        protected Void doInBackground(Void... params) {
            int keyLength = 128;
            try {

            // A default AccessPermission grants all permissions to whoever opens the file with the
            // password.
            AccessPermission ap = new AccessPermission();

            // the entered password is used as both user and owner password
            StandardProtectionPolicy protect = new StandardProtectionPolicy(password, password, ap);


            // set the desired encryption length
            protect.setEncryptionKeyLength(keyLength);
            // add the protection policy
            document.protect(protect);
            // Everything after the first dot is dropped. For example, "report.v2.pdf" becomes
            // "report_protected.pdf" in the save folder.
            String savedFileName= Utilities.getSaveLocation(getContext())+"/"+new File(filePath).getName().split("\\.")[0]+"_protected.pdf";

            document.save(savedFileName);



            // The document is closed after saving, so a new encryption needs a freshly opened
            // document.
            document.close();

            // The history row is written only after saving succeeds. An exception here, or in any
            // earlier step, sets failed.
            HistoryItemDao history= ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
            HistoryItem toPush= new HistoryItem();
            toPush.setName(new File(filePath).getName().split("\\.")[0]+"_protected.pdf");
            // The date is stored as text: abbreviated month, two-digit day and four-digit year,
            // then 12-hour time with an AM or PM marker.
            toPush.setDate(new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime()));
            toPush.setLocation(savedFileName);
            toPush.setNo_of_files(1);
            toPush.setType(DrConst.ENCRYPTPDF);
            history.insert(toPush);
            } catch (Exception e) {
                failed = true;
            }
            return null;
        }
    }
}
