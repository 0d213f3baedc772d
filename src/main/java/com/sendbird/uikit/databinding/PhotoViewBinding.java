/*
 * Binds a full-screen photo viewer. One message variable drives the title and subtitle text. The
 * image, progress, toolbar and action views are only located and passed to PhotoViewBaseBinding.
 * setMessage stores the message and sets bit 0x1, and invalidateBinding sets 0x2. executeBindings
 * snapshots and clears both bits. When either was set, it reads the sender and creation time from
 * the message and formats the time using the root view's context. It then writes the formatted
 * time to titleText and the sender's nickname to subtitleText.
 */
package com.sendbird.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.o;
import com.sendbird.android.i0;
import com.sendbird.android.Sender;
import com.sendbird.uikit.BR;
import com.sendbird.uikit.ViewIds;
import com.sendbird.uikit.utils.TimeFormatter;

public class PhotoViewBinding extends PhotoViewBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Ids start at slot 3. Slot 0 is the root, and the two text views take slots 1 and 2 without
    // being registered here.
    sViewsWithIds.put(ViewIds.sliding, 3);
    sViewsWithIds.put(ViewIds.progress, 4);
    sViewsWithIds.put(ViewIds.toolbar, 5);
    sViewsWithIds.put(ViewIds.save_button, 6);
    sViewsWithIds.put(ViewIds.back_button, 7);
    sViewsWithIds.put(ViewIds.share_button, 8);
    sViewsWithIds.put(ViewIds.delete_button, 9);
  }

  @NonNull
  private final RelativeLayout container;

  private long dirtyFlags = -1;
  public PhotoViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root, the two text views and the seven ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private PhotoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (com.github.chrisbanes.photoview.PhotoView) bindings[3]
        , (com.sendbird.uikit.widgets.ProgressView) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[4]
        );
    // The root RelativeLayout is kept privately and assigned after the base constructor returns.
    this.container = (android.widget.RelativeLayout) bindings[0];
    this.container.setTag(null);
    // The two text views, which receive bound values, also have their tags cleared.
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateBinding();
  }

  public void invalidateBinding() {
    synchronized(this) {
      // 0x2 is the invalidate bit, distinct from setMessage's 0x1, so the first pass runs even
      // with no message set.
      dirtyFlags = 0x2L;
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
    // Only BR.message is handled; any other id returns false.
    boolean variableSet = true;
    if (BR.message == variableId) {
      setMessage((i0) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(@Nullable i0 Message) {
    this.mMessage = Message;
    synchronized(this) {
      // ORed with any pending invalidate bit; either bit alone triggers the text update.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.message);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot is taken and cleared under the lock, so a setMessage during the pass sets 0x1
      // again and schedules another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These defaults stand when the message is null: creation time 0 and no sender.
    long androidxDatabindingViewDataBindingSafeUnboxMessageGetCreatedAt = 0;
    Sender androidxDatabindingViewDataBindingSafeUnboxMessageGetSender = null;
    java.lang.String uikitExtensionsTimeExtensionKtGSetTimeStringNoMillis = null;
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxMessageGetSenderNickname = null;
    // Read once into a local, so the whole pass uses a single message reference.
    o message = mMessage;
    android.content.Context getRootContext = null;

    // 0x3 matches either the message bit or the invalidate bit.
    if ((dirtyFlags & 0x3L) != 0) {


      // With a null message, the sender stays null and createdAt stays 0. The nickname is then
      // null, and formatTime is still called with 0.
      if (message != null) {
        // read message.sender
        androidxDatabindingViewDataBindingSafeUnboxMessageGetSender = message.getSender();
        // read message.createdAt
        androidxDatabindingViewDataBindingSafeUnboxMessageGetCreatedAt = message.getCreatedAt();
      }


      // read message.sender.nickname
      androidxDatabindingViewDataBindingSafeUnboxMessageGetSenderNickname = androidxDatabindingViewDataBindingSafeUnboxMessageGetSender == null ? null : androidxDatabindingViewDataBindingSafeUnboxMessageGetSender.getNickname();
      // read the root view's context
      getRootContext = getRoot().getContext();

      // format message.createdAt as a time string
      uikitExtensionsTimeExtensionKtGSetTimeStringNoMillis = TimeFormatter.formatTime(getRootContext, androidxDatabindingViewDataBindingSafeUnboxMessageGetCreatedAt);
    }
    // Same mask as above, so the values computed in the first block are applied only when bit 0x1
    // or 0x2 was set.
    if ((dirtyFlags & 0x3L) != 0) {
      // The formatted creation time goes to the title, and the sender nickname, possibly null,
      // goes to the subtitle.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, uikitExtensionsTimeExtensionKtGSetTimeStringNoMillis);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, androidxDatabindingViewDataBindingSafeUnboxMessageGetSenderNickname);
    }
  }
}
