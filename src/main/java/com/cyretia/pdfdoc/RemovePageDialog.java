/*
 * Bottom sheet that deletes pages from a chosen PDF and saves the result as a new file. When
 * Utilities.isPaid is true, the user enters a page range that RangeParser expands into a list;
 * otherwise the user enters a single digits-only page. The file button asks the target
 * HomeFragment to open a chooser, and code outside this class fills document and filePath once a
 * file is picked. RemovePageTask removes the pages off the UI thread, saves name_new.pdf, closes
 * the document and adds a PAGEREMOVE history entry.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.text.InputType;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class RemovePageDialog extends BottomDialog {

    /**
     * One-based page numbers to remove, filled by parsePages in descending order.
     */
    public ArrayList<Integer> indexList = new ArrayList<>();
    @Override
    public int getLayoutRes() {
        return R.layout.pdf_page_remove_layout;
    }



    @BindView(R.id.file_choose_btn)
    FancyButton btn;

    @BindView(R.id.pageNumTV)
    TextView pageCountTV;
    @BindView(R.id.close)
    IconTextView closeTV;

    String filePath;
    @BindView(R.id.remove_choose)
    View afterChoose;
    @BindView(R.id.removepageet)
    EditText pageET;
    @BindView(R.id.remove_btn)
    FancyButton removeBtn;

    /**
     * Single one-based page for the unpaid path, checked against the page count in the click
     * handler before the task starts.
     */
    int pageNum;

    @BindView(R.id.premium_info_remove)

    TextView premiumVerInfo;
    @BindView(R.id.title)
    TextView title;


    PDDocument document;

    /**
     * Paid users get the range title and info text and keep the layout's input type; others are
     * limited to digits.
     */
    void managePaid(){
        if(Utilities.isPaid()){
            title.setText(R.string.remove_pages);
            premiumVerInfo.setText(R.string.page_separating_info);
        }else{
            pageET.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }


    String multiPageNum;
    /**
     * Runs in doInBackground on the paid path. It returns false and leaves indexList as it was
     * when RangeParser.isValidIntRangeInput rejects multiPageNum. Otherwise it replaces the list
     * with the full expansion, sorted from high to low.
     */
    public boolean parsePages(){
        boolean ret = false;
        if (RangeParser.isValidIntRangeInput(multiPageNum)) {
            indexList = RangeParser.getFullRange(multiPageNum);
            Collections.sort(indexList, Collections.reverseOrder());
            ret=true;
        }
        return ret;
    }

    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);

        // managePaid touches title, premiumVerInfo and pageET, so it must come after the bind
        // call.
        managePaid();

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
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);
            }
        });

        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                try{
                if (Utilities.isEmpty(pageET)) {
                    Toast.makeText(getContext(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                } else {
                    if (Utilities.isPaid()) {
                        multiPageNum = pageET.getText().toString().trim();
                        new RemovePageTask().execute();
                    } else {
                        // Digits-only input still fails parseInt when it exceeds the int range,
                        // for example ten nines; that lands in the NumberFormatException catch and
                        // shows the invalid-page toast.
                        pageNum = Integer.parseInt(pageET.getText().toString());
                        // Valid pages run from 1 to the page count; 0 or a number above the count
                        // shows a toast, and no task starts.
                        if (pageNum > 0 && pageNum <= document.getNumberOfPages()) {
                            new RemovePageTask().execute();
                        } else {
                            Toast.makeText(getContext(), R.string.invalid_page_number, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                }catch(NumberFormatException ex){
                    Toast.makeText(getContext(), R.string.invalid_page_number, Toast.LENGTH_LONG).show();
                }catch (Exception ex){

                }

            }
        });
    }

    public class RemovePageTask extends AsyncTask<Void, Void, Void> {

        SweetAlertDialog s;
        boolean failed = false;

        /**
         * Turns the progress dialog from onPreExecute into a success or failure message and closes
         * this sheet.
         */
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
            s= Utilities.showProgressDialog(getActivity().getResources().getString(R.string.removing_info),getActivity());

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (Utilities.isPaid()) {
                    if (parsePages()) {
                        // pages are removed from the highest number down so earlier indices stay valid
                        for(int index : indexList){
                            // Numbers above the current page count are skipped rather than
                            // failing. For 2 and 5 on a four-page file, the sorted list is 5, 2:
                            // page 5 is skipped and removePage(1) drops page 2.
                            if (index <= document.getNumberOfPages()) {
                                document.removePage(index - 1);
                            }
                        }
                    } else {
                        // A toast needs the UI thread; nothing is saved.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), R.string.invalid_page_number, Toast.LENGTH_LONG).show();
                            }
                        });
                        // failed makes onPostExecute show the failure dialog and dismiss the sheet
                        // as well.
                        failed = true;
                        return null;
                    }
                } else {
                    // Unpaid path: pageNum was range-checked before the task, and minus one
                    // converts it to the zero-based index removePage takes.
                    document.removePage(pageNum - 1);
                }

                // The output name keeps the source name up to its first dot and adds _new.pdf, so
                // report.pdf becomes report_new.pdf in the save location.
                String savedFileName = Utilities.getSaveLocation(getContext()) + "/" + new File(filePath).getName().split("\\.")[0]+"_new.pdf";
                document.save(savedFileName);
                document.close();

                HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem = new HistoryItem();
                newItem.setName(new File(filePath).getName().split("\\.")[0] + "_new.pdf");
                newItem.setDate(new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime()));
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("PAGEREMOVE");

                dao.insert(newItem);
            }catch (Exception ex){
                failed = true;
            }
            return null;
        }

    }

}
