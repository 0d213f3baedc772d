/*
 * Lets a list adapter be handed the Dialog that hosts its list.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;

public interface ActionListBaseAdapterInterface {

    void setDialogContainer(Dialog dialogContainer);

}
