/*
 * Holds a time as separate hour, minute, second and millisecond fields. It is set from an HH:mm:ss
 * string, a seconds count or a milliseconds count, and read back as HH:mm:ss text or as a
 * millisecond total. Accepted input reaches setHourMinuteAndSecond, which caps hours above 23 at
 * 23:59:59 so the value stays within one day; rejected text goes to reset.
 */
package com.cyvavik.umovandroid.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

public class ChronometerTime {

	private int seconds;
	private int minutes;
	private int hours;
	private int milliseconds;

	private boolean isFormattedWithASingleNumber(String text) {
		return this.matchesWithRegex(text, "^[0-9]+$");
	}

	/**
	 * Accepts only hours 00 to 23 with two-digit minutes and seconds. "24:00:00" or "1:02:03" fail
	 * here, then fail the digit-only check because of the colons, and so reset.
	 */
	private boolean isFormattedWithHourMinuteAndSecond(String text) {
		return this.matchesWithRegex(text, "^(([0-1][0-9])|(2[0-3])):[0-5][0-9]:[0-5][0-9]$");
	}

	private boolean matchesWithRegex(String text, String regex) {
		return Pattern.compile(regex).matcher(text).matches();
	}

	/**
	 * Example: 90000 seconds gives 25 hours, so the result is capped at 23:59:59 instead of
	 * wrapping. Milliseconds are cleared here, so setValueAsTotalMilliseconds must assign them
	 * after this call.
	 */
	private void setHourMinuteAndSecond(int hours, int minutes, int seconds) {

		if(hours > 23) {
			this.seconds = 59;
			this.minutes = 59;
			this.hours = 23;

		} else {
			this.seconds = seconds;
			this.minutes = minutes;
			this.hours = hours;
		}

		this.milliseconds = 0;
	}

	private void setValueAsFormattedHourMinuteAndSecond(String text) {

		String[] arrayWithValueSeparatedByColon = text.split(":");

		this.setHourMinuteAndSecond(
			Integer.parseInt(arrayWithValueSeparatedByColon[0]),
			Integer.parseInt(arrayWithValueSeparatedByColon[1]),
			Integer.parseInt(arrayWithValueSeparatedByColon[2])
		);
	}

	public void reset() {
		this.seconds = 0;
		this.minutes = 0;
		this.hours = 0;
	}

	/**
	 * Example: "3725" is digits only, so it is read as seconds and gives 01:02:05. A digit string
	 * too long for a long fails parseLong and resets.
	 */
	public void setValueAsString(String text) {

		if(this.isFormattedWithHourMinuteAndSecond(text)) {
			this.setValueAsFormattedHourMinuteAndSecond(text);
		} else if(this.isFormattedWithASingleNumber(text)) {
			try {
				this.setValueAsTotalSeconds(Long.parseLong(text));
			} catch(NumberFormatException e) {
				e.printStackTrace();
				this.reset();
			}

		} else {
			this.reset();
		}
	}

	/**
	 * Example: 3723500 ms gives 1 h, 2 min, 3 s and 500 ms.
	 */
	public void setValueAsTotalMilliseconds(long millisecondsTotal) {

		this.setHourMinuteAndSecond(
			(int)(millisecondsTotal / (60 * 60 * 1000)),
			(int)((millisecondsTotal / (60 * 1000)) % 60),
			(int)((millisecondsTotal / 1000) % 60)
		);
		this.milliseconds = (int)(millisecondsTotal % 1000);
	}

	public void setValueAsTotalSeconds(long secondsTotal) {

		this.setHourMinuteAndSecond(
			(int)(secondsTotal / 3600),
			(int) ((secondsTotal / 60) % 60),
			(int) (secondsTotal % 60)
		);
	}

	@Override
	public String toString() {

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR_OF_DAY, this.hours);
		cal.set(Calendar.MINUTE, this.minutes);
		cal.set(Calendar.SECOND, this.seconds);

		DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

		return dateFormat.format(cal.getTime());
	}

	/**
	 * Because of the cap, the largest total is 86399999 for 23:59:59.999, which is inside int
	 * range.
	 */
	public int toTotalMilliseconds() {
		return this.hours * 60 * 60 * 1000
			+ this.minutes * 60 * 1000
			+ this.seconds * 1000
			+ this.milliseconds;
	}
}
