/*
 * Connects RemovePageDialog's eight view fields to the inflated layout by id, including the title
 * and premium info text that managePaid rewrites, and clears them on unbind.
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

public class RemovePageDialog_ViewBinding implements Unbinder {
  private RemovePageDialog target;

  @UiThread
  public RemovePageDialog_ViewBinding(RemovePageDialog target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is missing from source or
    // the view has another type, so every one of these ids must exist in the layout passed in.
    target.btn = Utils.findRequiredViewAsType(source, R.id.file_choose_btn, "field 'btn'", FancyButton.class);
    target.pageCountTV = Utils.findRequiredViewAsType(source, R.id.pageNumTV, "field 'pageCountTV'", TextView.class);
    target.closeTV = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeTV'", IconTextView.class);
    // afterChoose is a plain View, so it is found without a type check.
    target.afterChoose = Utils.findRequiredView(source, R.id.remove_choose, "field 'afterChoose'");
    target.pageET = Utils.findRequiredViewAsType(source, R.id.removepageet, "field 'pageET'", EditText.class);
    target.removeBtn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'removeBtn'", FancyButton.class);
    target.premiumVerInfo = Utils.findRequiredViewAsType(source, R.id.premium_info_remove, "field 'premiumVerInfo'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemovePageDialog target = this.target;
    // Nulling target before clearing the views makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.pageCountTV = null;
    target.closeTV = null;
    target.afterChoose = null;
    target.pageET = null;
    target.removeBtn = null;
    target.premiumVerInfo = null;
    target.title = null;
  }
}
