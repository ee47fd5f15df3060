/*
 * Connects PDFToTXTDialog's five view fields to the inflated layout by id and clears them on
 * unbind.
 */
package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

import mehdi.sakout.fancybuttons.FancyButton;

public class PDFToTXTDialog_ViewBinding implements Unbinder {
  private PDFToTXTDialog target;

  @UiThread
  public PDFToTXTDialog_ViewBinding(PDFToTXTDialog target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws here, with the quoted field name in the
    // message.
    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    // afterChoose is declared as a plain View, so it is found without a type check.
    target.afterChoose = Utils.findRequiredView(source, R.id.convert_choose, "field 'afterChoose'");
    target.convertBtn = Utils.findRequiredViewAsType(source, R.id.convert_btn, "field 'convertBtn'", FancyButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PDFToTXTDialog target = this.target;
    // Clearing target before the views makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the dialog object outlive its layout without holding onto
    // it.
    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.convertBtn = null;
  }
}
