package com.cyvavik.umovandroid.expressions;

import android.util.Log;

import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;

/**
 * Escreve no log do Android as mensagens de log das expressões.
 *
 */
public class ExpressionLogWriter implements ExpressionLog.Writer {

	/**
	 * Every expression log line goes to the Android info log under the "uMov" tag.
	 */
	@Override
	public void writeLog(String logText) {
		String TAG = "uMov";
		Log.i(TAG, logText);
	}
}
