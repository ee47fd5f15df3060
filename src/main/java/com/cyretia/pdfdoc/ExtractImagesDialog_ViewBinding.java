/*
 * Connects the dialog's seven view fields to views in the inflated layout. The constructor looks
 * each one up by id and casts it, and unbind clears them all again.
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

public class ExtractImagesDialog_ViewBinding implements Unbinder {
  private ExtractImagesDialog target;

  @UiThread
  public ExtractImagesDialog_ViewBinding(ExtractImagesDialog target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the id is absent or the view
    // has another type.
    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    target.afterChoose = Utils.findRequiredView(source, R.id.extract_choose, "field 'afterChoose'");
    target.extractBtn = Utils.findRequiredViewAsType(source, R.id.extract_btn, "field 'extractBtn'", FancyButton.class);
    target.saveFolderET = Utils.findRequiredViewAsType(source, R.id.save_folder_et, "field 'saveFolderET'", EditText.class);
    target.saveFileEt = Utils.findRequiredViewAsType(source, R.id.save_file_et, "field 'saveFileEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractImagesDialog target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even the fields' release runs only once.
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.extractBtn = null;
    target.saveFolderET = null;
    target.saveFileEt = null;
  }
}
