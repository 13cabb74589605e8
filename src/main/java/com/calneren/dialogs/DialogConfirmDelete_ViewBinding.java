/*
 * Binds a DialogConfirmDelete to its layout. It looks up the title text view and the delete and
 * cancel buttons by id, stores the text view on the dialog, and sends each button's debounced
 * click to clickDelete or clickCancel. unbind undoes this exactly once.
 */
package com.calneren.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class DialogConfirmDelete_ViewBinding implements Unbinder {
  private DialogConfirmDelete target;

  /**
   * Held so that unbind can remove the button listeners and drop the view references.
   */
  private View deleteButtonView;

  private View cancelButtonView;

  public DialogConfirmDelete_ViewBinding(final DialogConfirmDelete target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field or method when the id is missing from
    // the inflated layout.
    target.mainTV = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_delete_main_tv, "field 'mainTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_confirm_delete_delete_button, "method 'clickDelete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_delete_cancel_button, "method 'clickCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DialogConfirmDelete target = this.target;
    // Clearing target before anything else makes any later unbind throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTV = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
