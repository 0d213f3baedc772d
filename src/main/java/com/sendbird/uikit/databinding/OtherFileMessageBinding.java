/*
 * Binds an incoming file message view to four variables held in FileMessageBaseBinding: message,
 * presenter, sender and channel handler. Each setter stores its value, sets its own dirty bit,
 * notifies listeners and requests a rebind. executeBindings then snapshots and clears the bits. If
 * any bit was set, it hands all four current values to MessageBinder.bindOtherFileMessage. The
 * root view is itself the OtherFileMessageView, so no id map is needed.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.i0;
import com.sendbird.android.k0;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.handlers.ActionHandler;
import com.sendbird.uikit.listeners.MessageListener;
import com.sendbird.uikit.widgets.MessageBinder;
import com.sendbird.uikit.widgets.OtherFileMessageView;

public class OtherFileMessageBinding extends FileMessageBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final OtherFileMessageView fileMessageView;

  private long dirtyFlags = -1;
  public OtherFileMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private OtherFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is cast to OtherFileMessageView; if the root is another type, the constructor
    // throws ClassCastException.
    this.fileMessageView = (OtherFileMessageView) bindings[0];
    this.fileMessageView.setTag(null);
    setRootTag(root);
    invalidateBinding();
  }

  public void invalidateBinding() {
    synchronized(this) {
      // 0x10 sits above the four setter bits (0x1 to 0x8), so the first pass runs even before any
      // variable is set.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids are compared against BR constants. An unknown id leaves every variable untouched and
    // returns false.
    boolean variableSet = true;
    if (BR.message == variableId) {
      setMessage((i0) variable);
    }
    else if (BR.presenter == variableId) {
      setPresenter((MessageListener) variable);
    }
    else if (BR.sender == variableId) {
      setSender((k0) variable);
    }
    else if (BR.channel == variableId) {
      setChannel((ActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(@Nullable i0 Message) {
    // The field is written before the flag, so the next executeBindings reads the new value.
    this.mMessage = Message;
    synchronized(this) {
      // The bit is ORed in, so several setter calls before one pass accumulate; for example,
      // setMessage then setSender gives 0x5.
      dirtyFlags |= 0x1L;
    }
    // Property listeners hear of the change before the rebind is scheduled.
    notifyPropertyChanged(BR.message);
    super.requestRebind();
  }

  public void setPresenter(@Nullable MessageListener Presenter) {
    this.mPresenter = Presenter;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  public void setSender(@Nullable k0 Sender) {
    this.mSender = Sender;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.sender);
    super.requestRebind();
  }

  public void setChannel(@Nullable ActionHandler Channel) {
    this.mChannel = Channel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.channel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock. A setter that runs during the pass sets fresh
      // bits and schedules another rebind.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    i0 message = mMessage;
    MessageListener presenter = mPresenter;
    k0 sender = mSender;
    ActionHandler channel = mChannel;

    // 0x1f covers all four setter bits and the invalidate bit. For example, 0x4 from setSender
    // alone still rebinds with all four current values, passing null for any variable never set.
    if ((dirtyFlags & 0x1fL) != 0) {
      MessageBinder.bindOtherFileMessage(this.fileMessageView, message, sender, channel, presenter);
    }
  }
}
