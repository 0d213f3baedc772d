/*
 * Wraps one HttpConnector call so the caller can stop waiting for it. connect runs the request on
 * a new thread and polls every 250 ms until the thread finishes or cancel is called. It then
 * returns either the connector's result or a canceled result. Each instance allows one connect,
 * while connectWithoutThread calls the connector directly, with no cancel and no single-use check.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

public class CancelableHttpConnector
{

	private boolean alreadyExecuted;
	private boolean canceled;
	private boolean finished;
	private HttpConnector connector;

	public CancelableHttpConnector(Context context)
	{
		this.canceled = false;
		this.finished = false;
		this.connector = new HttpConnector(context);
	}

	private void checkAlreadyExecuted()
	{
		if(this.alreadyExecuted)
		{
			throw new IllegalStateException("CancelableHttpConnector was already used, create a new instance to use it again.");
		}
		this.alreadyExecuted = true;
	}

	public void addRequestProperty(String key, String value)
	{
		connector.addRequestProperty(key, value);
	}

	private HttpConnectorResult createCanceledResult()
	{
		HttpConnectorResult result = new HttpConnectorResult();
		result.setSuccess(false);
		result.setCanceled(true);
		return result;
	}

	public synchronized void cancel()
	{
		// Cancel has no effect once the request has finished, so a late cancel cannot turn a
		// completed result into a canceled one.
		if(this.finished == false)
		{
			this.canceled = true;
			this.finished = true;
		}
	}

	public HttpConnectorResult connectWithoutThread(String url, final String text, final int maxTimeout, final int retries, final boolean isGzip)
	{
		return connector.connect(url, text, maxTimeout, retries, isGzip);
	}

	public HttpConnectorResult connect(final String url, final String text, final int maxTimeout, final int retries, final boolean isGzip)
	{
		checkAlreadyExecuted();
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				connector.connect(url, text, maxTimeout, retries, isGzip);
				synchronized (CancelableHttpConnector.this)
				{
					finished = true;
				}
			}
		};
		thread.start();
		waitThread();
		// A canceled call returns at once while the worker thread may still be running, and that
		// thread's result is then ignored.
		return (this.canceled) ? createCanceledResult() : connector.getResult();
	}

	private void waitThread()
	{
		while (this.finished == false)
		{
			try
			{
				Thread.sleep(250);
			}
			catch (InterruptedException e)
			{
				// Nada ...
			}
		}
	}

}
