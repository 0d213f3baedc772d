package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.task.LocalTask;
import br.com.alrorel.umov.eca.exception.ApplicationNotFoundException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;

import com.cyvavik.umovandroid.eca.ActivityLocalTaskSynchronizer;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.eca.ActivityLocalTask;

/**
 * Runs a connector against another app on the device, either firing an intent or blocking until
 * ActivityLocalTask reports a result.
 */
public class LocalTaskImpl extends LocalTask {

	private Activity activity;
	private Connector connector;
	private String context;

	public LocalTaskImpl(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void setContext(String context) {
		this.context = context;
	}

	@Override
	public void setConnector(Connector connector) {
		this.connector = connector;
	}

	@Override
	public ConnectorResponse execute() throws Exception {

		ConnectorResponse result = new ConnectorResponse();

		Intent intent = new Intent(this.connector.getUri());

		if (this.verifyApplicationExists(this.activity, intent, this.connector)) {
			// Return type 'Z' means fire-and-forget: the result stays an empty response with no
			// content or status.
			if (this.connector.getReturnType().equals('Z')) {
				intent.putExtra("context", this.context);

				// Access mode 0 starts an activity, 1 a service, 2 a share intent whose MIME type
				// comes from the free entry parameter; other values do nothing.
				if (this.connector.getAPKAccessMode().intValue() == 0) {
					this.activity.startActivity(intent);
				} else if (this.connector.getAPKAccessMode().intValue() == 1) {
					this.activity.startService(intent);
				} else if (this.connector.getAPKAccessMode().intValue() == 2) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, this.context);
					sendIntent.setType(this.connector.getEntryParameterFree());
					this.activity.startActivity(sendIntent);
				}
			} else {
				result = this.executeActivityForResult(this.activity,
						this.connector, this.context);
			}
		} else {
			throw new ApplicationNotFoundException(
					this.connector.getCallErrorMessage());
		}

		return result;

	}

	/**
	 * Shows the connector's error message as a toast on the main thread when the target app is
	 * missing, since execute may run off the UI thread.
	 */
	private boolean verifyApplicationExists(Context context, Intent intent,
			final Connector connector) {

		boolean result = UMovUtils.applicationExistsOnDevice(context, intent,
				connector.getAPKAccessMode());

		if (!result) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(LocalTaskImpl.this.activity,
							connector.getCallErrorMessage(),
							Toast.LENGTH_LONG).show();
				}
			});
		}

		return result;

	}

	/**
	 * Blocks the calling thread until the synchronizer is notified, so this must never run on the
	 * main thread.
	 */
	private ConnectorResponse executeActivityForResult(Activity caller,
			Connector connector, String context) throws InterruptedException {

		Intent intent = new Intent(caller, ActivityLocalTask.class);
		intent.putExtra("uri", connector.getUri());
		intent.putExtra("context", context);

		ActivityLocalTaskSynchronizer synchronizer = ActivityLocalTaskSynchronizer
				.getInstance();

		String result;
		// wait needs the monitor held; the result is read under the same lock so it is the one set
		// before notify. The activity is started under the lock too, so its notify cannot come
		// before the wait.
		synchronized (synchronizer) {
			caller.startActivity(intent);
			synchronizer.wait();
			result = synchronizer.getResult();
		}

		return processResult(result, connector);
	}

	/**
	 * Método que verifica o resultado da execução da ação.
	 * <p>
	 * Se houver resultado, ele vira o conteúdo da resposta e o status recebe
	 * o código de retorno de sucesso do connector.
	 * 
	 * @param verifyResultCode
	 *            Resultado da chamada
	 * @param connector
	 *            O connector
	 */
	private ConnectorResponse processResult(String verifyResultCode,
			Connector connector) {

		ConnectorResponse connectorResponse = new ConnectorResponse();

		// An empty or null result leaves both content and status unset.
		if (!TextUtils.isEmpty(verifyResultCode)) {
			connectorResponse.setContent(verifyResultCode);
			try {
				// A successful return code that is not numeric leaves the status unset; content is
				// still kept.
				connectorResponse.setStatus(Integer.valueOf(String
						.valueOf(connector.getSuccessfulReturnCode())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return connectorResponse;
	}
}
