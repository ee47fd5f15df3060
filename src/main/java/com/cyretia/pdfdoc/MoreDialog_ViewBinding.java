/*
 * Connects MoreDialog's five view fields to views in the inflated layout by id, and clears them
 * again on unbind.
 */
package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

import mehdi.sakout.fancybuttons.FancyButton;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  @UiThread
  public MoreDialog_ViewBinding(MoreDialog target, View source) {
    this.target = target;

    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    target.rotatePage = Utils.findRequiredViewAsType(source, R.id.rotate_page, "field 'rotatePage'", FancyButton.class);
    target.rotateAll = Utils.findRequiredViewAsType(source, R.id.rotate_all, "field 'rotateAll'", FancyButton.class);
    target.encryptPDF = Utils.findRequiredViewAsType(source, R.id.encrypt_pdf, "field 'encryptPDF'", FancyButton.class);
    target.unlockPDF = Utils.findRequiredViewAsType(source, R.id.unlock_pdf, "field 'unlockPDF'", FancyButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeTV = null;
    target.rotatePage = null;
    target.rotateAll = null;
    target.encryptPDF = null;
    target.unlockPDF = null;
  }
}
