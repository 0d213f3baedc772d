package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.security.SecureRandom;

/**
 * Mensagem com um campo de texto que precisa ser preenchido para confirmar.
 * Modo 1: o usuario digita o codigo de confirmacao mostrado na mensagem.
 * Modo 2: o usuario digita a senha do agente.
 */
public class MessageDialogWithEditText {

	private final Activity activity;
	private final String message;
	private final byte mode;
	private final String positiveButtonText;
	private final String negativeButtonText;
	private final int numberOfButtons;
	private final String confirmationCode;
	private Runnable positiveCallback;
	private Runnable negativeCallback;
	private boolean cancelable;

	public MessageDialogWithEditText(Activity activity, String message, byte mode, String positiveButtonText,
			String negativeButtonText, int numberOfButtons) {
		this.activity = activity;
		this.message = message;
		this.mode = mode;
		this.positiveButtonText = positiveButtonText;
		this.negativeButtonText = negativeButtonText;
		this.numberOfButtons = numberOfButtons;
		// nextInt(9000) gives 0..8999, so the code is 1000..9999, always four digits. It is fixed
		// per instance, and showing the dialog again shows the same code.
		this.confirmationCode = mode == 1 ? String.valueOf(1000 + new SecureRandom().nextInt(9000)) : null;
	}

	/**
	 * Texto que libera a confirmacao, ou null quando nada pode libera-la.
	 */
	private String getExpectedText() {
		if (mode == 1) {
			return confirmationCode;
		}
		// Every mode other than 1 checks the password. The agent is read on each tap, so the agent
		// current at confirm time counts.
		Agent agent = new AgentService(activity).getCurrentAgent();
		// With no agent, or an empty password, null is returned and no text can confirm.
		return agent == null || TextUtils.isEmpty(agent.getPassword()) ? null : agent.getPassword();
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setNegativeCallback(Runnable negativeCallback) {
		this.negativeCallback = negativeCallback;
	}

	public void setPositiveCallback(Runnable positiveCallback) {
		this.positiveCallback = positiveCallback;
	}

	public void show() {
		View view = activity.getLayoutInflater().inflate(R.layout.message_dialog_with_edit_text, null);
		TextView messageView = (TextView) view.findViewById(R.id.messageDialogText);
		final EditText input = (EditText) view.findViewById(R.id.messageDialogInput);
		if (mode == 1) {
			messageView.setText(message + "\n\n" + activity.getString(R.string.typeConfirmationCode) + " " + confirmationCode);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			messageView.setText(message);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		// Defaults to false unless setCancelable was called before show.
		builder.setCancelable(cancelable);
		// Builder buttons close the dialog on any click, so the real handler is set on the button
		// after show.
		builder.setPositiveButton(positiveButtonText, null);
		// The negative button exists only when more than one button is asked for.
		if (numberOfButtons > 1) {
			builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeCallback != null) {
						negativeCallback.run();
					}
				}
			});
		}
		final AlertDialog dialog = builder.create();
		// getButton returns null until the dialog is shown, so show must come first.
		dialog.show();
		// O botao positivo so fecha o dialogo quando o texto digitado confere.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String expected = getExpectedText();
				// Compared exactly as typed, with no trimming.
				if (expected != null && expected.equals(input.getText().toString())) {
					dialog.dismiss();
					if (positiveCallback != null) {
						positiveCallback.run();
					}
				} else {
					input.setError(activity.getString(mode == 1 ? R.string.wrongConfirmationCode : R.string.wrongPassword));
				}
			}
		});
	}
}
