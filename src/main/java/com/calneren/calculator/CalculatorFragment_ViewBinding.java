/*
 * Connects a CalculatorFragment to its inflated layout: the constructor finds each view by id,
 * stores it in the fragment's fields, and routes text edits and button clicks to the fragment's
 * handlers. The views that carry listeners, and the listeners themselves, are kept in fields so
 * unbind can detach them, after which the fragment's view fields are cleared.
 */
package com.calneren.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneren.R;

public class CalculatorFragment_ViewBinding implements Unbinder {
  private CalculatorFragment target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View editTextOneView;

  private TextWatcher editTextOneWatcher;

  private View editTextTwoView;

  private TextWatcher editTextTwoWatcher;

  private View buttonOneView;

  private View buttonTwoView;

  /**
   * Each lookup throws an exception naming the field or method if the id is absent from the source
   * view, so a layout mismatch shows up at bind time instead of as a null later.
   */
  public CalculatorFragment_ViewBinding(final CalculatorFragment target, View source) {
    this.target = target;

    View view;
    target.mSymbolTV_1 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_symbol_tv1, "field 'mSymbolTV_1'", TextView.class);
    target.mSymbolTV_2 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_symbol_tv2, "field 'mSymbolTV_2'", TextView.class);
    target.mIcon_1 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_iv1, "field 'mIcon_1'", ImageView.class);
    target.mIcon_2 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_iv2, "field 'mIcon_2'", ImageView.class);
    target.mNameTV_1 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_name_tv1, "field 'mNameTV_1'", TextView.class);
    target.mNameTV_2 = Utils.findRequiredViewAsType(source, R.id.fragment_calculator_name_tv2, "field 'mNameTV_2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_calculator_et1, "field 'mEditText_1' and method 'afterTextChangedETOne'");
    target.mEditText_1 = Utils.castView(view, R.id.fragment_calculator_et1, "field 'mEditText_1'", EditText.class);
    editTextOneView = view;
    // Only afterTextChanged is forwarded; the other two callbacks stay empty, matching the
    // AFTER_TEXT_CHANGED callback chosen on the handler.
    editTextOneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedETOne(editable);
      }
    };
    ((TextView) view).addTextChangedListener(editTextOneWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_calculator_et2, "field 'mEditText_2' and method 'afterTextChangedETTwo'");
    target.mEditText_2 = Utils.castView(view, R.id.fragment_calculator_et2, "field 'mEditText_2'", EditText.class);
    editTextTwoView = view;
    editTextTwoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChangedETTwo(editable);
      }
    };
    ((TextView) view).addTextChangedListener(editTextTwoWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_calculator_button1, "method 'clickButton1'");
    buttonOneView = view;
    // The debouncing listener suppresses rapid repeated clicks, and the clicked view is cast to
    // LinearLayout because the handler declares that parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickButton1(Utils.castParam(clickedView, "doClick", 0, "clickButton1", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_calculator_button2, "method 'clickButton2'");
    buttonTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickButton2(Utils.castParam(clickedView, "doClick", 0, "clickButton2", 0, LinearLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    CalculatorFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSymbolTV_1 = null;
    target.mSymbolTV_2 = null;
    target.mIcon_1 = null;
    target.mIcon_2 = null;
    target.mNameTV_1 = null;
    target.mNameTV_2 = null;
    target.mEditText_1 = null;
    target.mEditText_2 = null;

    ((TextView) editTextOneView).removeTextChangedListener(editTextOneWatcher);
    editTextOneWatcher = null;
    editTextOneView = null;
    ((TextView) editTextTwoView).removeTextChangedListener(editTextTwoWatcher);
    editTextTwoWatcher = null;
    editTextTwoView = null;
    buttonOneView.setOnClickListener(null);
    buttonOneView = null;
    buttonTwoView.setOnClickListener(null);
    buttonTwoView = null;
  }
}
