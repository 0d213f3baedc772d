package com.cyvavik.umovandroid.action.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionList;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base das acoes: run() faz o trabalho, as mensagens de confirmacao voltam em onConfirmMessageYes/No
 * e a lista escolhida em onSelectItemAlertList. A proxima acao da cadeia e dada por executeProxyAction.
 */
public abstract class ActionBehavior extends LinkedAction {

	private boolean activityMustBeFinishedAfterAction;
	private boolean gravityDescriptionAsCenterOnListOptions;

	public ActionBehavior(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	public abstract void run();

	@Override
	public void doAction() {
		run();
		// Checked after run() so that run() itself can still set the flag through
		// setActivityMustBeFinishedAfterAction. This only ever sets the result to true and never
		// clears it.
		if (activityMustBeFinishedAfterAction) {
			getResult().setFinishActivity(true);
		}
	}

	@Override
	public void saveStateForRestore() {
		doBackupOfPreviousState();
	}

	@Override
	public void undoAction() {
		doRollback();
	}

	/**
	 * Guarda o estado que doRollback restaura quando a cadeia for desfeita.
	 */
	public void doBackupOfPreviousState() {
	}

	public void doRollback() {
	}

	/**
	 * Desfaz agora o que esta acao fez (sem desfazer o resto da cadeia).
	 */
	public void rollbackAction() {
		doRollback();
	}

	public void onConfirmMessageYes() {
	}

	public void onConfirmMessageNo() {
	}

	/**
	 * Item escolhido numa lista de showAlertList ou showListData; position e o indice na lista mostrada.
	 */
	protected void onSelectItemAlertList(Object selectedItem, int position) {
	}

	/**
	 * Executa pela execucao segura: ignorada enquanto outra acao estiver em andamento.
	 */
	public void executeSafety() {
		execute(false);
	}

	/**
	 * A acao passada segue na mesma cadeia, logo depois desta.
	 */
	public void executeProxyAction(LinkedAction action) {
		getResult().setNextAction(action);
	}

	/**
	 * Comeca uma cadeia nova: as acoes anteriores nao sao mais desfeitas.
	 */
	public void executeNewAction(LinkedAction action) {
		// Clearing the stack is flagged together with the next action, so the new action starts a
		// chain of its own and earlier actions are no longer undone.
		getResult().setClearActionStack(true);
		getResult().setNextAction(action);
	}

	public void changeProcessingDialogMode(byte mode) {
		setProcessingDialogMode(mode);
	}

	/**
	 * Chamado quando o sincronismo iniciado pela acao termina.
	 */
	public void finishActivity() {
		if (activityMustBeFinishedAfterAction) {
			final Activity activity = getActivity();
			// Posted to the UI thread so finish() runs there, whatever thread reports the end of
			// the sync.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
	}

	public void setActivityMustBeFinishedAfterAction(boolean activityMustBeFinishedAfterAction) {
		this.activityMustBeFinishedAfterAction = activityMustBeFinishedAfterAction;
		// The result is updated at once as well, so calling this with false inside run() also
		// clears a finish request already on the result.
		getResult().setFinishActivity(activityMustBeFinishedAfterAction);
	}

	public void setGravityDescriptionAsCenterOnListOptions(boolean gravityDescriptionAsCenterOnListOptions) {
		this.gravityDescriptionAsCenterOnListOptions = gravityDescriptionAsCenterOnListOptions;
	}

	public void showMessage(String message) {
		getResult().setMessage(message);
	}

	public void showMessage(String message, Runnable onDismiss) {
		showMessage(message, onDismiss, false);
	}

	public void showMessage(String message, final Runnable onDismiss, boolean isToast) {
		getResult().setMessage(message, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean forceSync) {
				// onDismiss is run with no null check, so callers must pass one. The forceSync
				// argument is not used.
				onDismiss.run();
			}
		}, isToast);
	}

