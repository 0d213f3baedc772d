package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;

/**
 * Dialogo "aguarde" das acoes e do sincronismo. Pode ser alterado de qualquer thread: o estado e
 * guardado aqui e a tela e atualizada na thread de UI.
 */
public class ProcessingDialog {

	/**
	 * Other byte values may be passed to setMode; they get the texts below or the generic one.
	 */
	private static final byte WITHOUT_MODE = -1;
	private static final byte MODE_SENDING_DATA = 2;
	private static final byte MODE_RECEIVING_DATA = 3;
	private static final byte MODE_CAPTURING_GPS = 7;

	private final Activity activity;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	private byte mode = WITHOUT_MODE;
	private String message;
	private boolean showCancelButton;
	private boolean progressVisible;
	private int progress;
	private int progressMax;
	private GeoPositionRequester geoPositionRequester;

	public ProcessingDialog(Activity activity) {
		this.activity = activity;
	}

	private void runOnUiThread(Runnable runnable) {
		// On the main thread the work runs at once; from any other thread it is posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			uiHandler.post(runnable);
		}
	}

	private String getModeMessage() {
		// An explicit message always wins over the mode's text.
		if (message != null) {
			return message;
		}
		switch (mode) {
			case MODE_SENDING_DATA:
				return activity.getString(R.string.processingSendingData);
			case MODE_RECEIVING_DATA:
				return activity.getString(R.string.processingReceivingData);
			case MODE_CAPTURING_GPS:
			case 8:
				return activity.getString(R.string.processingCapturingGeocoordinate);
			case 9:
				return activity.getString(R.string.processingDownloadingMedia);
			case 13:
				return activity.getString(R.string.processingDownloadingApplication);
			case 14:
				return activity.getString(R.string.processingCompressingVideo);
			default:
				return activity.getString(R.string.processing);
		}
	}

	private void cancel() {
		// The GPS mode cancels only the requester. Every other mode, including one given a cancel
		// button through setMode with three arguments, cancels the sync.
		if (mode == MODE_CAPTURING_GPS) {
			if (geoPositionRequester != null) {
				geoPositionRequester.cancel();
			}
		} else {
			new ActionCancelSync(activity).execute(true);
		}
	}

	private void createDialog() {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.processing_dialog);
		// Back does not close it; only the cancel button or dismiss does.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.processingDialogCancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	private void refreshView() {
		// Before the first show the state is only stored; show applies it.
		if (dialog == null) {
			return;
		}
		((TextView) dialog.findViewById(R.id.processingDialogMessage)).setText(getModeMessage());
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.processingDialogProgressBar);
		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
		progressBar.setMax(progressMax);
		progressBar.setProgress(progress);
		Button cancelButton = (Button) dialog.findViewById(R.id.processingDialogCancelButton);
		cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
	}

	private void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshView();
			}
		});
	}

	/**
	 * Envio e recebimento de dados (2 e 3) e captura de GPS com requisitante (7) podem ser cancelados.
	 */
	public void setMode(byte mode) {
		setMode(mode, null);
	}

	public void setMode(byte mode, String message) {
		// Mode 7 shows cancel only if setGeoPositionRequester was called before setMode.
		setMode(mode, message, mode == MODE_SENDING_DATA || mode == MODE_RECEIVING_DATA
				|| (mode == MODE_CAPTURING_GPS && geoPositionRequester != null));
	}

	public void setMode(byte mode, String message, boolean showCancelButton) {
		this.mode = mode;
		this.message = message;
		this.showCancelButton = showCancelButton;
		refresh();
	}

	public boolean withoutMode() {
		return mode == WITHOUT_MODE;
	}

	public void setGeoPositionRequester(GeoPositionRequester geoPositionRequester) {
		this.geoPositionRequester = geoPositionRequester;
	}

	/**
	 * Barra de progresso de minValue ate maxValue.
	 */
	public void showProgress(int value, int minValue, int maxValue) {
		progressVisible = true;
		// Shifted to start at zero. For example, value 30 between 10 and 110 gives max 100 and
		// progress 20.
		progressMax = maxValue - minValue;
		progress = value - minValue;
		refresh();
	}

	public void hideProgress() {
		progressVisible = false;
		refresh();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void show() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A finishing activity gets no dialog, since a dialog cannot be shown on a window
				// that is going away.
				if (activity.isFinishing()) {
					return;
				}
				if (dialog == null) {
					createDialog();
				}
				refreshView();
				dialog.show();
			}
		});
	}

	public void dismiss() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
