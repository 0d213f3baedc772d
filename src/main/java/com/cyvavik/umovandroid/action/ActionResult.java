/*
 * Holds everything a linked action produced while it ran. This can be a message or a list to show,
 * a next action to chain, an intent to start, and flags for finishing the activity, clearing the
 * action stack, undoing or starting for a result. Every field starts as null, false or zero until
 * its setter is called. Each setMessage overload replaces the earlier message. setList,
 * setBaseAdapter and setSimpleOptionAdapter each replace the earlier list.
 */
package com.cyvavik.umovandroid.action;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.util.List;

/**
 * This class represents the result of the execution of a linked action.
 * This class encapsulates all data created during the execution of a
 * {@link LinkedAction}.
 */
public class ActionResult {
	
	/**
	 * Only one message is held, so the last setMessage call wins.
	 */
	private ActionMessage message;
	private ActionList list;
	private LinkedAction nextAction;
	private boolean undo;
	
	private boolean finishActivity;
	private boolean clearActionStack;
	private boolean startActivityForResult;
	/**
	 * Defaults to 0 when it is never set; it is read along with the startActivityForResult flag.
	 */
	private int requestCode;
    private Intent intent;
    private SyncController sync;
		
	public ActionMessage getMessage() {
		return message;
	}
	
	public void setMessage(ActionMessage message) {
		this.message = message;
	}
	
	/**
	 * Uses a null title and keeps the callback for when the message is dismissed.
	 */
	public void setMessage(String message, ActionMessage.ActionMessageCallback callback) {
		this.message = new ActionMessage(null, message, callback);
	}
	
	/**
	 * isToast chooses the TOAST type; otherwise the type is SIMPLE.
	 */
	public void setMessage(String message, ActionMessage.ActionMessageCallback callback, boolean isToast) {
		this.message = new ActionMessage(null, message, isToast ? ActionMessageType.TOAST
				: ActionMessageType.SIMPLE, callback);
	}	
	
	public void setMessage(String message) {
		this.message = new ActionMessage(null, message);
	}
	
	public void setMessage(String title, String message) {
		this.message = new ActionMessage(title, message);
	}
	
	/**
	 * Cancelable is set after construction, because the two-argument constructor does not take it.
	 */
	public void setMessage(String title, String message, boolean cancelable) {
		this.message = new ActionMessage(title, message);
		this.message.setCancelable(cancelable);
	}
	
	/**
	 * The click listener is attached to the message's text view, not to its buttons.
	 */
	public void setMessage(String title, String message, boolean cancelable, View.OnClickListener messageClickListener) {
		this.message = new ActionMessage(title, message);
		this.message.setCancelable(cancelable);
		this.message.setMessageTextViewClickListener(messageClickListener);
	}

	public LinkedAction getNextAction() {
		return nextAction;
	}

	public void setNextAction(LinkedAction nextAction) {
		this.nextAction = nextAction;
	}

	public boolean mustUndo() {
		return undo;
	}

	public void setUndo(boolean undo) {
		this.undo = undo;
	}

	/**
	 * Despite its name, baseAdapter is a List of items. The miniContacts flag is passed to
	 * ActionList, and cancelable is set on the new list afterwards.
	 */
	public void setList(List<?> baseAdapter, String title,
			boolean closeOnSelection, ActionList.ActionListCallback callback, boolean miniContacts, boolean cancelable) {		
		list = new ActionList(baseAdapter, title, closeOnSelection, callback, miniContacts);
		list.setCancelable(cancelable);
	}

	public ActionList getList() {
		return list;
	}

	public void setClearActionStack(boolean clearActionStack) {
		this.clearActionStack = clearActionStack;
	}

	public boolean mustClearActionStack() {
		return clearActionStack;
	}

	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}

	public boolean mustFinishActivity() {
		return finishActivity;
	}
	
	public void setStartActivityForResult(boolean startActivityForResult) {
		this.startActivityForResult = startActivityForResult;
	}
	
	public boolean isStartActivityForResult() {
		return startActivityForResult;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public SyncController getSync() {
		return sync;
	}

	public void setSync(SyncController sync) {
		this.sync = sync;
	}
	
	/**
	 * Replaces any list set through setList with a list backed by the given adapter.
	 */
	public void setBaseAdapter(BaseAdapter baseAdapter, String title, boolean cancelable){		
		this.list = new ActionList(baseAdapter, title, cancelable);
	}

	public void setSimpleOptionAdapter(SimpleOptionAdapter adapter, String title, boolean cancelable) {
		this.list = new ActionList(adapter, title, cancelable);
	}

}
