/*
 * Exposes one text view as a final field. A concrete subclass sets it through the protected
 * constructor after the base ViewDataBinding setup.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  protected TextOnlyBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.textView = textView;
  }
}
