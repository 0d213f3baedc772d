/*
 * Callback contract for a sync: begin and end notices, the online query payload to send, and the
 * action behaviour finished afterwards.
 */
package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;

public interface SyncListener 
{
	void onSyncBegin();
	void onSyncEnd(boolean connected, SyncResult result, boolean showErrorDialog);
	String getDataOnlineQuery();
	ActionBehavior getActionBehavior();
}
