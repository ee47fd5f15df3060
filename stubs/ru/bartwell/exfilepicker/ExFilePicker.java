// Stand-in for the ru.bartwell.exfilepicker library: the settings of a file pick, handed to ExFilePickerActivity.
package ru.bartwell.exfilepicker;

import android.content.Context;
import android.content.Intent;

public class ExFilePicker {

    public enum ChoiceType {
        ALL, FILES, DIRECTORIES
    }

    private boolean canChooseOnlyOneItem;
    private ChoiceType choiceType = ChoiceType.ALL;
    private boolean newFolderButtonDisabled;
    private int selectCount;
    private String[] showOnlyExtensions;
    private boolean quitButtonEnabled;

    public void setCanChooseOnlyOneItem(boolean canChooseOnlyOneItem) {
        this.canChooseOnlyOneItem = canChooseOnlyOneItem;
    }

    /**
     * ExFilePickerActivity never reads this choice, so a folder can never be picked here, unlike
     * the library, where DIRECTORIES picks folders.
     */
    public void setChoiceType(ChoiceType choiceType) {
        this.choiceType = choiceType;
    }

    public void setNewFolderButtonDisabled(boolean disabled) {
        this.newFolderButtonDisabled = disabled;
    }

    /**
     * Most files that can be checked; 0 means no limit.
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setShowOnlyExtensions(String... extensions) {
        this.showOnlyExtensions = extensions;
    }

    public void setQuitButtonEnabled(boolean enabled) {
        this.quitButtonEnabled = enabled;
    }

    /**
     * The picker answers with an intent that ExFilePickerResult.getFromIntent reads.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, ExFilePickerActivity.class);
        intent.putExtra(ExFilePickerActivity.EXTRA_SINGLE, canChooseOnlyOneItem);
        intent.putExtra(ExFilePickerActivity.EXTRA_CHOICE_TYPE, choiceType.name());
        intent.putExtra(ExFilePickerActivity.EXTRA_NEW_FOLDER_DISABLED, newFolderButtonDisabled);
        intent.putExtra(ExFilePickerActivity.EXTRA_MAX_COUNT, selectCount);
        intent.putExtra(ExFilePickerActivity.EXTRA_EXTENSIONS, showOnlyExtensions);
        intent.putExtra(ExFilePickerActivity.EXTRA_QUIT_ENABLED, quitButtonEnabled);
        return intent;
    }
}
