/*
 * Runs chains of LinkedAction objects for one Activity and reacts to the ActionResult each one
 * leaves behind. executeAction pushes each action on actionsStack, checks its constraints and
 * calls doAction. checkActionResult then starts intents, shows messages or lists, records undo and
 * finish requests and returns the next action to run. When a chain ends, postExecution either
 * undoes the stack from the top or passes the finish request to SafetyAsyncExecution, but does
 * nothing while a dialog is open; dismissing that dialog resumes the chain through
 * runAndCheckResult.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.ActionConstraint;
import com.cyvavik.umovandroid.action.constraint.ActionConstraintResult;
import com.cyvavik.umovandroid.adapter.ActionListBaseAdapterInterface;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.DowntimeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;
import com.cyvavik.umovandroid.view.MessageDialogWithEditText;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Stack;

public class ActionExecuter {

	private Activity activity;
	/**
	 * Shared through getSafetyAsyncExecution; it runs the wrapped work for execute and the
	 * runSafety variants, synchronously or not according to the async argument, and receives the
	 * finish-activity flag.
	 */
	private SafetyAsyncExecution safetyAsyncExecution = new SafetyAsyncExecution();
	/**
	 * Holds the actions run since the last clear, oldest at the bottom; undoAllActionsInStack
	 * walks it from the top and retryAction trims everything above the retried action.
	 */
	private Stack<LinkedAction> actionsStack = new Stack<LinkedAction>();
	/**
	 * Set by checkActionResult when a result asks for undo and consumed once by postExecution,
	 * which then undoes the stack instead of passing on the finish request.
	 */
	private boolean mustPostUndoActions = false;
	/**
	 * Set when a result asks to finish; only retryAction clears it, and postExecution hands its
	 * value to safetyAsyncExecution.
	 */
	private boolean mustPostFinishActivity = false;
	/**
	 * True while a simple or confirmation dialog is pending; postExecution skips all undo and
	 * finish handling until the dismiss runnable resets it.
	 */
	private boolean showingMessage = false;
	private DowntimeService downtimeService;

	public ActionExecuter(Activity activity) {
		super();
		this.activity = activity;
		// Used after every chain in executeAction to record the time of the last user interaction.
		downtimeService = new DowntimeService(activity);
	}

	/**
	 * Builds the button callback for a message dialog: it clears showingMessage first so the
	 * postExecution reached afterwards is not skipped, then runs the message callback with the
	 * confirmed flag and checks the action's new result, either directly on this thread or through
	 * the action's runAndCheckResultSafety when the message is not marked to execute on the
	 * current thread.
	 */
	private Runnable createRunnableForMessageDismissed(final boolean confirmed, final ActionMessage message, final LinkedAction action) {
		Runnable callbackRunnable = new Runnable() {

			@Override
			public void run() {
				setShowingMessage(false);
				if (message.isExecuteOnCurrentThread()) {
					runAndCheckResult(new Runnable() {

						@Override
						public void run() {
							if (message.getCallback() != null) {
								message.getCallback().onMessageDismissed(confirmed);
							}
						}
					}, action);
				} else {
					action.runAndCheckResultSafety(new Runnable() {

						@Override
						public void run() {
							if (message.getCallback() != null) {
								message.getCallback().onMessageDismissed(confirmed);
							}
						}
					});
				}
			}
		};
		return callbackRunnable;
	}

	/**
	 * Turns any Throwable, errors included, into a result carrying the localized doAction error
	 * message, after saving it to the troubles log file and logcat, so the failure is shown
	 * through checkActionResult instead of escaping the loop.
	 */
	private void doAction(final LinkedAction action) {
		try {
			action.doAction();
		} catch (Throwable exception) {
			exception.printStackTrace();
			new UMovTroublesOnExecutionLogService(this.activity).saveExceptionOnLogFile(exception, "Erro ao executar o método doAction da Action " + action.getClass().getName(), "Exception gerada: " + exception.getMessage());
			Log.i("uMov", exception.toString());
			ActionResult actionResult = new ActionResult();
			String msg = activity.getString(R.string.actionDoActionError);
			actionResult.setMessage(msg);
			action.setResult(actionResult);
		}
	}

	/**
	 * Each action is pushed, bound to this executer, given a fresh result and asked to save its
	 * state before it runs, so a later undo or retry has something to go back to. The loop ends
	 * when checkActionResult returns a null next action.
	 */
	private void executeAction(LinkedAction action) {
		while (action != null) {
			actionsStack.add(action);
			action.setActionExecuter(this);
			action.setResult(new ActionResult());
			action.saveStateForRestore();
			// Executa as restrições da action, se ela puder ser executada, a action
			// será executada
			if (executeConstraints(action)) {
				// executa o método doAction
				doAction(action);
			}
			// verifica o resultado da action
			action = checkActionResult(action);
		}
		// Runs once per chain, after its last action, not once per action.
		downtimeService.setLastUserClickDateAndTime();
		postExecution();
	}

	private void executeNextAction(LinkedAction nextAction) {
		executeAction(nextAction);
	}

	/**
	 * Does not finish the activity here; it only records the flag on safetyAsyncExecution, leaving
	 * the finish itself to that object.
	 */
	private void finishActivityIfNeeded() {
		safetyAsyncExecution.setMustFinishActivity(mustPostFinishActivity);
	}

	/**
	 * Gives the action an empty result before running the work, so a result left from an earlier
	 * step is not read again by checkActionResult.
	 */
	private void initResultAndRun(Runnable executerAction, LinkedAction action) {
		action.setResult(new ActionResult());
		executerAction.run();
	}

	/**
	 * Called after a list dialog is dismissed; the selection callback runs through the action's
	 * runAndCheckResultSafety so whatever result it sets is checked like any other step. A null
	 * callback means the item is dropped.
	 */
	final void onSelectItem(ActionList list, LinkedAction action, final Object item) {
		action.runAndCheckResultSafety(new Runnable() {

			@Override
			public void run() {
				if (list.getCallback() != null) {
					list.getCallback().onSelectItem(item);
				}
			}
		});
	}

	/**
	 * With a dialog open nothing happens, since that dialog's dismiss callback reaches this method
	 * again later. Otherwise a pending undo request wins over a finish request, and the undo flag
	 * is cleared first so it is consumed only once.
	 */
	private void postExecution() {
		if (!isShowingMessage()) {
			if (mustPostUndoActions) {
				mustPostUndoActions = false;
				undoAllActionsInStack();
			} else {
				finishActivityIfNeeded();
			}
		}
	}

	/**
	 * Removes every action pushed after the given one, from the top down so lower indexes stay
	 * valid. Example: stack [A, B, C, D] and action B give index 1, so D and C are removed and [A,
	 * B] remain. If the action is not in the stack, indexOf gives -1 and the whole stack is
	 * emptied.
	 */
	private void removeForwardActionsFromStack(LinkedAction action) {
		int indexOfAction = actionsStack.indexOf(action);

		for (int i = actionsStack.size() - 1; i > indexOfAction; i--) {
			actionsStack.remove(i);
		}
	}

	/**
	 * Clears both pending flags so the retry starts without an earlier undo or finish request,
	 * drops the actions that followed this one, then runs retryAction and checks its result, which
	 * may continue the chain.
	 */
	private void retryAction(final LinkedAction action) {
		mustPostFinishActivity = false;
		mustPostUndoActions = false;

		removeForwardActionsFromStack(action);
		runAndCheckResult(new Runnable() {

			@Override
			public void run() {
				action.retryAction();
			}
		}, action);
	}

	private void runSafetyAndAsync(Runnable runnable, LinkedAction action, boolean async) {
		safetyAsyncExecution.executeSafetyAndAsync(runnable, activity, action, async);
	}

	/**
	 * Undoes from the newest action down: each action is removed and its undoAction called, until
	 * one reports that it must be retried; that one stays on the stack, is retried, and the walk
	 * stops. A Throwable from one action is logged and the walk goes on with the next lower one.
	 */
	private void undoAllActionsInStack() {
		for (int i = actionsStack.size() - 1; i >= 0; i--) {
			try {
				LinkedAction action = actionsStack.get(i);
				if (action.mustRetryAction()) {
					retryAction(action);
					break;
				} else {
					actionsStack.remove(i);
					action.undoAction();
				}
			} catch (Throwable ex) {
				Log.i("uMov", "Unexpected error while undo action: " + ex.toString());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Verifica qual será a próxima action a ser executada.
	 * 
	 * @return Se houver action para ser executada retorna a próxima action, senão retorna null.
	 */
	synchronized LinkedAction checkActionResult(LinkedAction action) {
		// The result is swapped for an empty one at once, so this result is handled only once even
		// if the action runs again.
		ActionResult result = action.getResult();
		action.setResult(new ActionResult());
		if (result.mustUndo()) {
			// Only recorded here; the undo itself waits for postExecution at the end of the chain.
			mustPostUndoActions = true;
		}

		if(result.getIntent() != null) {
			if(result.isStartActivityForResult()) {
				activity.startActivityForResult(result.getIntent(), result.getRequestCode());
			} else {
				activity.startActivity(result.getIntent());
			}
		}

		// After this clear, a later undo or retry cannot reach any action that ran before this
		// point, the current one included.
		if (result.mustClearActionStack()) {
			actionsStack.clear();
		}

		if (result.getMessage() != null) {
			// Simple and confirmation messages set showingMessage, which holds back postExecution
			// until the dialog is dismissed; toasts do not.
			showMessage(result.getMessage(), action);
		}

		// A simple option adapter takes priority, then a base adapter; only the plain list form
		// receives the action for selection handling.
		if (result.getList() != null) {
			if (result.getList().hasSimpleOptionAdapter()) {
				showListWithSimpleOptionAdapter(result.getList());
			} else if (result.getList().hasBaseAdapter()) {
				showListWithBaseAdapter(result.getList());
			} else {
				showList(result.getList(), action);
			}
		}

		if (result.mustFinishActivity()) {
			// Like the undo request, only recorded; postExecution passes it on once the chain ends
			// and no dialog is open.
			mustPostFinishActivity = true;
		}

		if (result.getSync() != null) {
			result.getSync().sync();
		}

		// A null here ends the loop in executeAction, or sends runAndCheckResult on to
		// postExecution.
		return result.getNextAction();
	}

	/**
	 * Executa uma action <tt>LinkedAction</tt>. A action vai seguir o seguinte caminho:
	 * 
	 * <br><br>1. Verifica as restrições da action, e é retornado o <tt>ActionConstraintResult</tt>. Ver método
	 * <tt>executeConstraints</tt>.
	 * <br><br>2. Se as restrições retornarem que a action pode ser executada, então o método <tt>doAction</tt> da action é executado.
	 * <br><br>3. Se o método <tt>doAction</tt> retornar um <tt>ActionResult</tt> válido, então, a cadeia de execução de actions será continuado,
	 * sendo a action atual finalizada aqui.
	 * 
	 * 
	 * @param action <tt>LinkedAction</tt> a ser executada.
	 * 
	 * @param async <tt>boolean</tt> indicando se a execução da action deve ser asíncrona.
	 */

	public void execute(final LinkedAction action, final boolean async) {
		// runSafety only resets the result and runs executeOnCurrentThread; every result is
		// checked inside executeAction, so no second check follows here.
		runSafety(new Runnable() {

			@Override
			public void run() {
				executeOnCurrentThread(action);
			}
		}, action, async);
	}

	/**
	 * Executa as restrições de uma action <tt>LinkedAction</tt>. Todas as restrições da action podem retornar
	 * 1. a action pode ser executada normalmente 2. a action não pode ser executada 3. retorno de uma action.
	 * Se todas as restrições retornarem o item 1, entao a action será executada.
	 * 
	 * @param action <tt>LinkedAction</tt>
	 * 
	 * @return Se as restrições retornaram false em <tt>isValidated</tt> significa que a action não pode ser executada, e nesse caso
	 * é retornado falso. Se o <tt>isValidated</tt> foi <i>true</i>, a action podera ser executada e é retornado verdadeiro.
	 */

	public boolean executeConstraints(LinkedAction action) {
		// Starts as validated so an action with no constraints runs. The loop stops at the first
		// failing constraint, and only that failure becomes the action's result; executeAction
		// then skips doAction.
		ActionConstraintResult result = new ActionConstraintResult(true);
		for (ActionConstraint actionConstraint : action.getConstraints()) {
			result = actionConstraint.validate(action);
			if (!result.isValidated()) {
				break;
			}
		}
		if (!result.isValidated()) {
			action.setResult(result.convertToActionResult(action));
		}
		return result.isValidated();
	}

	/**
	 * Executa uma action <tt>LinkedAction</tt>. A action vai seguir o seguinte caminho:
	 * <br><br> 1. Verifica as restrições da action, e é retornado o <tt>ActionConstraintResult</tt>. Ver método <tt>executeConstraints</tt>.
	 * <br><br>2. Se as restrições retornarem que a action pode ser executada, então o método <tt>doAction</tt> da action é executado.
	 * <br><br>3. Se o método <tt>doAction</tt> retornar um <tt>ActionResult</tt> válido, então, a cadeia de execução de actions será continuado,
	 * sendo a action atual finalizada aqui.
	 * <br><br>Observação: a execução dessa action ocorre na thread atual
	 * 
	 * @param action <tt>LinkedAction</tt> a ser executada.
	 */
	public void executeOnCurrentThread(final LinkedAction action) {
		executeAction(action);

	}

	public ProcessingDialog getProcessingDialog() {
		return safetyAsyncExecution.getProcessingDialog();
	}

	public SafetyAsyncExecution getSafetyAsyncExecution() {
		return safetyAsyncExecution;
	}

	public boolean isShowingMessage() {
		return showingMessage;
	}

	/**
	 * Runs one step outside the main loop, such as a dialog callback, a retry or a one-item list
	 * pick, then continues with the returned next action or, if there is none, ends the chain with
	 * postExecution.
	 */
	void runAndCheckResult(Runnable executerAction, LinkedAction action) {
		initResultAndRun(executerAction, action);
		LinkedAction nextAction = checkActionResult(action);
		if (nextAction != null) {
			executeNextAction(nextAction);
		} else {
			postExecution();
		}
	}

	/**
	 * Same as runAndCheckResult, but run through safetyAsyncExecution, asynchronously when async
	 * is true.
	 */
	void runAndCheckResultSafety(final Runnable executerAction, final LinkedAction action, boolean async) {
		Runnable actionExecuterRunnable = new Runnable() {

			@Override
			public void run() {
				runAndCheckResult(executerAction, action);
			}
		};
		runSafetyAndAsync(actionExecuterRunnable, action, async);
	}

	/**
	 * Unlike runAndCheckResultSafety, this does not check the result afterwards; execute relies on
	 * that because executeAction checks every result itself.
	 */
	void runSafety(final Runnable executerAction, final LinkedAction action, boolean async) {
		Runnable actionExecuterRunnable = new Runnable() {

			@Override
			public void run() {
				initResultAndRun(executerAction, action);
			}
		};
		runSafetyAndAsync(actionExecuterRunnable, action, async);
	}

	public void setShowingMessage(boolean showingMessage) {
		this.showingMessage = showingMessage;
	}

	/**
	 * Each button gets its own dismiss runnable, carrying true for the positive and false for the
	 * negative choice.
	 */
	protected void showConfirmationMessage(final ActionMessage message, final LinkedAction action) {
		setShowingMessage(true);
		final Runnable positiveRunnable = createRunnableForMessageDismissed(true, message, action);
		final Runnable negativeRunnable = createRunnableForMessageDismissed(false, message, action);

		// Posted to the main looper so the dialog is created on the UI thread whatever thread
		// checkActionResult runs on; the labels fall back to the general.yes and general.no
		// language values when no custom text is set.
		if (message.isGenerateConfirmationCancelCode()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					String positiveButtonText = message.getCustomYesButton() != null ? message.getCustomYesButton() : LanguageService.getValue(ActionExecuter.this.activity, "general.yes");
					String negativeButtonText = message.getCustomNoButton() != null ? message.getCustomNoButton() : LanguageService.getValue(ActionExecuter.this.activity, "general.no");

					MessageDialogWithEditText dialog = new MessageDialogWithEditText(ActionExecuter.this.activity, message.getText(),
							(byte) 1, positiveButtonText, negativeButtonText, 2);
					dialog.setPositiveCallback(positiveRunnable);
					dialog.setNegativeCallback(negativeRunnable);
					dialog.show();
				}
			});
		} else {
			// The neutral button variant is used only when a custom neutral label is set; the
			// custom yes and no labels are passed as they are, possibly null.
			if (message.getCustomNeutralButton() != null) {
				MaterialDesignShowMessageService.getInstance(this.activity).showConfirmationMessage(message.getTitle(), message.getText(), message.getCustomYesButton(),
						message.getCustomNoButton(), positiveRunnable, negativeRunnable, message.getCustomNeutralButton());
			} else {
				MaterialDesignShowMessageService.getInstance(this.activity).showConfirmationMessage(message.getTitle(), message.getText(), message.getCustomYesButton(),
						message.getCustomNoButton(), positiveRunnable, negativeRunnable);
			}
		}
	}

	/**
	 * An empty list does nothing. Two or more items, or one item with isShowListWithHasOnlyOneItem
	 * set, open a dialog on the UI thread; otherwise the single item is picked at once through
	 * runAndCheckResult. Example: one item with the flag false goes straight to the callback's
	 * onSelectItem.
	 */
	protected void showList(final ActionList list, final LinkedAction action) {
		if (!list.getList().isEmpty()) {
			if (list.getList().size() > 1 || list.getList().size() == 1 && list.isShowListWithHasOnlyOneItem()) {
				this.activity.runOnUiThread(new Runnable() {
					public void run() {
						final CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();
						ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.customDialogTheme);
						AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

						builder.setInverseBackgroundForced(true);

						LayoutInflater inflater = activity.getLayoutInflater();
						View dialogView = inflater.inflate(R.layout.layout_alert_dialog_list_new, null);
						dialogView.setBackgroundColor(activity.getResources().getColor(R.color.white_1));

						TextView txtTitle = (TextView) dialogView.findViewById(R.id.layoutAlertDialogListTextViewTitle);
						// With no title, the title view and its separator are both hidden.
						if (TextUtils.isEmpty(list.getTitle())) {
							txtTitle.setVisibility(View.GONE);
							dialogView.findViewById(R.id.dialogListTitleSeparator).setVisibility(View.GONE);
						} else {
							txtTitle.setTextColor(customTheme.getComponentsPrimaryColor());
							txtTitle.setText(list.getTitle());
						}

						final ImageButton btnAdd = (ImageButton) dialogView.findViewById(R.id.dialogTitleAction);
						btnAdd.setImageResource(R.drawable.icon_add_black);

						final ListView listView = (ListView) dialogView.findViewById(R.id.layoutAlertDialogList_listView_list);
						listView.setAdapter(new AlertDialogListAdapter(list.getList(), activity));
						builder.setView(dialogView);
						final Dialog dialog = builder.create();

						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(list.isCancelable());

						// The dialog is dismissed before the selection is handed on, and the item
						// comes from the adapter at the clicked position.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								dialog.dismiss();
								onSelectItem(list, action, parent.getAdapter().getItem(position));
							}
						});
						// The add button calls onAddItem directly, so no result is checked after
						// it.
						if (list.isShowAddButton()) {
							btnAdd.setVisibility(View.VISIBLE);
							btnAdd.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									list.getCallback().onAddItem();
								}
							});
						} else {
							btnAdd.setVisibility(View.GONE);
						}

						dialog.show();
					}
				});
			} else {
				runAndCheckResult(new Runnable() {

					@Override
					public void run() {
						list.getCallback().onSelectItem(list.getList().get(0));
					}
				}, action);
			}
		}
	}

	/**
	 * Does nothing for an empty adapter. An adapter implementing ActionListBaseAdapterInterface
	 * receives the dialog before it is attached; no click listener is set here, so selection
	 * handling is left to the adapter.
	 */
	protected void showListWithBaseAdapter(final ActionList list) {
		if (!list.getBaseAdapter().isEmpty()) {
			this.activity.runOnUiThread(new Runnable() {
				public void run() {
					Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					LayoutInflater inflater = activity.getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.layout_alert_dialog_list_new, null);
					TextView txtTitle = (TextView) dialogView.findViewById(R.id.layoutAlertDialogListTextViewTitle);
					txtTitle.setTextColor(new CustomThemeService(activity).getCustomTheme().getComponentsPrimaryColor());
					txtTitle.setText(list.getTitle());
					
					final ListView listView = (ListView) dialogView.findViewById(R.id.layoutAlertDialogList_listView_list);
					BaseAdapter baseAdapter = list.getBaseAdapter();
					if(baseAdapter instanceof ActionListBaseAdapterInterface) {
						((ActionListBaseAdapterInterface) baseAdapter).setDialogContainer(dialog);
					}
					listView.setAdapter(baseAdapter);

					dialog.setContentView(dialogView);
					dialog.setCancelable(list.isCancelable());
					dialog.show();
				}
			});
		}
	}

	/**
	 * Shows nothing when the adapter has no items. The adapter is given the dialog before it is
	 * bound to the RecyclerView, and, as with the base adapter form, no action is passed in.
	 */
	protected void showListWithSimpleOptionAdapter(final ActionList list) {
		if (list.getSimpleOptionAdapter().getItemCount() > 0) {
			this.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					list.getSimpleOptionAdapter().setDialog(dialog);
					
					LayoutInflater inflater = activity.getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.simple_option_layout_container, null);
					TextView txtTitle = (TextView) dialogView.findViewById(R.id.title);
					txtTitle.setTextColor(new CustomThemeService(activity).getCustomTheme().getComponentsPrimaryColor());
					txtTitle.setText(list.getTitle());
					
					RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.simpleOptionRecyclerView);
					recyclerView.setLayoutManager(new LinearLayoutManager(activity));
					recyclerView.setAdapter(list.getSimpleOptionAdapter());
					dialog.setContentView(dialogView);
					dialog.setCancelable(list.isCancelable());
					dialog.show();
					
				}
			});
		}
	}

	/**
	 * Message types other than TOAST, SIMPLE and CONFIRMATION match no case and show nothing.
	 */
	protected void showMessage(final ActionMessage message, LinkedAction action) {
		switch (message.getMessageType()) {
		case TOAST: {
			showToastMessage(message, action);
			break;
		}
		case SIMPLE: {
			showSimpleMessage(message, action);
			break;
		}
		case CONFIRMATION: {
			showConfirmationMessage(message, action);
			break;
		}
		}
	}

	/**
	 * The custom dialog path is posted to the main looper and has only a positive button, labelled
	 * with the custom yes text or the general.ok language value. Both paths report true to the
	 * dismiss runnable.
	 */
	protected void showSimpleMessage(final ActionMessage message, LinkedAction action) {
		setShowingMessage(true);

		if (message.isShowBlueGreenModeDialog()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {

					String okButtonText = message.getCustomYesButton() != null ? message.getCustomYesButton()
							: LanguageService.getValue(ActionExecuter.this.activity, "general.ok");
					MessageDialogWithEditText dialog = new MessageDialogWithEditText(ActionExecuter.this.activity, message.getText(), (byte) 2, okButtonText,
							"", 1);
					dialog.setPositiveCallback(createRunnableForMessageDismissed(true, message, action));

					if (message.isCancelable()) {
						dialog.setCancelable(true);
					} else {
						dialog.setCancelable(false);
					}
					dialog.show();
				}
			});
		} else {
			MaterialDesignShowMessageService.getInstance(this.activity).showSimpleMessage(message.getTitle(), message.getText(),
					createRunnableForMessageDismissed(true, message, action), message.isCancelable(), message.getMessageTextViewClickListener());
		}

	}

	/**
	 * Toasts do not hold back the chain: showingMessage is not set, and the callback gets true
	 * right away, before the toast is even posted.
	 */
	protected void showToastMessage(final ActionMessage message, LinkedAction action) {
		if (message.getCallback() != null) {
			message.getCallback().onMessageDismissed(true);
		}

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(ActionExecuter.this.activity, message.getText(), Toast.LENGTH_SHORT);
				// This assumes the default toast view is a LinearLayout whose first child is the
				// text. When toast.getView() gives a different view, the default text size is kept.
				if (toast.getView() instanceof LinearLayout && ((LinearLayout) toast.getView()).getChildAt(0) instanceof TextView) {
					LinearLayout linearLayout = (LinearLayout) toast.getView();
					TextView messageTextView = (TextView) linearLayout.getChildAt(0);
					messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.font_size));
				}
				toast.show();
			}
		});

	}
}
