/*
 * Runs the app's home screen: a two-column grid of PDF tools that opens each tool's dialog, picks
 * files, loads them and hands the results back to that dialog. A tap records the tool's dialog tag
 * in currTask and its file limit in maxFiles. fileChooser, once storage permissions are granted,
 * opens a photo or PDF picker. onActivityResult fills files and selectedFiles and calls
 * receiveIntentData, which either fills the images dialog directly or runs PDFLoader off the main
 * thread. PDFLoader's onPostExecute then calls operatePDF, which writes the loaded documents and
 * paths into whichever dialog currTask names.
 */
package com.cyretia.pdfdoc;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import devlight.io.library.ntb.NavigationTabBar;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

/**
 * The annotation makes PermissionsDispatcher generate HomeFragmentPermissionsDispatcher, which
 * wraps fileChooser in the storage-permission request and routes results to the denied,
 * never-ask-again and rationale methods below.
 */
@RuntimePermissions
public class HomeFragment extends Fragment {
    @BindView(R.id.menu_view)
    RecyclerView recyclerView;
    GridAdapter gridAdapter;
    GridLayoutManager gm;

    SplitDialog splitDialog;
    MergeDialog mergeDialog;
    ImagesToPDFDialog imagesToPDFDialog;
    PDFToTXTDialog pdfToTXTDialog;
    RemovePageDialog removePageDialog;
    ExtractImagesDialog extractImagesDialog;
    MoreDialog moreDialog;

    /**
     * Holds the tag of the dialog last opened, such as "SPLITPDF" or "MERGEPDF". fileChooser,
     * receiveIntentData and operatePDF all branch on it, so it must be set before any picker
     * result arrives.
     */
    String currTask;

    ArrayList<NavigationTabBar.Model> models = new ArrayList<NavigationTabBar.Model>();
    ArrayList<GridMenuItem> menuItems = new ArrayList<GridMenuItem>();
    /**
     * Maximum number of files the current task may pick. Only the photo picker uses it directly,
     * through setMaxCount.
     */
    int maxFiles = 1;
    /**
     * Paths chosen in the latest pick. For merge and for multi-file picks, PDFLoader loads only
     * these, and operatePDF then appends them to files.
     */
    ArrayList<String> selectedFiles = new ArrayList<>();

    /**
     * Paths the current task works on; operatePDF reads the first entry for single-file tasks. For
     * merge it keeps the running total that fileChooser subtracts from the free limit.
     */
    ArrayList<String> files = new ArrayList<>();
    private static final int CHOOSER_SINGLE_FILE = 900;
    private static final int CHOOSER_MULTI_FILE = 901;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        // Clearing first keeps menuItems from doubling when the view is recreated, because the
        // list is a field that outlives the view.
        menuItems.clear();
        menuMaker();
        gm = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        gridAdapter = new GridAdapter();
        recyclerView.setLayoutManager(gm);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setAdapter(gridAdapter);

