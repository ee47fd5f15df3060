/*
 * A bottom-sheet dialog that copies an inclusive page range from an already loaded PDF into a new
 * file. filePath and document are not assigned here and must be set before the split button is
 * used. The file button defers to the target HomeFragment's permission-checked file chooser. The
 * split button checks the two page fields against the document's page count and then starts a
 * SplitTask. That task reads the same fields again, builds the new document off the UI thread,
 * closes the source, records a history entry and turns its progress dialog into a success or
 * failure message.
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
import com.tom_roush.pdfbox.multipdf.Splitter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class SplitDialog extends BottomDialog{
    @BindView(R.id.file_choose_btn)
    FancyButton btn;
    @BindView(R.id.split_btn)
    FancyButton splitPDFbtn;
    @BindView(R.id.pageNumTV)
    TextView pageCountTV;
    @BindView(R.id.split1tv)
    EditText split1ET;
    @BindView(R.id.split2tv)
    EditText split2ET;
    @BindView(R.id.close)
    IconTextView closeTV;
    @BindView(R.id.split_choose)
    View afterChoose;

    HomeFragment fragment;
    /**
     * Path of the source PDF. Only its name is used, to build the output file name.
     */
    String filePath;
    /**
     * Already opened source document. SplitTask closes it after a successful save.
     */
    PDDocument document;



    @Override
    public int getLayoutRes() {
        return R.layout.pdf_split_layout;
    }

    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFragment f = (HomeFragment)getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);

            }
        });
        splitPDFbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                // Any exception here, such as non-numeric text rejected by parseInt, is swallowed,
                // so the click then does nothing.
                try {
                    // Both fields must be filled. Utilities.isEmpty decides what counts as empty.
                    if(Utilities.isEmpty(split1ET) || Utilities.isEmpty(split2ET)){
                        Toast.makeText(getContext(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                    }
                    else {
                        int page1 = Integer.parseInt(split1ET.getText().toString());
                        int page2 = Integer.parseInt(split2ET.getText().toString());
                        int totalPages = document.getNumberOfPages();

                        // The range must satisfy 1 <= first <= last <= page count. For a 10-page
                        // file, 3 and 7 pass, while 0 and 5, 7 and 3, or 3 and 11 are rejected
                        // with a toast. Equal values select a single page.
                        boolean page1OK = (page1 > 0 && page1 <= totalPages);
                        boolean page2OK = (page2 >= page1 && page2 <= totalPages);

                        if (page1OK && page2OK) {
                            SplitTask r = new SplitTask();
                            r.execute();
                        } else {
                            Toast.makeText(getContext(), R.string.invalid_page_range, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch(Exception e){}
            }
        });
    }

    /**
     * Splits off the UI thread. The progress dialog becomes the success or failure message when
     * the task finishes.
     */
    public class SplitTask extends AsyncTask<Void,Void,Void>{
        /**
         * Inclusive one-based bounds. They are read from the fields in onPreExecute, on the UI
         * thread, so the background thread never touches the views.
         */
        int pageMin,pageMax;
        SweetAlertDialog s;
        boolean failed = false;

        @Override
        protected void onPostExecute(Void aVoid) {
            // On failure the progress dialog is handed to Utilities.showFailed, and this dialog
            // closes either way.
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

            // Parsed again here rather than passed in. The click handler has already checked these
            // same texts.
            pageMin = Integer.parseInt(split1ET.getText().toString());
            pageMax = Integer.parseInt(split2ET.getText().toString());
            s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.splitting_info),getActivity());

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A new, empty document that receives the extracted pages.
                PDDocument savePDF = new PDDocument();
                Splitter splitter = new Splitter();
                splitter.setStartPage(pageMin);
                splitter.setEndPage(pageMax);
                // With its default split length, Splitter returns one single-page document per
                // page in the range, so pages 3 to 7 give five documents. Page 0 of each is copied
                // into savePDF in order.
                List<PDDocument> allPages = splitter.split(document);
                for(PDDocument p : allPages) {
                    savePDF.addPage(p.getPage(0));
                }
                File f = new File(filePath);
                String fileNameOnly = f.getName().split("\\.")[0];
                // Keeps the text before the first dot, so report.v2.pdf becomes report_split.pdf
                // in the configured save location.
                String savedFileName = Utilities.getSaveLocation(getContext()) + "/" + fileNameOnly + "_split.pdf";
                savePDF.save(new File(savedFileName));
                // savePDF is saved before the per-page documents are closed, because its pages
                // come from them.
                savePDF.close();
                for (PDDocument p : allPages) {
                    p.close();
                }
                // The source document is closed too, so another split needs a freshly loaded
                // document.
                document.close();

                HistoryItemDao dao = ((AppInstance)getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem = new HistoryItem();
                // The history name here is the output file's name, for example report_split.pdf,
                // and the location is its full path.
                newItem.setName(new File(savedFileName).getName());
                newItem.setDate(new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime()));
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("SPLITPDF");
                dao.insert(newItem);

            }
            catch (Exception e){
                // Any exception, from splitting, saving or the history insert, only sets the flag
                // that onPostExecute reports.
                failed = true;
            }
            return null;
        }
    }

}
