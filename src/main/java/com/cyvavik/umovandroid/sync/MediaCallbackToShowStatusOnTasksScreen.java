/*
 * Callback for showing a media status with a count and for dismissing it.
 */
package com.cyvavik.umovandroid.sync;

public interface MediaCallbackToShowStatusOnTasksScreen {
    void showMediaStatus(int qtd);
    void dismissMediaStatus();
}
