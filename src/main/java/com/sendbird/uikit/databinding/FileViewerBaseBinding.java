/*
 * Base for file viewer bindings. It keeps three protected variables, the message, the channel
 * handler and the user, for a subclass to set and bind; the constructor only forwards to
 * ViewDataBinding.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.d1;
import com.sendbird.uikit.handlers.ActionHandler;

public abstract class FileViewerBaseBinding extends ViewDataBinding {
  protected i0 mMessage;

  protected ActionHandler mChannel;

  protected d1 mUser;

  protected FileViewerBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount) {
    super(_bindingComponentIntf, _root, _localFieldCount);
  }
}
