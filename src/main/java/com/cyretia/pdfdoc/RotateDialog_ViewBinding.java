/*
 * Binds RotateDialog's annotated view fields to views in the inflated layout, and clears them
 * again. The constructor looks up each id under the given root view and writes it directly into
 * the dialog's package-visible fields. A view that is missing or of the wrong type causes an
 * error. unbind nulls the same fields and drops the stored target, so it works only once per
 * instance.
 */
package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

import mehdi.sakout.fancybuttons.FancyButton;

public class RotateDialog_ViewBinding implements Unbinder {
  private RotateDialog target;

  @UiThread
  public RotateDialog_ViewBinding(RotateDialog target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is absent or has the
    // wrong type.
    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    // afterChoose and pageSelection are plain Views, so no cast to a specific widget class is
    // checked.
    target.afterChoose = Utils.findRequiredView(source, R.id.rotate_choose, "field 'afterChoose'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pageSelection = Utils.findRequiredView(source, R.id.page_selection_ll, "field 'pageSelection'");
    target.rotateLeft = Utils.findRequiredViewAsType(source, R.id.rotate_left, "field 'rotateLeft'", FancyButton.class);
    target.rotateRight = Utils.findRequiredViewAsType(source, R.id.rotate_right, "field 'rotateRight'", FancyButton.class);
    target.rotate180 = Utils.findRequiredViewAsType(source, R.id.rotate_half, "field 'rotate180'", FancyButton.class);
    target.choosePageET = Utils.findRequiredViewAsType(source, R.id.choosePageEt, "field 'choosePageET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RotateDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binding no longer keeps the dialog reachable.
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.title = null;
    target.pageSelection = null;
    target.rotateLeft = null;
    target.rotateRight = null;
    target.rotate180 = null;
    target.choosePageET = null;
  }
}
