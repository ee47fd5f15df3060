/*
 * Builds one PDF from a list of chosen images, one A4 page per image. The host passes the image
 * list through setAdapter after bindView has bound the views, and the user can reorder rows in the
 * drag list, type a name and tap convert. ConvertTask then creates the shared document field on a
 * background thread, calls addImage for each list index in order, saves the result under
 * Utilities.getSaveLocation and inserts a history row. A SweetAlertDialog made before the work
 * starts shows the progress and then the success or failure.
 */
package com.cyretia.pdfdoc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class ImagesToPDFDialog extends BottomDialog {


    @BindView(R.id.file_choose_btn)
    FancyButton btn;

    @BindView(R.id.close)
    IconTextView closeTV;

    @BindView(R.id.convert_choose)
    View afterChoose;
    @BindView(R.id.convert_btn)
    FancyButton convertBtn;

    @BindView(R.id.filesRecyclerView)
    DragListView mDragListView;
    @BindView(R.id.nameET)
    EditText nameEt;

    @BindView(R.id.maxFileInfoTV)
    IconTextView limitedFilesView;
    /**
     * Image entries in page order, read by index in ConvertTask. It is null until setAdapter runs,
     * and it then refers to the caller's own list.
     */
    public ArrayList<Pair<Long, ImageItem>> items;
    LinearLayoutManager layoutManager;

    DragImageItemAdapter adapter;
    String fileName;
    /**
     * Set by ConvertTask.doInBackground before the first addImage call, and addImage appends pages
     * to whatever document this holds.
     */
    PDDocument document;

    @Override
    public int getLayoutRes() {
        return R.layout.images_to_pdf_layout;
    }

    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);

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
                // Needs a HomeFragment as this dialog's target fragment, because the cast throws
                // for any other fragment type.
                HomeFragment f = (HomeFragment) getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);

            }
        });

        convertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                fileName = nameEt.getText().toString().trim();
                // Everything from the first dot on is dropped before ".pdf" is added, so
                // "report.v2" becomes "report.pdf". Input such as ".pdf" splits to an empty first
                // part, so it gets the empty-field toast instead.
                if (fileName.contains(".")) {
                    fileName = fileName.split("\\.")[0];
                }

                try {
                    if (!fileName.isEmpty()) {
                        fileName += ".pdf";
                        new ConvertTask().execute();


                    } else Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();

                } catch (Exception ex) {
                }
            }
        });


    }

    /**
     * Uses the bound drag list, so bindView must have run first. Each call makes a new layout
     * manager and a new adapter over the given list.
     */
    public void setAdapter(final ArrayList<Pair<Long, ImageItem>> itemArrayList) {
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
        items = itemArrayList;
        adapter = new DragImageItemAdapter(items, R.layout.merge_item, R.id.dragBtn, false, getContext());
        adapter.setHasStableIds(true);
        adapter.setItemList(items);
        mDragListView.setAdapter(adapter, true);
        mDragListView.setCustomDragItem(null);
    }

    /**
     * Decodes the file shrunk by a power of two, keeping both sides at least requiredWidth by
     * requiredHeight. Returns null if the file is not found.
     */
    public Bitmap loadBitmap(String picturePath, int requiredHeight, int requiredWidth) {
        Bitmap bitmap = null;
        try {

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight without decoding pixels, which is
            // why the file is opened twice.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(picturePath);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles while one more halving keeps both sides at or above the target. For a
            // 4000x3000 file and 600x600, 2000x1500 and 1000x750 pass but 500 wide would not, so
            // scale ends at 4 and the bitmap decodes at about 1000x750.
            while (o.outWidth / scale / 2 >= requiredWidth && o.outHeight / scale / 2 >= requiredHeight)
                scale *= 2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = new FileInputStream(picturePath);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();

        } catch (IOException e) {
        }
        return bitmap;
    }

    public void addImage(int index) {
        // Any exception in this method is caught and dropped, so ConvertTask still counts the
        // image and goes on to the next one.
        try {
            PDImageXObject ximage = JPEGFactory.createFromImage(document, loadBitmap(items.get(index).second.path,600,600));
            PDRectangle a4 = PDRectangle.A4;
            int imageWidth = ximage.getWidth();
            int imageHeight = ximage.getHeight();
            float a4Width = a4.getWidth();
            float a4Height = a4.getHeight();

            // The smaller ratio fits the whole image inside the page without distortion. A
            // 1000x750 image on A4 (about 595 by 842 points) gives a ratio near 0.595, so it is
            // drawn at about 595 by 446 with x at 0 and y at about 198, centred vertically.
            float ratio = Math.min(a4Width / imageWidth, a4Height / imageHeight);
            float finalWidth = imageWidth * ratio;
            float finalHeight = imageHeight * ratio;

            float x = (a4Width - finalWidth) / 2;
            float y = (a4Height - finalHeight) / 2;
            PDPage page = new PDPage(a4);

            document.addPage(page);
            // true appends to the page content, and false leaves the stream uncompressed.
            PDPageContentStream contentStream = new PDPageContentStream(document, page, true, false);
            contentStream.drawImage(ximage, x, y, finalWidth, finalHeight);
            contentStream.close();

        }catch (Exception e){

        }
    }


    /**
     * s is the progress dialog created in onPreExecute, and failed is set only by the catch in
     * doInBackground. imgCount counts the list entries already passed to addImage, for the
     * progress text.
     */
    public class ConvertTask extends AsyncTask<Void, Void, Void> {
        SweetAlertDialog s;
        boolean failed = false;
        int imgCount = 0;

        @Override
        protected void onPostExecute(Void aVoid) {
            // Either way the bottom dialog closes. On failure the progress dialog shows the
            // failure, and otherwise it turns into a success alert.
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
            s = Utilities.showProgressDialog(getActivity().getResources().getString(R.string.converting_info),getActivity());
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            s.setContentText(imgCount + "/" + items.size() + " images added");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                document = new PDDocument();
                for (int i=0;i<items.size();i++) {
                    addImage(i);
                    // Incremented before publishProgress, so the progress text runs from 1/N up to
                    // N/N.
                    imgCount++;
                    publishProgress();
                }

                String savedFileName = Utilities.getSaveLocation(getContext())+"/"+fileName;
                File f=new File(savedFileName);
                document.save(f);
                document.close();

                // Reached only after the save succeeded. Any exception up to the insert sets
                // failed, and the task then reports failure.
                HistoryItemDao dao = ((AppInstance) getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                HistoryItem newItem=new HistoryItem();
                newItem.setName(f.getName());
                // Month abbreviation, day and year, then 12-hour time with an AM/PM marker.
                String date = new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a").format(Calendar.getInstance().getTime());
                newItem.setDate(date);
                newItem.setLocation(savedFileName);
                newItem.setNo_of_files(1);
                newItem.setType("IMG2PDF");
                dao.insert(newItem);

            }catch (Exception e){
                failed = true;
            }

            return null;
        }
    }

}
