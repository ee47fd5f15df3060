/*
 * Bottom sheet that turns a chosen PDF into a plain-text file. Its file button asks the target
 * HomeFragment to open a file chooser behind a permission check. Code outside this class fills
 * document, filePath, the page count text and the after-choose section once a file is picked. The
 * convert button runs TXTTask, which shows a progress dialog, extracts the text off the UI thread,
 * saves it, records a history entry and then reports the result in the same dialog.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class PDFToTXTDialog extends BottomDialog {

    @Override
    public int getLayoutRes() {
        return R.layout.pdf_pdf_to_txt_layout;
    }


    /**
     * Path of the chosen PDF; the part of its name before the first dot becomes the output file
     * name.
     */
    String filePath;
    @BindView(R.id.file_choose_btn)
    FancyButton btn;

    @BindView(R.id.pageNumTV)
    TextView pageCountTV;

    @BindView(R.id.close)
    IconTextView closeTV;
    @BindView(R.id.convert_choose)
    View afterChoose;
    @BindView(R.id.convert_btn)
    FancyButton convertBtn;
    /**
     * Open PDF set from outside this class; TXTTask reads it and closes it after the text has been
     * written.
     */
    PDDocument document;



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
                HomeFragment f = (HomeFragment) getTargetFragment();
                // The fragment handles the permission check and the chooser through its
                // dispatcher, not this sheet.
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);
            }
        });

        convertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                try{
                    new TXTTask().execute();
                }catch (Exception ex){

                }

            }
        });
    }

    /**
     * Progress dialog is shown on the UI thread before the work. onPostExecute turns that same
     * dialog into a success or failure message and closes this bottom sheet.
     */
    public class TXTTask extends AsyncTask<Void, Void, Void> {

        SweetAlertDialog s;
        /**
         * Set by doInBackground on any exception and read back on the UI thread in onPostExecute
         * to choose the message.
         */
        boolean failed = false;

        @Override
        protected void onPostExecute(Void aVoid) {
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
            s= Utilities.showProgressDialog(getActivity().getResources().getString(R.string.converting_info),getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                PDFTextStripper pdfStripper = new PDFTextStripper();
                // getText with default settings returns the text of every page as one string.
                String extractedText = pdfStripper.getText(document);

                File f = new File(filePath);
                // Only the part before the first dot is kept: report.final.pdf gives report, so
                // the output is report.txt.
                String fileNameOnly = f.getName().split("\\.")[0];

                // The text file goes to the app's save location, and FileWriter overwrites any
                // file of the same name there.
                String savedFileName = Utilities.getSaveLocation(getContext()) + "/" + fileNameOnly+".txt";
                PrintWriter pw = new PrintWriter(new FileWriter(new File(savedFileName)));
                pw.write(extractedText);

                pw.close();
                document.close();

                // The history row stores the output name, a timestamp with abbreviated month, day,
                // year and 12-hour time with AM/PM, the saved path, a count of one file and the
                // PDF2TXT type tag.
                HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem = new HistoryItem();
                newItem.setName(fileNameOnly+".txt");
                newItem.setDate(new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime()));
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("PDF2TXT");

                dao.insert(newItem);
            }catch(Exception ex){
                failed = true;
            }
            return null;
        }
    }



}
