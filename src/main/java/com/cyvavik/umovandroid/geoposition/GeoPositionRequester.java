/*
 * Requests one location fix from the device and hands it to subclass callbacks. requestGeoPosition
 * stores the LocationManager and timeout, picks a provider from system parameters, builds a
 * listener and starts updates on the main looper. A location, a timeout or cancel then goes
 * through finish, where requestOnGoing lets only the first caller act; finish stops the timer and
 * the updates, then calls onGetGeocoordinates or onFail unless cancelled. On timeout,
 * high-accuracy mode falls back to the configured provider, and the GPS-then-network setting
 * retries once on the network.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.util.GPSUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe que solicita a geoposicão do aparelho.
 */
public abstract class GeoPositionRequester {
	/**
	 * Replaced each time a request starts, and cancelled in finish so a late timeout cannot fire
	 * after a result.
	 */
	private Timer timeOutTimer;
	private LocationListener locationListener;
	private LocationManager locationManager;
	protected final Context context;
	private final PhoneParametersService phoneParametersService;
	protected SystemParameters systemParameters;
	private final AgentService agentService;
	private final GPSUtils gpsUtils;
	private int timeOutMillis;
	/**
	 * Makes requestGeoPosition work once per instance; nothing resets it.
	 */
	private boolean requestStarted = false;
	protected boolean cancelled = false;
	/**
	 * Null means no usable provider, "BOTH_PROVIDER" means GPS and network together, and any other
	 * value is a single LocationManager provider name.
	 */
	protected String provider;
	/**
	 * Set when a request starts and cleared by the first finish call; later finish calls return at
	 * once.
	 */
	private boolean requestOnGoing = false;
	/**
	 * Cleared on the first timeout, so the high-accuracy attempt is made only once.
	 */
	private boolean highAccuracy;

	public GeoPositionRequester(Context context) {
		this.context = context;
		phoneParametersService = new PhoneParametersService(context);
		SystemParametersService systemParametersService = new SystemParametersService(context);
		systemParameters = systemParametersService.getSystemParameters();
		agentService = new AgentService(context);
		gpsUtils = new GPSUtils(context);
	}

	/**
	 * An accuracy setting of 0 picks GPSUtils' best high-accuracy provider, and any other value
	 * asks for both. It needs locationManager to be set, because setProvider queries it.
	 */
	private void defineProviderFromSystemParameters() {
		if (systemParameters.getGpsExecutionNativeCaptureAccuracy() == 0) {
			GPSUtils gpsUtils = new GPSUtils(getContext(), locationManager);
			setProvider(gpsUtils.getBestProviderForHighAccuracy());
		} else {
			setProvider("BOTH_PROVIDER");
		}
	}

	private void finish(Location location, String providerUsed, Integer gpsDevice, Integer gpsEnable, Integer networkEnable, String error, long accuracy) {

		if (!requestOnGoing) {
			return;
		}

		requestOnGoing = false;

		if (timeOutTimer != null) {
			timeOutTimer.cancel();
		}

		try {
			locationManager.removeUpdates(locationListener);
		} catch (SecurityException e) {
		}

		// The timeout, no-provider and cancel paths pass new Location(""), whose coordinates are
		// 0, so they land in the failure branch. A real fix at exactly latitude 0 or longitude 0
		// is also treated as no data.
		boolean hasGeocoordinateData = location.getLatitude() != 0 && location.getLongitude() != 0;

		// cancel sets cancelled before calling finish, so a cancelled request gets only onCanceled
		// and no success or failure callback.
		if (!cancelled) {
			if (hasGeocoordinateData) {
				agentService.updateLastCapturedGeocoordinatesOnAgent(location);
				onGetGeocoordinates(location, providerUsed, gpsDevice, gpsEnable, networkEnable, error, accuracy);
			} else {
				// The empty error comes from a real fix with a zero coordinate, so it is replaced
				// with a localized message.
				if (error.length() == 0) {
					error = LanguageService.getValue(context, "geoCoordinate.cantCaptureWithoutTime");
				}
				onFail(error, null);
			}
		}
	}

	private void finishByTimeOut() {
		// Reports the device and provider state as 1 or 0 flags, with a message built from
		// timeOutMillis.
		finish(new Location(""), "", phoneParametersService.hasGPS() ? 1 : 0, phoneParametersService.isGPSEnabled() ? 1 : 0, phoneParametersService.isNetworkEnabled() ? 1 : 0, LanguageService.getValue(context, "geoCoordinate.cantCapture", timeOutMillis),
				0L);
	}

