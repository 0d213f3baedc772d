/*
 * Base for file message item bindings. It declares no views and holds four protected variables:
 * the message, presenter, sender and channel handler. A subclass's setters fill these variables
 * and its executeBindings reads them.
 */
package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;

public abstract class FileMessageBaseBinding extends ViewDataBinding {
  protected i0 mMessage;

  protected MessageListener mPresenter;

  protected k0 mSender;

  protected ActionHandler mChannel;

  protected FileMessageBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount) {
    super(_bindingComponentIntf, _root, _localFieldCount);
  }
}
