/*
 * Base binding storing the nullable inputs a file message view needs: a d1 channel, an i0 message
 * and an ActionHandler kept as messageParams. Subclasses set them and rebind.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.d1;
import com.sendbird.android.i0;
import com.sendbird.uikit.handlers.ActionHandler;

public abstract class OpenChannelFileBinding extends ViewDataBinding {
  @Nullable
  protected d1 channel;

  @Nullable
  protected i0 message;

  @Nullable
  protected ActionHandler messageParams;

  protected OpenChannelFileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
