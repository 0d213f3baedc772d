/*
 * Opens a message's detail screen after recording that it was read. It marks the message read if
 * needed, converts it into a conversation message, and creates a read confirmation stamped with
 * the current time and sync counter. These three steps finish before ActivityMessages is started
 * with the message under MESSAGE_SENT.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.ActivityMessages;

import java.util.Date;

public class ActionSelectMessage extends LinkedAction {

	/**
	 * Intent extra key under which the selected message is handed to ActivityMessages.
	 */
	public static final String MESSAGE_SENT = "MESSAGE_SENT";
	private Message currentMessage;
	private MessageService messageService;
	private ConversationMessageService conversationMessageService;
	private ConfirmReadMessageService confirmReadMessageService;
	private DateFormatter dateFormatter;

	public ActionSelectMessage(Activity activity, Message currentMessage) {
		super(activity, false);
		this.currentMessage = currentMessage;
		this.messageService = new MessageService(activity);
		this.conversationMessageService = new ConversationMessageService(activity);
		this.confirmReadMessageService = new ConfirmReadMessageService(activity);
		this.dateFormatter = new DateFormatter();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void doAction() {
		updateMessageAlreadyMessage();
		createConversationMessageWithCurrentMessage();
		createConfirmReadMessage();

		Intent intentMessageDetail = new Intent(getActivity(), ActivityMessages.class);
		// This overload compiles only because Message is Serializable or Parcelable, so the screen
		// receives the message itself and not an id.
		intentMessageDetail.putExtra(MESSAGE_SENT, currentMessage);
		getActivity().startActivity(intentMessageDetail);
	}

	private void updateMessageAlreadyMessage() {
		// Messages already read are skipped, so reopening one does not write it again.
		if (!currentMessage.isAlreadyRead())
			messageService.updateMessageAlreadyMessage(currentMessage);
	}

	private void createConversationMessageWithCurrentMessage() {
		// Runs on every selection, including repeats, since there is no existence check here.
		conversationMessageService.convertMessageForConvestationMessage(currentMessage);
	}

	private void createConfirmReadMessage() {
		// Because of the check by message id, this code creates at most one confirmation per
		// message, and reopening keeps the first read time.
		if (!confirmReadMessageService.existsConfirmationReadMessageByMessageId(currentMessage.getId())) {
			ConfirmReadMessage confirmReadMessage = new ConfirmReadMessage();
			confirmReadMessage.setMessageId(currentMessage.getId());
			confirmReadMessage.setDateAndTimeRead(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
			// The sync counter is the one current when the message is opened.
			confirmReadMessage.setSyncCounter(SyncCounterAndVerbasService.getInstance(getActivity()).getSyncCounter());
			confirmReadMessageService.create(confirmReadMessage);
		}
	}
}
