/*
 * Sets a timeout flag after a given number of seconds, using a Timer that ticks once per second;
 * callers poll wasTimeOutExceeded and call stop to cancel the timer.
 */
package com.cyvavik.umovandroid.sync;

import java.util.Timer;
import java.util.TimerTask;

public class TimeOutController {
	
	private long timeOutSeconds;
	private Timer timer;
    private TimerTask timerTask;
    private boolean timedOut;

	public TimeOutController(long timeOutSeconds) {
		this.timeOutSeconds = timeOutSeconds;		
	}
	
	public void start(){
		timerTask = new TimerTask() {

			private int elapsed = 0;			
			
			@Override
			public void run() {				
				// The first tick runs at once, so with 3 seconds the flag is set on the third
				// tick, about 2 s after start.
				if(++elapsed == timeOutSeconds){
					timedOut = true;
				}
			}
		};
		
		timer = new Timer();		
		timer.schedule(timerTask, 0, 1000);
	}
	
	public void stop(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	public boolean wasTimeOutExceeded(){
		return timedOut;
	}
}
