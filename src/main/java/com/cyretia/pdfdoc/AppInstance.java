/*
 * Application subclass that prepares process-wide services before any activity runs: icon fonts,
 * the PDFBox resource loader, the utility library, the output folder, a greenDAO session and a
 * crash screen. Other code reaches the database by casting the application context to this class
 * and calling getDaoSession.
 */
package com.cyretia.pdfdoc;

import android.support.multidex.MultiDexApplication;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.cyretia.pdfdoc.db.DaoMaster;
import com.cyretia.pdfdoc.db.DaoSession;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import org.greenrobot.greendao.database.Database;

public class AppInstance extends MultiDexApplication {

    private DaoSession daoSession;
    public static final boolean ENCRYPTED = false;

    @Override
    public void onCreate() {
        super.onCreate();


        Iconify.with(new FontAwesomeModule());
        PDFBoxResourceLoader.init(getApplicationContext());

        // Utils.init runs before FileUtils so the utility library has its context. The save folder
        // is then created if it does not already exist.
        Utils.init(this);
        FileUtils.createOrExistsDir(Utilities.getSaveLocation(getApplicationContext()));
        initializeDB();
        initializeCustomCrash();

    }


    public void initializeCustomCrash() {

        // If a second crash comes within 2000 ms of the last one, the custom error screen is
        // skipped, which avoids a restart loop. Restarting reopens HomeActivity.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM)
                .enabled(true)
                .showErrorDetails(false)
                .showRestartButton(true)
                .trackActivities(false)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.drawable.customactivityoncrash_error_image)
                .restartActivity(HomeActivity.class)

                .apply();

    }
    public void initializeDB() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored history is lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DrConst.DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }
    public DaoSession getDaoSession() {
        return daoSession;
    }


}
