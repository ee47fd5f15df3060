// Stand-in for the ru.bartwell.exfilepicker library: the files picked in ExFilePickerActivity.
package ru.bartwell.exfilepicker.data;

import android.content.Intent;

import java.util.List;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

public class ExFilePickerResult {

    private final String path;
    private final List<String> names;

    private ExFilePickerResult(String path, List<String> names) {
        this.path = path;
        this.names = names;
    }

    /**
     * Returns null when the intent is null or carries no pick.
     */
    public static ExFilePickerResult getFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String path = intent.getStringExtra(ExFilePickerActivity.EXTRA_RESULT_PATH);
        List<String> names = intent.getStringArrayListExtra(ExFilePickerActivity.EXTRA_RESULT_NAMES);
        if (path == null || names == null) {
            return null;
        }
        return new ExFilePickerResult(path, names);
    }

    public int getCount() {
        return names.size();
    }

    /**
     * The folder of the picked files, ending with '/'.
     */
    public String getPath() {
        return path;
    }

    /**
     * The names of the picked files inside getPath().
     */
    public List<String> getNames() {
        return names;
    }
}
