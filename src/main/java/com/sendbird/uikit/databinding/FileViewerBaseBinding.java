package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.FileMessage;
import com.sendbird.android.OpenChannel;
import com.sendbird.uikit.handler.ActionHandler;

/**
 * Holds the variables bound by file viewer subclasses. The fields start null until they are set.
 */
public abstract class FileViewerBaseBinding extends ViewDataBinding {
  protected FileMessage mMessage;

  protected ActionHandler mChannel;

  protected OpenChannel mUser;

  protected FileViewerBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount) {
    super(_bindingComponentIntf, _root, _localFieldCount);
  }
}
