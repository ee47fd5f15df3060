/*
 * Binds SettingsFragment's annotated row and text fields to views in the inflated settings layout,
 * and clears them again. The constructor looks up each id under the given root view and assigns it
 * directly to the fragment's package-visible fields. A view that is missing or of the wrong type
 * causes an error. unbind nulls the same fields and drops the target, and it can run only once per
 * instance.
 */
package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Rows are bound as plain Views because only click listeners and visibility are used on them.
    target.saveLocationView = Utils.findRequiredView(source, R.id.save_rl, "field 'saveLocationView'");
    target.saveLocTV = Utils.findRequiredViewAsType(source, R.id.save_location_tv, "field 'saveLocTV'", TextView.class);
    target.clearHistoryView = Utils.findRequiredView(source, R.id.clear_history_rl, "field 'clearHistoryView'");
    target.submitFeedbackView = Utils.findRequiredView(source, R.id.submit_feedback_rl, "field 'submitFeedbackView'");
    target.aboutAppView = Utils.findRequiredView(source, R.id.about_app_rl, "field 'aboutAppView'");
    target.buyFullView = Utils.findRequiredView(source, R.id.buy_full_ver_rl, "field 'buyFullView'");
    target.bar = Utils.findRequiredViewAsType(source, R.id.below_about_bar, "field 'bar'", TextView.class);
    target.shareAppView = Utils.findRequiredView(source, R.id.share_app_rl, "field 'shareAppView'");
    target.privacyPolicyView = Utils.findRequiredView(source, R.id.privacy_policy_rl, "field 'privacyPolicyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Calling unbind twice throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means this binding no longer keeps the fragment reachable.
    this.target = null;

    target.saveLocationView = null;
    target.saveLocTV = null;
    target.clearHistoryView = null;
    target.submitFeedbackView = null;
    target.aboutAppView = null;
    target.buyFullView = null;
    target.bar = null;
    target.shareAppView = null;
    target.privacyPolicyView = null;
  }
}
