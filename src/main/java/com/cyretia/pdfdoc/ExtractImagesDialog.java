/*
 * A bottom sheet that saves every image embedded in a PDF as a JPEG file in a folder the user
 * names. The choose button hands off to the host fragment's permission-checked file chooser. The
 * extract button starts an ExtractTask. Its onPreExecute derives a file-name prefix and creates
 * the folder. Its doInBackground runs extract, which feeds each page through ImageGraphicsEngine
 * to write the images, then stores a history record. The engine and extract share state on the
 * dialog: prefix, folderName, the counters, the seen set and task. document must be assigned
 * before extraction, because onPreExecute reads its title.
 */
package com.cyretia.pdfdoc;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.cyretia.pdfdoc.db.HistoryItem;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.tom_roush.pdfbox.contentstream.PDFGraphicsStreamEngine;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import me.shaohui.bottomdialog.BottomDialog;

import mehdi.sakout.fancybuttons.FancyButton;

public class ExtractImagesDialog extends BottomDialog {
    @BindView(R.id.file_choose_btn)
    FancyButton btn;
    @BindView(R.id.pageNumTV)
    TextView pageCountTV;

    @BindView(R.id.close)
    IconTextView closeTV;

    @BindView(R.id.extract_choose)
    View afterChoose;

    @BindView(R.id.extract_btn)
    FancyButton extractBtn;

    @BindView(R.id.save_folder_et)
    EditText saveFolderET;

    @BindView(R.id.save_file_et)
    EditText saveFileEt;

    /**
     * The base of every image file name, set in onPreExecute before any image is written.
     */
    private String prefix;
    private boolean directJPEG;
    /**
     * Numbers images across all pages, so files are named prefix-1, prefix-2 and so on in drawing
     * order.
     */
    private int imageCounter = 1;
    /**
     * Streams of image XObjects already written, kept on the dialog so an image reused on several
     * pages is saved only once.
     */
    private final Set<COSStream> seen = new HashSet<>();
    private String folderName;
    /**
     * The count of JPEG files written so far, shown as progress and stored in the history record.
     */
    public int totalImgs = 0;
    String filePath;
    PDDocument document;
    /**
     * drawImage and extract reach back through this field to publish progress and flag failure, so
     * it must be assigned before execute runs.
     */
    public ExtractTask task;

    @Override
    public int getLayoutRes() {
        return R.layout.extract_img_from_pdf_layout;
    }


