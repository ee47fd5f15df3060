/*
 * Merges the chosen PDF documents, in list order, into one new PDF. The host adds documents
 * through setAdapter, which may be called repeatedly and appends to the shared items list. The
 * user reorders them in the drag list, names the output and taps merge. MergeTask appends each
 * entry's already-loaded document into a new PDDocument in the background, saves it under
 * Utilities.getSaveLocation, writes a history row, and reports progress and the result in a
 * SweetAlertDialog.
 */
package com.cyretia.pdfdoc;

import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.iconify.widget.IconTextView;
import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class MergeDialog extends BottomDialog {


    @BindView(R.id.file_choose_btn)
    FancyButton btn;

    @BindView(R.id.close)
    IconTextView closeTV;

    @BindView(R.id.merge_choose)
    View afterChoose;
    @BindView(R.id.merge_btn)
    FancyButton merge_btn;

    @BindView(R.id.filesRecyclerView)
    DragListView mDragListView;
    @BindView(R.id.nameET)
    EditText nameEt;
    @BindView(R.id.maxFileInfoTV)

    View limitedFilesView;

    /**
     * Starts empty and is only ever appended to, so setAdapter treats an empty list as its first
     * call.
     */
    public ArrayList<Pair<Long, PDFItem>> items = new ArrayList<>();
    LinearLayoutManager layoutManager;

    DragPDFItemAdapter adapter;
    String fileName;

    @Override
    public int getLayoutRes() {
        return R.layout.pdf_merge_layout;
    }

    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);

        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        mDragListView.setLayoutManager(layoutManager);
        mDragListView.setCanDragHorizontally(false);
        if (Utilities.isPaid()){
            limitedFilesView.setVisibility(View.GONE);
        }
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fragment must be a HomeFragment, or the cast throws.
                HomeFragment f = (HomeFragment) getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);

            }
        });

        merge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                fileName = nameEt.getText().toString().trim();
                // Text from the first dot on is cut before ".pdf" is added, so "a.b" is saved as
                // "a.pdf".
                if (fileName.contains(".")) {
                    fileName = fileName.split("\\.")[0];
                }

                try {
                    if (!fileName.isEmpty()) {
                        fileName += ".pdf";
                        new MergeTask().execute();


                    } else Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();

                } catch (Exception ex) {
                }
            }
        });


    }

    /**
     * Uses the bound drag list, so bindView must have run. While items is empty, each call builds
     * a new adapter over it, even when the passed list is empty. Later calls append and refresh
     * the existing adapter.
     */
    public void setAdapter(final ArrayList<Pair<Long, PDFItem>> pdfItems) {
        if (items.isEmpty()) {
            items.addAll(pdfItems);
            adapter = new DragPDFItemAdapter(items, R.layout.merge_item, R.id.dragBtn, false);
            adapter.setHasStableIds(true);
            adapter.setItemList(items);
            mDragListView.setAdapter(adapter, true);
            mDragListView.setCustomDragItem(null);
        } else {
            items.addAll(pdfItems);
            adapter.notifyDataSetChanged();
        }

    }


    public class MergeTask extends AsyncTask<Void, Void, Void> {
        SweetAlertDialog s;
        boolean failed = false;
        /**
         * mergedPdfs counts the documents appended so far, and onProgressUpdate compares it with
         * items.size().
         */
        int mergedPdfs = 0;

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
            s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.merging_info), getActivity());

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // After the last append the count equals the list size, and the save that follows is
            // the slow step, so the text switches to the saving message instead of a count.
            if (items.size() == mergedPdfs) {
                s.setContentText("Saving... This may take time, please wait");
            } else s.setContentText(mergedPdfs + " Merged");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                PDDocument savePDF = new PDDocument();
                PDFMergerUtility merger = new PDFMergerUtility();
                for (Pair<Long, PDFItem> item : items) {
                    // Each entry's doc must already be an open PDDocument, and its pages are
                    // appended to savePDF in list order.
                    merger.appendDocument(savePDF, item.second.doc);
                    mergedPdfs++;
                    publishProgress();
                }
                // With an empty list get(0) throws, and the catch marks the task failed, so
                // nothing is saved.
                File f = new File(items.get(0).second.path);
                String s = f.getName().split("\\.")[0];
                String savedFileName = Utilities.getSaveLocation(getContext())+"/"+fileName;
                File saveFile=new File(savedFileName);
                savePDF.save(saveFile);
                savePDF.close();

                // Reached only when every append and the save succeeded.
                HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem=new HistoryItem();
                newItem.setName(saveFile.getName());
                String date = new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime());
                newItem.setDate(date);
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("MERGEPDF");
                dao.insert(newItem);

            }catch (Exception e){
                failed = true;
            }

            return null;
        }
    }
}