        return v;
    }


    /**
     * Builds the eight grid entries by pairing each icon with the title at the same index; the
     * click switch in GridAdapter relies on this order.
     */
    public void menuMaker() {
        FontAwesomeIcons[] awesomeIcons = {
                FontAwesomeIcons.fa_clone,
                FontAwesomeIcons.fa_columns,
                FontAwesomeIcons.fa_file_pdf_o,
                FontAwesomeIcons.fa_scissors,
                FontAwesomeIcons.fa_picture_o,
                FontAwesomeIcons.fa_file_text_o,
                FontAwesomeIcons.fa_ellipsis_h,
                FontAwesomeIcons.fa_ban
        };
        // The menu_list array needs at least eight titles, because every index up to length - 1 is
        // read and index 7 may be written.
        String[] menuTitles = getActivity().getResources().getStringArray(R.array.menu_list);
        int length = awesomeIcons.length;

        // In the paid build the last cell changes from the upgrade entry to a rate-us entry, and
        // cell 3 gets the remove-pages title.
        if (Utilities.isPaid()) {
            awesomeIcons[length - 1] = FontAwesomeIcons.fa_thumbs_up;
            menuTitles[length - 1] = getActivity().getResources().getString(R.string.rate_us);
            menuTitles[3]= getActivity().getResources().getString(R.string.remove_pages);
        }

        for (int i = 0; i < length; i++) {
            GridMenuItem g = new GridMenuItem();
            g.icon = Utilities.getIcon(awesomeIcons[i], getActivity().getApplicationContext());
            g.name = menuTitles[i];
            g.pos = i;
            menuItems.add(g);
        }
    }

    /**
     * Every tool opener follows one pattern: show the dialog with a tag, copy that tag into
     * currTask, link the dialog to this fragment, set the file limit and pass both to Utilities.
     */
    public void splitPDF() {
        splitDialog = new SplitDialog();
        // The tag is set before show, so getTag on the next line returns it.
        splitDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("SPLITPDF")
                .show(getFragmentManager());
        currTask = splitDialog.getTag();
        splitDialog.setTargetFragment(this, 0);
        maxFiles = 1;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());
    }

    public void mergePDF() {
        mergeDialog = new MergeDialog();
        mergeDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("MERGEPDF")
                .show(getFragmentManager());
        currTask = mergeDialog.getTag();
        mergeDialog.setTargetFragment(this, 0);
        // A paid build allows up to 100 files for merge and a free build 5. fileChooser enforces
        // the free limit itself, counting files already added.
        maxFiles = Utilities.isPaid() ? 100 : 5;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());
    }

    public void extractImages() {
        extractImagesDialog = new ExtractImagesDialog();
        extractImagesDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("IMG4PDF")
                .show(getFragmentManager());
        currTask = extractImagesDialog.getTag();
        extractImagesDialog.setTargetFragment(this, 0);
        maxFiles = 1;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());

    }

    public void removePage() {
        removePageDialog = new RemovePageDialog();
        removePageDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("PAGEREMOVE")
                .show(getFragmentManager());
        removePageDialog.setTargetFragment(this, 0);
        currTask = removePageDialog.getTag();
        maxFiles = 1;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());
    }

    public void convertImages() {
        imagesToPDFDialog = new ImagesToPDFDialog();
        imagesToPDFDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("IMG2PDF")
                .show(getFragmentManager());
        currTask = imagesToPDFDialog.getTag();
        imagesToPDFDialog.setTargetFragment(this, 0);
        // Up to 500 images in the paid build and 5 in the free one; this value becomes the photo
        // picker's setMaxCount.
        maxFiles = Utilities.isPaid() ? 500 : 5;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());
    }

    public void convertToTXT() {
        pdfToTXTDialog = new PDFToTXTDialog();
        pdfToTXTDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("PDF2TXT")
                .show(getFragmentManager());
        pdfToTXTDialog.setTargetFragment(this, 0);
        currTask = pdfToTXTDialog.getTag();
        maxFiles = 1;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());

    }

    public void viewMore() {
        moreDialog = new MoreDialog();
        moreDialog.setDimAmount(0.5f).setCancelOutside(false).setTag("MORE")
                .show(getFragmentManager());
        moreDialog.setTargetFragment(this, 0);
        currTask = moreDialog.getTag();
        maxFiles = 1;
        Utilities.currentTaskMaxFileUpdate(currTask, maxFiles, getContext());
    }

    /**
     * Opens the store app on the listing for the package id given below. If the store app has no
     * launch intent on the device, the method returns without doing anything.
     */
    public void openPlayStore() {
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (launchIntent == null) {
            return;
        }
        ComponentName comp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        launchIntent.setComponent(comp);
        launchIntent.setData(Uri.parse("market://details?id=com.cyretia.pdfdocpremium"));
        startActivity(launchIntent);

    }

    /**
     * Shows an upsell alert. Its confirm button logs a "BuyProClicked" event through HomeActivity
     * and opens the store; its cancel button only dismisses.
     */
    public void fullVerPopUp(String title, String text) {
        SweetAlertDialog s = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
        s.setTitleText(title);
        s.setContentText(text);
        s.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                ((HomeActivity)getActivity()).logThisEvent("BuyProClicked", Utilities.onClickBuyPro());
                openPlayStore();
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        s.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        s.setCancelText("I'm good");
        s.setConfirmText("Buy");
        s.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateValues();

    }

    /**
     * Restores currTask and maxFiles from Utilities only when currTask is null, which happens when
     * the fragment was recreated before the user tapped any tool. A value already in the field is
     * left as it is.
     */
    public void updateValues() {
        if (currTask == null) {
            currTask = Utilities.getCurrentTask(getContext());
            maxFiles = Utilities.getMaxFiles(getContext());
        }

    }

    /**
     * Holds one grid cell. The root view is kept so the adapter can attach the click listener to
     * the whole cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView iconView;
        @BindView(R.id.title)
        TextView title;
        View v;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Serves menuItems to the grid, one cell per entry, all using the same layout.
     */
    public class GridAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            GridMenuItem item = menuItems.get(position);
            holder.iconView.setImageDrawable(item.icon);
            holder.title.setText(item.name);

            // getAdapterPosition is read when the click happens, not the position captured at bind
            // time, so the switch uses the cell's current place in the adapter.
            holder.v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a fresh task, so both path lists are emptied before the new
                    // dialog opens.
                    files.clear();
                    selectedFiles.clear();
                    switch (holder.getAdapterPosition()) {
                        case 0:
                            splitPDF();
                            break;
                        case 1:
                            mergePDF();
                            break;
                        case 2:
                            extractImages();
                            break;
                        case 3:
                            removePage();
                            break;
                        case 4:
                            convertImages();
                            break;
                        case 5:
                            convertToTXT();
                            break;
                        case 6:
                            viewMore();
                            break;
                        // Cell 7 is the upgrade entry in the free build and the rate-us entry in
                        // the paid build, matching what menuMaker put there.
                        case 7:
                            if (Utilities.isPaid()) {
                                openPlayStore();
                            } else
                                fullVerPopUp(getActivity().getResources().getString(R.string.buy_full_ver),
                                        getActivity().getResources().getString(R.string.full_version_info));
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }
    }

    /**
     * Draws thin gaps between cells: a left gap on the right-hand column and a bottom gap on every
     * row except the last.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            //We are setting the left Offset only for odd positions
            if (parent.getChildLayoutPosition(view) % 2 != 0) {
                outRect.left = space;
            } else
                outRect.left = 0;

            outRect.right = 0;

            //Checking if its in the last two rows.
            if (parent.getChildLayoutPosition(view) == 6 || parent.getChildLayoutPosition(view) == 7) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = space;
            }

            outRect.top = 0;
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void fileChooser() {
        // Restores currTask first if needed, because the equals calls below would throw on a null
        // task.
        updateValues();

        int selectedCount = 1;

        boolean multipleSelection = false;

        // Image conversion uses the photo picker. Every other task uses the PDF picker, which is
        // single-choice with one file except for merge.
        if (!currTask.equals("IMG2PDF")) {

            if (currTask.equals("MERGEPDF")) {

                // For a free merge the count left is 5 minus the files already added. For example,
                // 3 added gives 2 more, and 5 added gives 0, which shows the upsell instead of the
                // picker. A paid merge passes 0 and skips the limit check below, since that check
                // requires an unpaid build.
                selectedCount = Utilities.isPaid() ? 0 : 5 - files.size();
                multipleSelection = true;

            } else
                files.clear();

            selectedFiles.clear();

            if (!Utilities.isPaid() && selectedCount == 0)
                fullVerPopUp(getActivity().getResources().getString(R.string.buy_full_ver),
                        getActivity().getResources().getString(R.string.max_limit_full_ver));
            else
                callExFilePicker(!multipleSelection, selectedCount);


        } else {
            // The photo picker starts from an empty selection, so each image pick replaces the
            // earlier list rather than adding to it.
            files.clear();
            FilePickerBuilder.getInstance().setMaxCount(maxFiles)
                    .setSelectedFiles(files)
                    .setActivityTheme(R.style.AppTheme)
                    .pickPhoto(this);
        }

    }

    /**
     * Opens the PDF-only file picker under request code 1000, which onActivityResult handles.
     * singleItem is the inverse of multiple selection, and count is passed to setSelectCount
     * unchanged.
     */
    void callExFilePicker(boolean singleItem, int count) {
        ExFilePicker exFilePicker = new ExFilePicker();
        exFilePicker.setCanChooseOnlyOneItem(singleItem);
        exFilePicker.setChoiceType(ExFilePicker.ChoiceType.FILES);
        exFilePicker.setNewFolderButtonDisabled(true);
        exFilePicker.setSelectCount(count);
        exFilePicker.setShowOnlyExtensions("pdf");
        exFilePicker.setQuitButtonEnabled(true);
        startActivityForResult(exFilePicker.createIntent(getActivity()), 1000);
    }

    /**
     * Passing the result to the generated dispatcher is what runs fileChooser after a grant, or
     * the denied or never-ask-again handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void permissionDenied() {
        Toast.makeText(getContext(), R.string.perm_denied, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverShowPerm() {
        Toast.makeText(getContext(), R.string.perm_blocked, Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when the library decides a rationale is needed. Confirming calls proceed, which lets
     * the permission request continue; the cancel button and touching outside both call cancel.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPermDialog(final PermissionRequest request) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getActivity().getResources().getString(R.string.rationale_dialog_title));
        pDialog.showContentText(true);
        pDialog.setContentText(getActivity().getResources().getString(R.string.rationale_dialog_text));
        pDialog.setConfirmText(getActivity().getResources().getString(R.string.rationale_confirm_text));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                request.proceed();
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        // Touching outside cancels the dialog, and that fires the cancel listener below, so that
        // path also calls request.cancel.
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                request.cancel();
                pDialog.dismissWithAnimation();
            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                request.cancel();
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }

    /**
     * Shows a toast and returns false when no path is in files; the photo-pick result is checked
     * with this before the images dialog is filled.
     */
    public boolean areFilesValid() {
        if (files.isEmpty()) {
            Toast.makeText(getContext(), R.string.no_files_selected, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Request 233 is handled as the photo pick. Its SELECTED_PHOTOS list replaces files as
            // a new list, then fills the images dialog if the list is not empty.
            case 233:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    files = new ArrayList<>();
                    files.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (areFilesValid())
                        receiveIntentData();
                }
                break;

            // Request 1000 comes from callExFilePicker. A cancelled pick, or a result with no
            // names, leaves both lists and the dialogs unchanged.
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {

                    ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
                    if (result != null && result.getCount() > 0) {
                        // A single pick goes into both lists, except for merge. Several picks,
                        // and merge picks, go only into selectedFiles and reach files later
                        // through operatePDF.
                        if (result.getCount() == 1) {
                            String finalPath = result.getPath() + result.getNames().get(0);
                            selectedFiles.add(finalPath);
                            if (!currTask.equals("MERGEPDF"))
                                files.add(finalPath);
                        } else
                            for (String name : result.getNames())
                                selectedFiles.add(result.getPath() + name);
                        receiveIntentData();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends picked paths on by task. Images go straight into the dialog. Most PDF tasks load
     * documents in the background first. UNLOCK_PDF skips loading and calls operatePDF with null.
     */
    public void receiveIntentData() {
        updateValues();
        switch (currTask) {
            case "IMG2PDF":
                // Each image gets its list index as its id, so the first picked image is 0, the
                // second 1, and so on.
                imagesToPDFDialog.afterChoose.setVisibility(View.VISIBLE);
                ArrayList<Pair<Long, ImageItem>> imageItems = new ArrayList<Pair<Long, ImageItem>>();

                for (int i = 0; i < files.size(); i++) {
                    ImageItem item = new ImageItem();
                    item.path = files.get(i);
                    File file = new File(item.path);
                    item.name = FileUtils.getFileName(file);
                    imageItems.add(new Pair<Long, ImageItem>((long) i, item));
                }
                imagesToPDFDialog.setAdapter(imageItems);
                break;

            case "SPLITPDF":
            case "MERGEPDF":
            case "IMG4PDF":
            case "PAGEREMOVE":
            case "ROTATE_ALL":
            case "ROTATE_PAGE":
            case "PDF2TXT":
            case "ENCRYPT_PDF":
                // A new AsyncTask instance is made on each call, since an AsyncTask can be
                // executed only once. The loader reads selectedFiles, not files.
                PDFLoader loaderTask = new PDFLoader();
                loaderTask.execute();
                break;

            case "UNLOCK_PDF":
                operatePDF(null);
                break;
        }
    }

    public boolean arePDFsValid(ArrayList<PDDocument> docs) {
        return docs != null && !docs.isEmpty();
    }

    /**
     * Fills the active dialog from the loaded documents. Single-file tasks take d.get(0) and
     * files.get(0), and UNLOCK_PDF reads only the path. Merge builds one row per selected file.
     * The final addAll runs after every case.
     */
    public void operatePDF(ArrayList<PDDocument> d) {
        updateValues();
        switch (currTask) {
            case "SPLITPDF":
                splitDialog.document = d.get(0);
                splitDialog.filePath = files.get(0);
                splitDialog.afterChoose.setVisibility(View.VISIBLE);
                splitDialog.pageCountTV.setText("" + d.get(0).getNumberOfPages());
                File f = new File(files.get(0));
                splitDialog.btn.setText(Utilities.ellipsize(f.getName(), 14, 4));
                break;

            //Merge
            case "MERGEPDF":
                // selectedFiles and d line up by index, because PDFLoader removes each path that
                // fails to load and adds a document only for those that succeed.
                ArrayList<Pair<Long, PDFItem>> pdfItems = new ArrayList<Pair<Long, PDFItem>>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    PDFItem item = new PDFItem();
                    item.doc = d.get(i);
                    item.noOfPages = item.doc.getNumberOfPages();
                    item.path = selectedFiles.get(i);
                    File file = new File(item.path);
                    item.name = file.getName();
                    // Ids continue after the files already added. With 2 earlier files and 3 new
                    // picks, the new rows get ids 2, 3 and 4, and files grows to 5 after the
                    // addAll below.
                    pdfItems.add(new Pair<Long, PDFItem>((long) i + files.size(), item));
                }
                mergeDialog.afterChoose.setVisibility(View.VISIBLE);
                mergeDialog.setAdapter(pdfItems);
                break;

            case "IMG4PDF":
                extractImagesDialog.document = d.get(0);
                extractImagesDialog.afterChoose.setVisibility(View.VISIBLE);
                extractImagesDialog.pageCountTV.setText("" + d.get(0).getNumberOfPages());
                File file = new File(files.get(0));
                extractImagesDialog.btn.setText(Utilities.ellipsize(file.getName(), 14, 4));
                break;

            case "PAGEREMOVE":
                removePageDialog.document = d.get(0);
                removePageDialog.afterChoose.setVisibility(View.VISIBLE);
                removePageDialog.pageCountTV.setText("" + d.get(0).getNumberOfPages());
                removePageDialog.filePath = files.get(0);
                File newFile = new File(files.get(0));
                removePageDialog.btn.setText(Utilities.ellipsize(newFile.getName(), 14, 4));
                break;

            case "PDF2TXT":
                pdfToTXTDialog.document = d.get(0);
                pdfToTXTDialog.afterChoose.setVisibility(View.VISIBLE);
                pdfToTXTDialog.pageCountTV.setText("" + d.get(0).getNumberOfPages());
                pdfToTXTDialog.filePath = files.get(0);
                File pdftxtfile = new File(files.get(0));
                pdfToTXTDialog.btn.setText(Utilities.ellipsize(pdftxtfile.getName(), 14, 4));
                break;

            case "ROTATE_PAGE":
                moreDialog.callDialog("ROTATE_PAGE", d.get(0), files.get(0));
                break;

            case "ROTATE_ALL":
                moreDialog.callDialog("ROTATE_ALL", d.get(0), files.get(0));
                break;

            case "ENCRYPT_PDF":
                moreDialog.callDialog("ENCRYPT_PDF", d.get(0), files.get(0));
                break;

            case "UNLOCK_PDF":
                moreDialog.callDialog("UNLOCK_PDF", null, files.get(0));
                break;

        }
        // For merge this records the new picks so the next fileChooser call counts them against
        // the free limit.
        files.addAll(selectedFiles);
    }

    /**
     * Loads every path in selectedFiles as a PDDocument on a background thread behind a
     * non-cancelable progress dialog, then hands the documents that loaded to operatePDF.
     */
    public class PDFLoader extends AsyncTask<String, Void, ArrayList<PDDocument>> {

        SweetAlertDialog pDialog;
        /**
         * This password is passed to every load. Nothing in this class changes it, so a file that
         * needs a different one fails with InvalidPasswordException.
         */
        String password = "";
        boolean hasPassword = false;

        @Override
        protected ArrayList<PDDocument> doInBackground(String... params) {
            ArrayList<PDDocument> pdfs = new ArrayList<PDDocument>();
            // Iterate over a copy so failed files can be removed from selectedFiles
            for (String filePath : new ArrayList<>(selectedFiles)) {
                try {
                    PDDocument document = PDDocument.load(new File(filePath), password);
                    pdfs.add(document);

                } catch (IOException e) {
                    Log.d("OOPS", e.toString());
                    selectedFiles.remove(filePath);
                    // An encrypted file sets hasPassword. That flag changes the progress message
                    // and stops onPostExecute from showing the generic load error.
                    if (e instanceof InvalidPasswordException)
                        hasPassword = true;
                    // Called once per failed file, so several bad files give several toasts or
                    // encrypted-file dialogs.
                    publishProgress();
                }
            }

            return pdfs;
        }

        /**
         * Runs on the main thread after each failure. For an encrypted file it closes the progress
         * dialog and tells the user to unlock it manually; otherwise it shows a corrupt-file
         * toast.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            if (hasPassword) {
                pDialog.dismissWithAnimation();
                Utilities.showDialog(getActivity().getResources().getString(R.string.file_encrypted),
                        getActivity().getResources().getString(R.string.unlock_manually),
                        getActivity().getResources().getString(R.string.dialog_ok),
                        getContext());
            } else
                Toast.makeText(getContext(),
                        getActivity().getResources().getString(R.string.corrupt_files_merge),
                        Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Create a new progress dialog
            pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
            pDialog.setTitleText("Loading...");
            pDialog.setContentText(getActivity().getResources().getString(R.string.large_files_info));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * The success branch runs if at least one document loaded, even when others failed. If
         * none loaded because of a password, no branch runs, since onProgressUpdate already closed
         * the dialog.
         */
        @Override
        protected void onPostExecute(final ArrayList<PDDocument> pdDocument) {
            if (arePDFsValid(pdDocument)) {

                // After at least one successful merge pick, the merge dialog's button reads "add
                // more".
                if (selectedFiles.size() > 0 && currTask.equals("MERGEPDF"))
                    mergeDialog.btn.setText(getActivity().getResources().getString(R.string.add_more));

                operatePDF(pdDocument);

                pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setContentText("");
                pDialog.setCanceledOnTouchOutside(true);
                pDialog
                        .setTitleText("PDF Loaded")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
            } else if (hasPassword == false) {
                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCanceledOnTouchOutside(true);
                pDialog
                        .setTitleText("PDF Failed to Load")
                        .setContentText(getActivity().getResources().getString(R.string.pdf_invalid))
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
            }

        }
    }


}
