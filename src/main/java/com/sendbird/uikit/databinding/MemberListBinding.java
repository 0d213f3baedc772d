/*
 * Holds the views of a member list panel: an icon, title and subtitle texts, a paging recycler
 * view and a container. It also has a protected members list variable. The constructor stores only
 * the views.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.sendbird.android.o;
import com.sendbird.uikit.widgets.PagerRecyclerView;

import java.util.List;

public abstract class MemberListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final PagerRecyclerView memberList;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final FrameLayout container;

  /**
   * Not set by the constructor, so it stays null until a subclass assigns it.
   */
  protected List<o> mMembers;

  /**
   * Stores each view as passed; the argument order must match this list.
   */
  protected MemberListBinding(Object _bindingComponentIntf, View _root, int _localFieldCount,
      AppCompatImageView icon, PagerRecyclerView memberList, AppCompatTextView titleText,
      AppCompatTextView subtitleText, FrameLayout container) {
    super(_bindingComponentIntf, _root, _localFieldCount);
    this.icon = icon;
    this.memberList = memberList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
  }
}
