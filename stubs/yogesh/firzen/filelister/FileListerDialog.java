// Stand-in for the yogesh.firzen.filelister library: a dialog that browses folders and picks one.
package yogesh.firzen.filelister;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Starts at external storage. A tap on a folder enters it, ".." goes up (not above the start),
 * and "Select" hands the folder shown to the listener.
 */
public class FileListerDialog {

    public enum FILE_FILTER {
        ALL_FILES, DIRECTORY_ONLY
    }

    private final Context context;
    private final int themeResId;
    private OnFileSelectedListener listener;
    private FILE_FILTER fileFilter = FILE_FILTER.ALL_FILES;
    private final File startDir = Environment.getExternalStorageDirectory();
    private File dir = startDir;
    private final List<File> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    private FileListerDialog(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public static FileListerDialog createFileListerDialog(Context context, int themeResId) {
        return new FileListerDialog(context, themeResId);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void setFileFilter(FILE_FILTER fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId);
        // The list takes the dialog's theme, so its rows match the dialog.
        Context themed = builder.getContext();
        adapter = new ArrayAdapter<>(themed, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(themed);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = rows.get(position);
                if (file.isDirectory()) {
                    load(file);
                } else {
                    select(file);
                    dialog.dismiss();
                }
            }
        });
        dialog = builder.setTitle(dir.getAbsolutePath())
                .setView(listView)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select(dir);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        load(dir);
        dialog.show();
    }

    private void select(File file) {
        if (listener != null) {
            listener.onFileSelected(file, file.getAbsolutePath());
        }
    }

    /**
     * Shows ".." (except at the start), then the folders and, unless DIRECTORY_ONLY, the files,
     * each sorted by name.
     */
    private void load(File folder) {
        dir = folder;
        rows.clear();
        List<String> labels = new ArrayList<>();
        boolean atStart = folder.getAbsolutePath().equals(startDir.getAbsolutePath());
        if (!atStart) {
            rows.add(folder.getParentFile());
            labels.add("..");
        }
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] all = folder.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory()) {
                    folders.add(f);
                } else if (fileFilter == FILE_FILTER.ALL_FILES) {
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
        for (File f : folders) {
            rows.add(f);
            labels.add(f.getName() + "/");
        }
        for (File f : files) {
            rows.add(f);
            labels.add(f.getName());
        }
        adapter.clear();
        adapter.addAll(labels);
        dialog.setTitle(folder.getAbsolutePath());
    }
}
