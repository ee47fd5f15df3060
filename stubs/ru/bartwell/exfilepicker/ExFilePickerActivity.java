// Stand-in for the pickers of the ru.bartwell.exfilepicker and droidninja.filepicker libraries: one list of folders and files.
package ru.bartwell.exfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses from external storage down. In file mode it answers with a folder and file names for
 * ExFilePickerResult; in photos mode (FilePickerBuilder) with the full paths of the checked images
 * under "SELECTED_PHOTOS", in the order they were checked.
 */
public class ExFilePickerActivity extends Activity {

    static final String EXTRA_SINGLE = "ru.bartwell.exfilepicker.SINGLE";
    /**
     * This key and the new-folder and quit keys are never read: this picker has no new-folder or
     * quit button, which the library offers.
     */
    static final String EXTRA_CHOICE_TYPE = "ru.bartwell.exfilepicker.CHOICE_TYPE";
    static final String EXTRA_NEW_FOLDER_DISABLED = "ru.bartwell.exfilepicker.NEW_FOLDER_DISABLED";
    static final String EXTRA_EXTENSIONS = "ru.bartwell.exfilepicker.EXTENSIONS";
    static final String EXTRA_QUIT_ENABLED = "ru.bartwell.exfilepicker.QUIT_ENABLED";
    /** Most files that can be checked; 0 means no limit. */
    public static final String EXTRA_MAX_COUNT = "ru.bartwell.exfilepicker.MAX_COUNT";
    public static final String EXTRA_PHOTOS = "ru.bartwell.exfilepicker.PHOTOS";
    /** Paths checked when the photo picker opens. */
    public static final String EXTRA_SELECTED = "ru.bartwell.exfilepicker.SELECTED";
    public static final String EXTRA_THEME = "ru.bartwell.exfilepicker.THEME";
    public static final String EXTRA_RESULT_PATH = "ru.bartwell.exfilepicker.RESULT_PATH";
    public static final String EXTRA_RESULT_NAMES = "ru.bartwell.exfilepicker.RESULT_NAMES";
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final String[] PHOTO_EXTENSIONS = {"jpg", "jpeg", "png"};

    private final List<File> rows = new ArrayList<>();
    /** Full paths, in the order they were checked. */
    private final ArrayList<String> checked = new ArrayList<>();
    private File startDir;
    private File dir;
    private boolean photos;
    private boolean single;
    private int maxCount;
    private String[] extensions;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        photos = intent.getBooleanExtra(EXTRA_PHOTOS, false);
        single = !photos && intent.getBooleanExtra(EXTRA_SINGLE, false);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 0);
        // Photos mode lists folders and jpg, jpeg and png files, whereas the droidninja picker
        // shows a gallery of the device's images.
        extensions = photos ? PHOTO_EXTENSIONS : intent.getStringArrayExtra(EXTRA_EXTENSIONS);
        if (photos && intent.getStringArrayListExtra(EXTRA_SELECTED) != null) {
            checked.addAll(intent.getStringArrayListExtra(EXTRA_SELECTED));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setVisibility(single ? View.GONE : View.VISIBLE);
        root.addView(doneButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return isCheckable(position) ? 1 : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                boolean checkable = isCheckable(position);
                View view = convertView;
                if (view == null) {
                    int layout = checkable ? android.R.layout.simple_list_item_multiple_choice
                            : android.R.layout.simple_list_item_1;
                    view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                }
                File file = rows.get(position);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                if (position == 0 && !isStart()) {
                    text.setText("..");
                } else if (file.isDirectory()) {
                    text.setText(file.getName() + "/");
                } else {
                    text.setText(file.getName());
                }
                if (checkable) {
                    ((CheckedTextView) text).setChecked(checked.contains(file.getAbsolutePath()));
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(checked);
            }
        });

        startDir = Environment.getExternalStorageDirectory();
        load(startDir);
    }

    private boolean isStart() {
        return dir.getAbsolutePath().equals(startDir.getAbsolutePath());
    }

    private boolean isCheckable(int position) {
        return !single && !rows.get(position).isDirectory();
    }

    /**
     * Lists ".." (except at the start folder), then the folders, then the matching files, each
     * sorted by name. In file mode the checks belong to one folder and are cleared.
     */
    private void load(File folder) {
        dir = folder;
        if (!photos) {
            checked.clear();
        }
        rows.clear();
        if (!isStart()) {
            rows.add(folder.getParentFile());
        }
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory()) {
                    folders.add(f);
                } else if (matches(f.getName())) {
                    files.add(f);
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(folders, byName);
        Collections.sort(files, byName);
        rows.addAll(folders);
        rows.addAll(files);
        setTitle(folder.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    private boolean matches(String name) {
        if (extensions == null || extensions.length == 0) {
            return true;
        }
        String lower = name.toLowerCase();
        for (String extension : extensions) {
            if (lower.endsWith("." + extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void onRowClick(int position) {
        File file = rows.get(position);
        if (file.isDirectory()) {
            load(file);
            return;
        }
        String path = file.getAbsolutePath();
        if (single) {
            List<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (checked.contains(path)) {
            checked.remove(path);
        } else if (maxCount <= 0 || checked.size() < maxCount) {
            checked.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWith(List<String> paths) {
        Intent data = new Intent();
        if (photos) {
            data.putStringArrayListExtra(SELECTED_PHOTOS, new ArrayList<>(paths));
        } else {
            ArrayList<String> names = new ArrayList<>();
            for (String path : paths) {
                names.add(new File(path).getName());
            }
            String folder = dir.getAbsolutePath();
            data.putExtra(EXTRA_RESULT_PATH, folder.endsWith("/") ? folder : folder + "/");
            data.putStringArrayListExtra(EXTRA_RESULT_NAMES, names);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
