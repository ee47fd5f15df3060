/*
 * Copies the views of an inflated split layout into a SplitDialog's fields by id, and clears those
 * fields again on unbind. Each lookup is required, so a layout missing one of these ids fails at
 * bind time with an exception that names the field, rather than leaving the field null.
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

public class SplitDialog_ViewBinding implements Unbinder {
  private SplitDialog target;

  @UiThread
  public SplitDialog_ViewBinding(SplitDialog target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    // Bound as a plain View, so no type check is made for this one.
    target.afterChoose = Utils.findRequiredView(source, R.id.split_choose, "field 'afterChoose'");
    target.split1ET = Utils.findRequiredViewAsType(source, R.id.split1tv, "field 'split1ET'", EditText.class);
    target.split2ET = Utils.findRequiredViewAsType(source, R.id.split2tv, "field 'split2ET'", EditText.class);
    target.splitPDFbtn = Utils.findRequiredViewAsType(source, R.id.split_btn, "field 'splitPDFbtn'", FancyButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitDialog target = this.target;
    // Unbinding twice throws here, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.split1ET = null;
    target.split2ET = null;
    target.splitPDFbtn = null;
  }
}
