/*
 * Connects EncryptPDFDialog's view fields to views in its inflated layout, and clears them again.
 * The constructor looks up each id under the source view and assigns the result to the target's
 * field. unbind nulls those fields and drops the target reference.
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

public class EncryptPDFDialog_ViewBinding implements Unbinder {
  private EncryptPDFDialog target;

  @UiThread
  public EncryptPDFDialog_ViewBinding(EncryptPDFDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent. The typed
    // lookups also throw it when the view has a different type.
    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    target.afterChoose = Utils.findRequiredView(source, R.id.encrypt_choose, "field 'afterChoose'");
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordET'", EditText.class);
    target.encryptBtn = Utils.findRequiredViewAsType(source, R.id.encrypt_btn, "field 'encryptBtn'", FancyButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncryptPDFDialog target = this.target;
    // Bindings can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.passwordET = null;
    target.encryptBtn = null;
  }
}
