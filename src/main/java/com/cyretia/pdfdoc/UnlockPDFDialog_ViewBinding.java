/*
 * Fills an UnlockPDFDialog's annotated fields from its inflated view by id, and nulls them all on
 * unbind. Each lookup is required, so a missing id throws at bind time instead of leaving a field
 * null.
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

public class UnlockPDFDialog_ViewBinding implements Unbinder {
  private UnlockPDFDialog target;

  @UiThread
  public UnlockPDFDialog_ViewBinding(UnlockPDFDialog target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    // Looked up as a plain View, without a type check.
    target.afterChoose = Utils.findRequiredView(source, R.id.unlock_choose, "field 'afterChoose'");
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordET'", EditText.class);
    target.unlockBtn = Utils.findRequiredViewAsType(source, R.id.unlock_btn, "field 'unlockBtn'", FancyButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockPDFDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.passwordET = null;
    target.unlockBtn = null;
  }
}
