/*
 * Looks up the text, checkbox and drag-handle views of one exchange row by id and writes them into
 * a DialogExchangeReorderAdapter.ItemViewHolder. Every lookup throws if the id is missing or the
 * view has the wrong type. unbind nulls all three fields and throws if called a second time.
 */
package com.calneren.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogExchangeReorderAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DialogExchangeReorderAdapter.ItemViewHolder target;

  public DialogExchangeReorderAdapter$ItemViewHolder_ViewBinding(
      DialogExchangeReorderAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.inflate_dialog_exchanges_item_text, "field 'textView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.inflate_dialog_exchanges_item_checkbox, "field 'checkBox'", CheckBox.class);
    target.handleView = Utils.findRequiredViewAsType(source, R.id.inflate_dialog_exchanges_item_handle, "field 'handleView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogExchangeReorderAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.checkBox = null;
    target.handleView = null;
  }
}
