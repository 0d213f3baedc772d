/*
 * Pairs one OtherUserMessageView with nullable inputs for it: a k0 channel, an o message, an
 * ActionHandler as messageParams and a MessageListener as viewParams. Only the view is set by the
 * constructor; the other fields stay null until subclasses assign them.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.k0;
import com.sendbird.android.o;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;
import com.sendbird.uikit.widgets.OtherUserMessageView;

public abstract class OtherUserMessageBinding extends ViewDataBinding {
  @NonNull
  public final OtherUserMessageView messageView;

  @Nullable
  protected k0 channel;

  @Nullable
  protected o message;

  @Nullable
  protected ActionHandler messageParams;

  @Nullable
  protected MessageListener viewParams;

  protected OtherUserMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      OtherUserMessageView messageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
  }
}