    @Override
    public void bindView(View v) {
        ButterKnife.bind(this, v);
        saveFolderET.setFocusable(true);

        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fragment is cast to HomeFragment, and the dispatcher opens the
                // chooser only once storage permissions are held.
                HomeFragment f = (HomeFragment) getTargetFragment();
                HomeFragmentPermissionsDispatcher.fileChooserWithPermissionCheck(f);
            }
        });

        extractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is loaded on every press, before the folder field is checked.
                AdUtils.loadInterstitial(getActivity().getApplicationContext());
                try {
                    // Only the folder field is validated; when it is empty a toast is shown and no
                    // task starts.
                    if (!Utilities.isEmpty(saveFolderET)) {
                        // A fresh task is built per press because an AsyncTask instance can
                        // execute only once.
                        task = new ExtractTask();
                        task.execute();
                    } else {
                        Toast.makeText(getContext(), R.string.empty_fields, Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {

                }

            }
        });

    }


    /**
     * onPreExecute runs on the UI thread and sets prefix and folderName, which doInBackground then
     * relies on. onPostExecute reports success, or failure when extract failed, and closes the
     * sheet.
     */
    public class ExtractTask extends AsyncTask<Void, Void, Void> {
        SweetAlertDialog s;
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            //show loading
            s = Utilities.showProgressDialog(getActivity().getResources()
                    .getString(R.string.extracting_info), getActivity());

            prefix = document.getDocumentInformation().getTitle();

            // Documents without a title fall back to IMG, giving IMG-1.jpg, IMG-2.jpg and so on.
            if (prefix == null) {
                prefix = "IMG";
            }
            // Replacing separators and NUL keeps a title from adding path segments; a title of a/b
            // becomes a_b, so files are a_b-1.jpg and so on.
            prefix = prefix.replace('/', '_').replace('\\', '_').replace('\0', '_');

            folderName = saveFolderET.getText().toString().trim();
            // The folder is created before the background work starts, under the same path
            // drawImage later writes into.
            FileUtils.createOrExistsDir(Utilities.getSaveLocation(getContext()) + "/" + folderName);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // extract catches its own failures and closes the document in every case.
                extract(document, "");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // This runs on the UI thread once for each publishProgress issued from update.
            s.setContentText(totalImgs + " Extracted");
        }

        /**
         * This runs once extract returns. Failures are already told inside extract and marked in
         * failed.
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

        /**
         * Exposes the protected publishProgress to the engine; it is called on the background
         * thread once per written image.
         */
        void update() {
            publishProgress();
        }
    }

    /**
     * An IOException on forbidden extraction, or any other exception, lands in the catch. That
     * shows the "no images" toast, deletes the output folder and marks the task failed. The
     * document is always closed in finally.
     */
    private void extract(PDDocument pdfFile, String password) throws IOException {
        try {
            AccessPermission ap = pdfFile.getCurrentAccessPermission();
            if (!ap.canExtractContent()) {
                throw new IOException("You do not have permission to extract images");
            }

            // Pages are processed in order with a new engine per page; seen and imageCounter live
            // on the dialog, so duplicate checks and numbering span pages.
            for (int i = 0; i < pdfFile.getNumberOfPages(); i++) {
                PDPage page = pdfFile.getPage(i);
                ImageGraphicsEngine extractor = new ImageGraphicsEngine(page);
                extractor.run();
            }

            // Defining DB operations
            HistoryItemDao dao =
                    ((AppInstance) getActivity().getApplicationContext())
                            .getDaoSession().getHistoryItemDao();

            // Define a new item
            HistoryItem newItem = new HistoryItem();
            newItem.setName(folderName);

            // Month abbreviation, day, year, then 12-hour time with an AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("LLL dd, yyyy 'at' hh:mm a");
            Calendar calendar = Calendar.getInstance();
            String date = dateFormat.format(calendar.getTime());

            newItem.setDate(date);
            newItem.setLocation(Environment.getExternalStorageDirectory() + "/PDFDoctor/" + folderName);
            // totalImgs is read here after every page has been processed, so it holds the final
            // file count.
            newItem.setNo_of_files(totalImgs);
            newItem.setType("IMG4PDF");

            //insert History Item
            dao.insert(newItem);
        } catch (Exception e) {
            // extract runs on the task's background thread; a toast needs the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.no_images, Toast.LENGTH_LONG)
                            .show();
                }
            });
            // Removes any images already written, so a failed run leaves no partial folder behind.
            FileUtils.deleteDir(Utilities.getSaveLocation(getContext()) + "/" + folderName);
            // onPostExecute reads this flag on the UI thread after doInBackground returns.
            task.failed = true;
        } finally {
            if (pdfFile != null) {
                pdfFile.close();
            }
        }
    }


    /**
     * Walks a page's content stream; only drawImage produces output, and the path and shading
     * callbacks are left empty because only images are collected.
     */
    private class ImageGraphicsEngine extends PDFGraphicsStreamEngine {
        protected ImageGraphicsEngine(PDPage page) throws IOException {
            super(page);
        }

        public void run() throws IOException {
            processPage(getPage());
        }


        @Override
        public void drawImage(PDImage pdImage) throws IOException {
            // Only XObject images carry a stream to deduplicate on; other PDImage kinds are
            // written each time they are drawn.
            if (pdImage instanceof PDImageXObject) {
                PDImageXObject xobject = (PDImageXObject) pdImage;
                if (seen.contains(xobject.getCOSStream())) {
                    // skip duplicate image
                    return;
                }
                seen.add(xobject.getCOSStream());
            }
            // For prefix Report and counter 3 this gives Report-3.jpg; the counter advances before
            // the write, so a failed write still uses up its number.
            String name = prefix + "-" + imageCounter;
            imageCounter++;
            File dir = new File(Utilities.getSaveLocation(getContext()) + "/" + folderName);
            File file = new File(dir, name + ".jpg");
            // Rejects any name whose canonical file would not sit directly in the output folder;
            // the IOException reaches extract's catch and fails the whole task.
            if (!file.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile())) {
                throw new IOException("Invalid image name: " + name);
            }
            FileOutputStream fOut = new FileOutputStream(file);
            // Every image is re-encoded as JPEG at quality 100, whatever its format inside the
            // PDF.
            pdImage.getImage().compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            totalImgs += 1;
            // Progress is published only after the file is closed and counted.
            task.update();
        }

        @Override
        public void appendRectangle(PointF p0, PointF p1, PointF p2,
                                    PointF p3) throws IOException {

        }

        @Override
        public void clip(Path.FillType windingRule) throws IOException {

        }

        @Override
        public void moveTo(float x, float y) throws IOException {

        }

        @Override
        public void lineTo(float x, float y) throws IOException {

        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3,
                            float y3) throws IOException {

        }

        @Override
        public PointF getCurrentPoint() throws IOException {
            return null;
        }

        @Override
        public void closePath() throws IOException {

        }

        @Override
        public void endPath() throws IOException {

        }

        @Override
        public void strokePath() throws IOException {

        }

        @Override
        public void fillPath(Path.FillType windingRule) throws IOException {

        }

        @Override
        public void fillAndStrokePath(Path.FillType windingRule) throws IOException {

        }

        @Override
        public void shadingFill(COSName shadingName) throws IOException {

        }


    }


}
