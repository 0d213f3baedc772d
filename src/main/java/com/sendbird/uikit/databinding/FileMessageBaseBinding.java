package com.sendbird.uikit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.uikit.handler.ActionHandler;
import com.sendbird.uikit.listener.MessageListener;

/**
 * Holds the bound variables for file message rows. The fields start null and are set only through
 * the subclass setters.
 */
public abstract class FileMessageBaseBinding extends ViewDataBinding {
  protected FileMessage mMessage;

  protected MessageListener mPresenter;

  protected GroupChannel mSender;

  protected ActionHandler mChannel;

  protected FileMessageBaseBinding(Object _bindingComponentIntf, View _root, int _localFieldCount) {
    super(_bindingComponentIntf, _root, _localFieldCount);
  }
}
