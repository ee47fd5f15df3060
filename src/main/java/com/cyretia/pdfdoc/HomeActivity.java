/*
 * The app's main screen: a ViewPager holding three fragments, for home, history and settings,
 * driven by a navigation tab bar. onCreate binds the views, initializes ads and analytics and
 * hides the action bar. It then attaches the pager adapter before building the tabs, because the
 * tab bar links to the pager. Finally it shows a rating prompt and starts an update check. The tab
 * titles and colors come from resource arrays, and the icons come from drawables; all three are
 * matched by index to the adapter's positions.
 */
package com.cyretia.pdfdoc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.fragment_area)
    ViewPager viewPager;

    FragmentsAdapter pagerAdapter;

    @BindView(R.id.tabs)
    NavigationTabBar tabBar;

    ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Forwards to analytics; this only works after onCreate has set mFirebaseAnalytics.
     */
    public void logThisEvent(String s, Bundle b){
        mFirebaseAnalytics.logEvent(s, b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The views must be bound before they are used below, since viewPager and tabBar are
        // injected here.
        ButterKnife.bind(this);
        AdUtils.initialize(getApplicationContext());
        // The banner is placed into the container found in the layout set just above.
        loadAd();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The tab bar takes the place of the action bar for navigation.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager());
        // The adapter must be set before tabSetup, because setViewPager links the tab bar to this
        // pager.
        viewPager.setAdapter(pagerAdapter);

        tabSetup();
        ratingFacilitate();
        checkUpdate();
    }

    public void checkUpdate(){
        AppUpdater appUpdater = new AppUpdater(this);
        // The update prompt appears as a dialog and checks the app's store listing, only on every
        // third launch. Passing null to setButtonDoNotShowAgain leaves out the do-not-show-again
        // button.
        appUpdater.setDisplay(Display.DIALOG)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .showEvery(3)
                .setTitleOnUpdateAvailable(R.string.update_title)
                .setButtonDoNotShowAgain(null);
        appUpdater.start();
    }

    public class FragmentsAdapter extends FragmentPagerAdapter{

        /**
         * Must match the cases in getItem and the three tab titles, colors and icons.
         */
        static final int COUNT = 3; //number of fragments

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made only when the pager has none cached for the position; unknown
            // positions fall back to the home fragment.
            Fragment f;
            switch (position){
                case 0:
                    f = new HomeFragment();
                    break;
                case 1:
                    f = new HistoryFragment();
                    break;
                case 2:
                    f = new SettingsFragment();
                    break;
                default:
                    f = new HomeFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadAd() {
        // Banner ads are shown only in the unpaid build.
        if(!Utilities.isPaid()) {
            AdUtils.getBannerAd(findViewById(R.id.container_area));
        }
    }

    public void tabSetup(){
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        int[] colors = getResources().getIntArray(R.array.colors);
        IconDrawable[] icons = drawables();

        // The loop runs over the titles, so the colors and icons need at least as many entries;
        // icons has three, and a fourth title would index past its end.
        for(int i = 0; i < titles.length; i++) {
            models.add(new NavigationTabBar.Model.Builder(icons[i], colors[i])
                            .title(titles[i])
                            .build()
            );
        }

        tabBar.setModels(models);
        // Tab taps then change the page, and swipes move the selected tab.
        tabBar.setViewPager(viewPager);
        tabBar.setBadgeTitleColor(Color.WHITE);
        tabBar.setTitleMode(NavigationTabBar.TitleMode.ALL);
    }

    public IconDrawable[] drawables(){
        // The order must follow the adapter positions: home, history, settings.
        IconDrawable[] icons = {
                new IconDrawable(getApplicationContext(), FontAwesomeIcons.fa_home)
                        .colorRes(R.color.white)
                        .actionBarSize(),
                new IconDrawable(getApplicationContext(), FontAwesomeIcons.fa_history)
                        .colorRes(R.color.white)
                        .actionBarSize(),
                new IconDrawable(getApplicationContext(), FontAwesomeIcons.fa_cog)
                        .colorRes(R.color.white)
                        .actionBarSize(),
        };
        return icons;
    }

    public void ratingFacilitate(){
        // The dialog appears from the third session. Ratings below the threshold of 3 lead to the
        // feedback form handled below, and higher ratings go to the store listing for whichever
        // build is installed.
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(3)
                .threshold(3)
                .title("Do you love the app? Please support us with your rating.")
                .titleTextColor(R.color.black)
                .positiveButtonText("Maybe Later")
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.grey_500)
                .formTitle("Submit Feedback")
                .formHint("Help us improve with your feedback.")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.yellow)
                .playstoreUrl(Utilities.isPaid() ? "https://play.google.com/store/apps/details?id=com.cyretia.pdfdocpremium"
                : "https://play.google.com/store/apps/details?id=com.cyretia.pdfdoc")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the chooser to mail apps, and the catch
                        // below covers devices that have none.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mailbox.example"});
                        i.putExtra(Intent.EXTRA_SUBJECT, "PDF Doctor Feedback");
                        i.putExtra(Intent.EXTRA_TEXT   , feedback);
                        try {
                            startActivity(Intent.createChooser(i, "Send feedback"));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(HomeActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();
        ratingDialog.show();
    }
}
