// Stand-in for the yogesh.firzen.filelister library: told which file or folder was picked.
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {

    void onFileSelected(File file, String path);
}
