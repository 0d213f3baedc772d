/*
 * Base binding holding four nullable values for subclasses: a k0 channel, an i0 message, an
 * ActionHandler stored as messageParams and a MessageListener stored as viewParams. It declares no
 * views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public abstract class MessageListBinding extends ViewDataBinding {
  @Nullable
  protected k0 channel;

  @Nullable
  protected i0 message;

  @Nullable
  protected ActionHandler messageParams;

  @Nullable
  protected MessageListener viewParams;

  protected MessageListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
