// Stand-in for the droidninja.filepicker library: opens ExFilePickerActivity in photos mode.
package droidninja.filepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

/**
 * The picked paths come back to the fragment's onActivityResult with request code 233, as the
 * string list "SELECTED_PHOTOS".
 */
public class FilePickerBuilder {

    private static final int REQUEST_CODE_PHOTO = 233;

    private int maxCount;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Paths that start checked.
     */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = new ArrayList<>(selectedFiles);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickPhoto(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ExFilePickerActivity.class);
        intent.putExtra(ExFilePickerActivity.EXTRA_PHOTOS, true);
        intent.putExtra(ExFilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(ExFilePickerActivity.EXTRA_SELECTED, selectedFiles);
        intent.putExtra(ExFilePickerActivity.EXTRA_THEME, theme);
        fragment.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
