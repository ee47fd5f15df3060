/*
 * A settings screen that wires each row of its layout to an action: choosing the output folder,
 * clearing the history database, showing about and license dialogs, opening the app store page for
 * the paid edition, sharing a store link and opening the privacy policy. Views are bound in
 * onCreateView, then forPaid and updateSaveTV adjust them before the click listeners are attached.
 * The save location is read and written through Utilities. The history table is reached through
 * the application's DAO session, the same one the PDF tool dialogs insert entries into.
 */
package com.cyretia.pdfdoc;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyretia.pdfdoc.db.HistoryItemDao;
import com.cyretia.pdfdoc.license.LicenseView;

import java.io.File;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class SettingsFragment extends Fragment {

    @BindView(R.id.save_rl)
    View saveLocationView;
    @BindView(R.id.clear_history_rl)
    View clearHistoryView;
    @BindView(R.id.submit_feedback_rl)
    View submitFeedbackView;
    @BindView(R.id.about_app_rl)
    View aboutAppView;
    @BindView(R.id.buy_full_ver_rl)
    View buyFullView;
    @BindView(R.id.save_location_tv)
    TextView saveLocTV;
    @BindView(R.id.below_about_bar)
    TextView bar;
    @BindView(R.id.share_app_rl)
    View shareAppView;
    @BindView(R.id.privacy_policy_rl)
    View privacyPolicyView;


    /**
     * Hides the buy-full-version row and the bar next to it when Utilities reports a paid install.
     * For free users both stay as laid out.
     */
    public void forPaid()
    {
        if(Utilities.isPaid()) {
            bar.setVisibility(View.GONE);
            buyFullView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current save location. It is called again after the folder picker changes the
     * location, so the label follows the stored value.
     */
    public void updateSaveTV() {
        saveLocTV.setText(Utilities.getSaveLocation(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings,container,false);
        ButterKnife.bind(this,v);

        // Both calls touch bound views, so they must come after ButterKnife.bind.
        forPaid();
        updateSaveTV();

        saveLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(getContext(), R.style.FileListerItemColor);
                fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        // The picker is limited to directories, so path is a folder. It is stored
                        // through the application context before the label is refreshed.
                        Utilities.updateSaveLocation(path,getActivity().getApplicationContext());
                        updateSaveTV();
                    }
                });
                fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                fileListerDialog.show();
            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryItemDao itemDao = ((AppInstance)getActivity().getApplicationContext()).getDaoSession().getHistoryItemDao();
                // Deletes every history row at once, without asking. Only database rows are
                // removed; this code does not touch the files they point to.
                itemDao.deleteAll();
                Toast.makeText(getContext(), R.string.cleared_history, Toast.LENGTH_LONG).show();
            }
        });

        aboutAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button of the about dialog opens a separate license dialog, and the
                // negative button only closes it.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.about_app)
                        .customView(R.layout.about_app_layout,true)
                        .positiveText(R.string.license)
                        .negativeText(R.string.dialog_ok)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                View v = LayoutInflater.from(getContext()).inflate(R.layout.license_dialog_view,null);
                                // Errors while loading the license list are swallowed, so the
                                // license dialog still opens, possibly empty.
                                try{
                                    ((LicenseView)v.findViewById(R.id.license_view)).setLicenses(R.xml.license_xm);
                                }
                                catch (Exception e){
                                }
                                new MaterialDialog.Builder(getActivity())
                                        .title(R.string.license)
                                        .customView(v,true)
                                        .positiveText(R.string.dialog_ok)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                // The about dialog closes after the license dialog is shown, so
                                // only the license dialog stays on screen.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        buyFullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });

        shareAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Package id for the store link. Paid installs append premium, giving
                    // com.example.pdfdocpremium.
                    String s = "com.example.pdfdoc";
                    if( Utilities.isPaid() )
                    {
                        s += "premium";
                    }
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "PDF Doctor");
                    String sAux = "\nHave you tried this application yet? It's the best PDF utility tool!\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id="+s + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    // The chooser lets the user pick the sending app. Any exception while building
                    // or starting it is ignored.
                    startActivity(Intent.createChooser(i, "Choose sender"));
                } catch(Exception e) { }
            }
        });

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app-vendor.example/pdf-doctor-free-privacy-policy/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // Opens the policy page in whichever app handles web links.
                startActivity(i);
            }
        });
        return v;
    }




    /**
     * Returns silently if the store app is not installed. Otherwise it reuses that app's launch
     * intent, points it at the store's URL-handler activity and opens the details page of the
     * premium package.
     */
    public void openPlayStore(){
        Intent launchIntent=getActivity().getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if(launchIntent == null) {
            return;
        }
        ComponentName comp=new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        launchIntent.setComponent(comp);
        launchIntent.setData(Uri.parse("market://details?id=com.example.pdfdocpremium"));
        startActivity(launchIntent);
    }
}
