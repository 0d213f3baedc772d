/*
 * Gives an EmoijReactionUserView and an x1-typed field that subclasses set through
 * setReactionUser. The static inflate pair loads the reactionUser layout id: the three-argument
 * form supplies the default binding component to the four-argument form, which calls
 * ViewDataBinding.inflateInternal and casts the result.
 */
package com.sendbird.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class BaseReactionUserBinding extends ViewDataBinding {
    public final com.sendbird.uikit.widgets.EmoijReactionUserView reactionUserView;

    protected com.sendbird.android.x1 mReactionUser;

    protected BaseReactionUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.sendbird.uikit.widgets.EmoijReactionUserView reactionUserView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reactionUserView = reactionUserView;
    }
    /**
     * mReactionUser is protected, so outside callers change it only through this method.
     */
    public abstract void setReactionUser(com.sendbird.android.x1 ReactionUser);
    public static BaseReactionUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BaseReactionUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot behaves as in LayoutInflater. If the reactionUser layout belongs to a
        // different binding class, the cast throws ClassCastException.
        return (BaseReactionUserBinding)ViewDataBinding.inflateInternal(inflater, com.sendbird.uikit.LayoutIds.reactionUser, root, attachToRoot, component);
    }

}