	/**
	 * A acao passada roda depois que a mensagem for fechada.
	 */
	public void showMessage(String message, final LinkedAction nextAction) {
		getResult().setMessage(message, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean forceSync) {
				executeProxyAction(nextAction);
			}
		});
	}

	public void showConfirmMessage(String message) {
		showConfirmMessage(message, false, false);
	}

	/**
	 * generateConfirmationCancelCode: o usuario precisa digitar o codigo mostrado para confirmar.
	 */
	public void showConfirmMessage(String message, boolean generateConfirmationCancelCode, boolean executeOnCurrentThread) {
		getResult().setMessage(new ActionMessage(null, message, ActionMessageType.CONFIRMATION, createConfirmCallback(),
				generateConfirmationCancelCode, executeOnCurrentThread));
	}

	public void showConfirmMessage(String message, String yesButton, String noButton) {
		ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, createConfirmCallback());
		actionMessage.setCustomYesButton(yesButton);
		actionMessage.setCustomNoButton(noButton);
		getResult().setMessage(actionMessage);
	}

	private ActionMessage.ActionMessageCallback createConfirmCallback() {
		return new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmed) {
				if (confirmed) {
					onConfirmMessageYes();
				} else {
					onConfirmMessageNo();
				}
			}
		};
	}

	/**
	 * Lista de objetos (pelo toString) no dialogo do executor; a escolha vai para onSelectItemAlertList.
	 */
	public void showAlertList(final List<?> list, String title, boolean showListWithOnlyOneItem, boolean cancelable) {
		getResult().setList(list, title, showListWithOnlyOneItem, new ActionList.ActionListCallback() {
			@Override
			public void onSelectItem(Object item) {
				// indexOf returns the first equal element, so with duplicate entries the position
				// reported is that of the first one.
				onSelectItemAlertList(item, list.indexOf(item));
			}

			@Override
			public void onAddItem() {
				// these lists never show the add button
			}
		}, false, cancelable);
	}

	/**
	 * Mostra os valores num dialogo proprio (pode ser chamado fora da cadeia de execucao). Com
	 * clearOption a primeira opcao limpa a resposta e os valores comecam na posicao 1.
	 */
	public void showListData(final String title, final int[] iconsResourceIds, final Vector values, final boolean clearOption, final boolean cancelable) {
		final Activity activity = getActivity();
		final List<Object> options = new ArrayList<Object>();
		// With clearOption the clear text is index 0 of options, so values shift by one: values[0]
		// ends up at position 1.
		if (clearOption) {
			options.add(activity.getString(R.string.clearAnswerOption));
		}
		options.addAll(values);

		// The dialog is built on the UI thread, since this may be called from outside it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity, R.layout.layout_alert_dialog_list_item_new,
						R.id.layoutAlertDialogListItemTextViewDescription, options) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView description = (TextView) view.findViewById(R.id.layoutAlertDialogListItemTextViewDescription);
						// The field is read on each bind, so changing it affects rows drawn
						// afterwards.
						description.setGravity(gravityDescriptionAsCenterOnListOptions ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
						ImageView icon = (ImageView) view.findViewById(R.id.layoutAlertDialogListItemImageViewImage);
						// Icons are indexed by value, not by row. With clearOption, row 3 uses
						// iconsResourceIds[2] and the clear row (index -1) has no icon. A null
						// array, or rows past its end, hide the icon.
						int valueIndex = clearOption ? position - 1 : position;
						if (iconsResourceIds != null && valueIndex >= 0 && valueIndex < iconsResourceIds.length) {
							icon.setImageResource(iconsResourceIds[valueIndex]);
							icon.setVisibility(View.VISIBLE);
						} else {
							icon.setVisibility(View.GONE);
						}
						return view;
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setCancelable(cancelable);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// The dialog is closed before the selection is handled.
						dialog.dismiss();
						runAndCheckResultSafety(new Runnable() {
							@Override
							public void run() {
								// which counts the clear option too, so with clearOption 0 means
								// clear and values start at 1, matching options.
								onSelectItemAlertList(options.get(which), which);
							}
						});
					}
				});
				builder.show();
			}
		});
	}
}
