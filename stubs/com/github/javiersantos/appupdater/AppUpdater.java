// Stand-in for the com.github.javiersantos.appupdater library: an update check that asks no store and shows nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    private final Context context;
    private Display display = Display.DIALOG;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private int showEvery = 1;
    private int titleOnUpdateAvailable;
    private String buttonDoNotShowAgain;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater showEvery(int times) {
        this.showEvery = times;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(int resId) {
        this.titleOnUpdateAvailable = resId;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.buttonDoNotShowAgain = text;
        return this;
    }

    /**
     * There is no store to ask here, so no update is ever found and nothing is shown.
     */
    public void start() {
    }
}
