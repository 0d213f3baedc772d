/*
 * Abstract binding base exposing the views of the message input layout as public final fields.
 * These are a footer LinearLayout, a ConstraintLayout, an edit text, attach and send image
 * buttons, left and right buttons and a content frame. The subclass constructor passes each view
 * already cast from its mapped slot, and nothing here reads or changes them.
 */
package com.sendbird.uikit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MessageInputBaseBinding extends ViewDataBinding {
    // views
    public final AppCompatButton leftButton;
    public final AppCompatButton rightButton;
    public final FrameLayout contentFrame;
    public final AppCompatEditText messageInput;
    public final AppCompatImageButton attachButton;
    public final AppCompatImageButton sendButton;
    public final ConstraintLayout rootLayout;
    public final LinearLayout footerLayout;

    /**
     * The subclass passes these arguments by position, so any reordering of the parameters must be
     * matched in its super call.
     */
    protected MessageInputBaseBinding(Object _bindingComponent, View _root, int index0, AppCompatButton leftButton, AppCompatButton rightButton,
          FrameLayout contentFrame, AppCompatEditText messageInput, AppCompatImageButton attachButton, AppCompatImageButton sendButton,
          ConstraintLayout rootLayout, LinearLayout footerLayout) {
        super(_bindingComponent, _root, index0);
          this.leftButton = leftButton;
          this.rightButton = rightButton;
          this.contentFrame = contentFrame;
          this.messageInput = messageInput;
          this.attachButton = attachButton;
          this.sendButton = sendButton;
          this.rootLayout = rootLayout;
          this.footerLayout = footerLayout;
    }
}
