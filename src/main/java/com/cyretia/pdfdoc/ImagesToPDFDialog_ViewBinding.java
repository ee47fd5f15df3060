/*
 * Connects the annotated view fields of ImagesToPDFDialog to views in an inflated layout, and
 * clears them again on unbind.
 */
package com.cyretia.pdfdoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;
import com.woxthebox.draglistview.DragListView;

import mehdi.sakout.fancybuttons.FancyButton;

public class ImagesToPDFDialog_ViewBinding implements Unbinder {
  private ImagesToPDFDialog target;

  /**
   * Looks each view up by id under source. The Required lookups throw if an id is missing, and the
   * typed ones also check the view class, so a layout lacking any of these views fails here.
   */
  @UiThread
  public ImagesToPDFDialog_ViewBinding(ImagesToPDFDialog target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    target.afterChoose = Utils.findRequiredView(source, R.id.convert_choose, "field 'afterChoose'");
    target.convertBtn = Utils.findRequiredViewAsType(source, R.id.convert_btn, "field 'convertBtn'", FancyButton.class);
    target.mDragListView = Utils.findRequiredViewAsType(source, R.id.filesRecyclerView, "field 'mDragListView'", DragListView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameEt'", EditText.class);
    target.limitedFilesView = Utils.findRequiredViewAsType(source, R.id.maxFileInfoTV, "field 'limitedFilesView'", IconTextView.class);
  }

  /**
   * Nulls every bound field so the dialog no longer holds the views. target is cleared first, so a
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImagesToPDFDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.convertBtn = null;
    target.mDragListView = null;
    target.nameEt = null;
    target.limitedFilesView = null;
  }
}
