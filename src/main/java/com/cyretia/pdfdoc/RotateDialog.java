/*
 * A bottom-sheet dialog that rotates either one chosen page or every page of an already loaded PDF
 * and saves the result as a new file. The filePath and document fields are not assigned in this
 * class and must be set before a rotate button is pressed. The file-choose button hands control
 * back to the target HomeFragment to run its file chooser. Each rotate button sets rotateAngle and
 * calls startRotating, which reads the page number in single-page mode and launches a RotateTask.
 * That task shows a progress dialog, rotates and saves off the UI thread, records a history entry,
 * then turns the progress dialog into a success or failure message and dismisses this dialog.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class RotateDialog extends BottomDialog{
    @BindView(R.id.file_choose_btn)
    FancyButton btn;
    @BindView(R.id.pageNumTV)
    TextView pageCountTV;
    @BindView(R.id.choosePageEt)
    EditText choosePageET;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close)
    IconTextView closeTV;
    @BindView(R.id.rotate_choose)
    View afterChoose;
    @BindView(R.id.page_selection_ll)
    View pageSelection;
    @BindView(R.id.rotate_left)
    FancyButton rotateLeft;
    @BindView(R.id.rotate_right)
    FancyButton rotateRight;
    @BindView(R.id.rotate_half)
    FancyButton rotate180;


    /**
     * Path of the source PDF. Only its file name is used here, to build the output file name.
     */
    String filePath;
    /**
     * The already opened source document. RotateTask changes its pages in place and closes it
     * after saving.
     */
    PDDocument document;

    //ROTATE_TYPE_PAGE for single page, ROTATE_TYPE_PDF for all pages
    int type;

    /**
     * Degrees passed to PDPage.setRotation: 90 for the right button, 270 for the left and 180 for
     * the half turn. The value is set, not added, so it replaces any rotation the page already
     * had.
     */
    int rotateAngle = 0;
    /**
     * One-based page number typed by the user. RotateTask subtracts one because PDFBox page
     * indices start at zero, so entering 3 rotates getPage(2).
     */
    int pageToRotate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments type stays ROTATE_TYPE_PAGE, the single-page mode.
        if(getArguments()!=null){
            type = getArguments().getInt("type");
        }
    }

    /**
     * Switches the layout to all-pages mode: it changes the title and hides the page-number input,
     * which startRotating does not read in that mode. It touches bound views, so it must run after
     * ButterKnife.bind.
     */
    public void loadViewAsType(){
        if(type == DrConst.ROTATE_TYPE_PDF){
            title.setText(getActivity().getResources().getString(R.string.rotate_all));
            pageSelection.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pdf_rotate_layout_;
    }

    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);
        loadViewAsType();
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target fragment is cast to HomeFragment, and the generated dispatcher runs
                // its fileChooser behind a runtime permission check.
                HomeFragment f = (HomeFragment)getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);

            }
        });
        rotate180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial ad is requested before every rotation, whichever button is
                // pressed.
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                rotateAngle = 180;
                startRotating();
            }
        });
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                // 270 degrees clockwise is a quarter turn to the left.
                rotateAngle = 270;
                startRotating();
            }
        });
        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                rotateAngle = 90;
                startRotating();
            }
        });
    }

    /**
     * In single-page mode an empty field only shows a toast and no task starts. Otherwise the
     * typed text is parsed and the task starts. The page number is not range-checked here; any
     * exception in the background work ends in the task's failure message.
     */
    public void startRotating(){
        if(type != DrConst.ROTATE_TYPE_PDF) {
            if (choosePageET.getText().toString().isEmpty()) {
                Toast.makeText(getContext(), R.string.empty_fields, Toast.LENGTH_LONG).show();
            } else {
                pageToRotate = Integer.parseInt(choosePageET.getText().toString());
                RotateTask r = new RotateTask();
                r.execute();
            }
        } else {
            RotateTask r = new RotateTask();
            r.execute();
        }
    }


    /**
     * Background rotate-and-save job. failed is written in doInBackground and read in
     * onPostExecute, which AsyncTask runs afterwards on the UI thread.
     */
    public class RotateTask extends AsyncTask<Void,Void,Void>{
        SweetAlertDialog s;
        boolean failed = false;


        @Override
        protected void onPostExecute(Void aVoid) {
            // On failure the progress dialog is handed to Utilities.showFailed, and this bottom
            // dialog is closed either way.
            if (failed) {
                Utilities.showFailed(s, getActivity());
                dismiss();
                return;
            }

            // The progress dialog created in onPreExecute is reused and turned into the success
            // message, so no second dialog appears.
            s.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            s.setTitleText(getActivity().getResources().getString(R.string.success));
            s.setContentText(getActivity().getResources().getString(R.string.split_done));
            dismiss();

        }

        @Override
        protected void onPreExecute() {
                    s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.rotating_ifno),getActivity());

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try{
                File f = new File(filePath);
                // Keeps the text before the first dot. For example, report.v2.pdf gives report,
                // which is saved as report_rotate.pdf in the configured save location.
                String fileNameOnly = f.getName().split("\\.")[0];
                String savedFileName = Utilities.getSaveLocation(getContext()) + "/" + fileNameOnly + "_rotate.pdf";

                // ROTATE_TYPE_PAGE rotates only the chosen page. Any other value rotates every
                // page.
                if(type == DrConst.ROTATE_TYPE_PAGE) {
                    PDPage page = document.getPage(pageToRotate - 1);
                    page.setRotation(rotateAngle);
                }
                else {
                    // All-pages mode gives every page the same absolute angle.
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        PDPage page = document.getPage(i);
                        page.setRotation(rotateAngle);
                    }
                }
                // The document is saved before it is closed. The history entry is written only if
                // both succeed, because an exception jumps straight to the catch.
                document.save(new File(savedFileName));
                document.close();

                // This runs on the background thread, so the database insert stays off the UI
                // thread.
                HistoryItemDao dao = ((AppInstance)getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem = new HistoryItem();
                newItem.setName(f.getName());
                // The date is stored as display text in the default locale: abbreviated month,
                // day, year and 12-hour time.
                newItem.setDate(new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime()));
                // The entry keeps the source file's name but points at the new rotated file.
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("ROTATE_ALL");
                dao.insert(newItem);
            }
            catch (Exception e){
                // Any exception, from PDFBox, the file system or the history insert, only sets the
                // flag that onPostExecute reports.
                failed = true;
            }

            return null;
        }
    }

}
