package com.calneren.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.calneren.R;

public class DialogExchangeReorderAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DialogExchangeReorderAdapter.ItemViewHolder target;

  public DialogExchangeReorderAdapter$ItemViewHolder_ViewBinding(
      DialogExchangeReorderAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.textView = b.a(source, R.id.inflate_dialog_exchanges_item_text, "field 'textView'", TextView.class);
    target.checkBox = b.a(source, R.id.inflate_dialog_exchanges_item_checkbox, "field 'checkBox'", CheckBox.class);
    target.handleView = b.a(source, R.id.inflate_dialog_exchanges_item_handle, "field 'handleView'", ImageView.class);
  }
}