	private boolean isGpsEnable() {
		return (phoneParametersService.hasGPS()) && (phoneParametersService.isGPSEnabled());
	}

	private boolean isNetworkEnable() {
		return phoneParametersService.isNetworkEnabled();
	}

	/**
	 * Needed because timeOut runs on the Timer's background thread and requestGeoPosition may be
	 * called off the main thread.
	 */
	private void postRequestAtMainLooper() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				startRequestWithCurrentProvider();
			}
		});
	}

	/**
	 * Define o provedor de GPS
	 *
	 * @param provider - String com nome do provedor desejado
	 */
	private void setProvider(String provider) {

		if (TextUtils.isEmpty(provider)) {

			this.provider = null;

		} else if (provider.equalsIgnoreCase("BOTH_PROVIDER")) {

			// Each flag must pass both the phone parameters and LocationManager. For example, GPS
			// hardware present and enabled with the network off gives GPS_PROVIDER alone.
			boolean isGpsEnable = isGpsEnable();
			if (isGpsEnable) {
				isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}

			boolean isNetworkEnable = isNetworkEnable();
			if (isNetworkEnable) {
				isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}

			if (isGpsEnable && isNetworkEnable) {

				this.provider = "BOTH_PROVIDER";

			} else if (isGpsEnable) {

				this.provider = LocationManager.GPS_PROVIDER;

			} else if (isNetworkEnable) {

				this.provider = LocationManager.NETWORK_PROVIDER;

			} else {

				this.provider = null;

			}

		} else {

			// A named provider is kept only if LocationManager reports it enabled, otherwise the
			// request later fails with noProviderError.
			if (locationManager.isProviderEnabled(provider)) {
				this.provider = provider;
			} else {
				this.provider = null;
			}
		}

	}

	private void startRequestWithCurrentProvider() {

		// This branch asks GPSUtils again for a provider, ignores this.provider and does not call
		// onStartRequest.
		if (highAccuracy) {

			String gpsProvider = new GPSUtils(context, locationManager).getBestProviderForHighAccuracy();
			if (TextUtils.isEmpty(gpsProvider) == false) {

				try {
					// A min time and distance of 0 accept the first update, which ends the request
					// through the listener. A SecurityException is only printed, and the timer
					// still starts, so the request ends by timeout.
					locationManager.requestLocationUpdates(gpsProvider, 0, 0, locationListener);
				} catch (SecurityException e) {
					e.printStackTrace();
				}

				startTimeOutCounter();

			} else {
				finish(new Location(""), "", phoneParametersService.hasGPS() ? 1 : 0, phoneParametersService.isGPSEnabled() ? 1 : 0, phoneParametersService.isNetworkEnabled() ? 1 : 0, LanguageService.getValue(context, "geoCoordinate.noProviderError"), 0L);
			}
		} else if (provider == null) {
			// With no provider the request ends at once; the zero coordinates send it to onFail.
			finish(new Location(""), "", phoneParametersService.hasGPS() ? 1 : 0, phoneParametersService.isGPSEnabled() ? 1 : 0, phoneParametersService.isNetworkEnabled() ? 1 : 0, LanguageService.getValue(context, "geoCoordinate.noProviderError"), 0L);
		} else if (!cancelled) {

			onStartRequest();

			if (provider.equalsIgnoreCase("BOTH_PROVIDER")) {

				try {

					// Both providers share one listener, so whichever reports first decides the
					// result.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

				} catch (SecurityException e) {
					e.printStackTrace();
				}

			} else {

				try {
					locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}

			startTimeOutCounter();
		}

	}

	private void startTimeOutCounter() {
		// A timeout of 0 or less starts no timer, so the request waits for a location or cancel.
		if (timeOutMillis > 0) {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					timeOut();
				}
			};

			timeOutTimer = new Timer();
			timeOutTimer.schedule(timerTask, timeOutMillis);
		}
	}

	/**
	 * Runs on the Timer thread and is synchronized with cancel and requestGeoPosition. Updates are
	 * removed first, so a retry registers the listener again from scratch.
	 */
	private synchronized void timeOut() {

		try {
			locationManager.removeUpdates(locationListener);
		} catch (SecurityException e) {
		}

		if (highAccuracy) {
			highAccuracy = false;
			// The fallback gets its own timer when it starts, so the request can still time out.
			defineProviderFromSystemParameters();
			postRequestAtMainLooper();
		} else if (systemParameters.getGpsProviderType() == GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK) {

			// se a chamada de timeout na verdade é do gps e a rede está ativa
			if (provider != null
					&& provider.equals(LocationManager.GPS_PROVIDER)
					&& phoneParametersService.isNetworkEnabled()) {

				// tenta pela rede
				setProvider(LocationManager.NETWORK_PROVIDER);
				// setProvider may leave provider null, in which case the posted start fails at
				// once with noProviderError.
				postRequestAtMainLooper();

			} else {
				finishByTimeOut();
			}

		} else {
			finishByTimeOut();
		}
	}

	/**
	 * Abandona a conexão com o GPS e retorna um CANCEL.
	 */
	public synchronized void cancel() {
		// Only the first call acts, and onCanceled runs before finish clears the request.
		if (!cancelled) {
			cancelled = true;
			onCanceled();
			finish(new Location(""), "", phoneParametersService.hasGPS() ? 1 : 0, phoneParametersService.isGPSEnabled() ? 1 : 0, phoneParametersService.isNetworkEnabled() ? 1 : 0, "", 0L);
		}
	}

	/**
	 * Coloca o requester em alta precisão, tentando utilizar o melhor provedor de GPS disponível.
	 */
	public void enableHighAccuracy() {
		// Read when the request starts on the main looper, so set it before calling
		// requestGeoPosition.
		this.highAccuracy = true;
	}

	/**
	 * Returns true when GPSUtils reports the fix outside the minimal precision, and also posts a
	 * toast, since callers may run off the main thread.
	 */
	boolean geocoordinateOutOfPrecisionOnExecution(Location location) {
		boolean geocoordinateWithMinimalPrecisionOnExecution = gpsUtils.geocoordinateOutOfMinimalPrecisionOnExecution(location);
		if (geocoordinateWithMinimalPrecisionOnExecution) {

			//Posta a mensagem no handler do main thread, para poder ser exibido por um thread secundário
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, context.getString(R.string.geocoordinateOutOfPreciosionMessage), Toast.LENGTH_SHORT).show();
				}
			});
			return true;
		}

		return false;
	}

	/**
	 * Retorna o contexto.
	 *
	 * @return the context
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * These 1 or 0 values fill the gpsDevice, gpsEnable and networkEnable arguments passed to
	 * finish.
	 */
	protected int hasGPS() {
		return phoneParametersService.hasGPS() ? 1 : 0;
	}

	protected int isGPSEnabled() {
		return phoneParametersService.isGPSEnabled() ? 1 : 0;
	}

	protected int isNetworkEnabled() {
		return phoneParametersService.isNetworkEnabled() ? 1 : 0;
	}

	/**
	 * Retorna o estado do Request.
	 *
	 * @return estado do Request
	 */
	public boolean isRequestOnGoing() {
		return requestOnGoing;
	}

	/**
	 * Método chamado no sucesso de aquisição de gps.
	 *
	 * @param error         - descrição do erro
	 */
	protected abstract void onGetGeocoordinates(Location location, String providerUsed, Integer gpsDevice, Integer gpsEnable, Integer networkEnable, String error, long accuracy);

	protected abstract void onFail(String errorMsg, Throwable exception);

	public abstract void onCanceled();

	protected abstract void onStartRequest();

	public void requestGeoPosition() {
		// The setting is in seconds; for example, 30 gives 30000 ms.
		int timeOutGpsMillis = systemParameters.getTimeOutGps() * 1000;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		requestGeoPosition(locationManager, timeOutGpsMillis);
	}

	/**
	 * Only the first call on an instance starts anything; later calls are ignored, even after the
	 * request has finished.
	 */
	public synchronized void requestGeoPosition(LocationManager lm, int timeOutGpsMillis) {
		if (!requestStarted) {
			requestStarted = true;
			requestOnGoing = true;
			timeOutMillis = timeOutGpsMillis;
			locationManager = lm;

			defineProviderFromSystemParameters();

			locationListener = new LocationListener() {
				public synchronized void onLocationChanged(Location location) {
					// The provider is taken from the fix itself, and accuracy is rounded to the
					// nearest whole meter; for example, 12.6 becomes 13.
					finish(location, location.getProvider(), hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
				}

				public void onProviderDisabled(String provider) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
			};

			// se é a thread principal, chama direto, caso contrário, posta no MainLooper
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				startRequestWithCurrentProvider();
			} else {
				postRequestAtMainLooper();
			}
		}
	}
}
