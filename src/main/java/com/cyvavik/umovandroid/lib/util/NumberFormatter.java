/*
 * Normalizes a typed number once, in the constructor, into a plain dot-decimal string without
 * trailing zeros. It then renders that string on request with a fixed number of decimals, optional
 * truncation or half-even rounding, and a minus sign kept only for a nonzero result. toString(int,
 * boolean, boolean) reads the stored string, may round it through roundingValueNumericField, and
 * passes it to formatDecimalValue. The time conversion methods ignore that state.
 */
package com.cyvavik.umovandroid.lib.util;

import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Duration;
import org.joda.time.base.AbstractDuration;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class NumberFormatter {

	private String normalizedNumber;

	/**
	 * Example: " 1 234,500" becomes "1234.500" after comma replacement and blank removal, then
	 * "1234.5". "100,00" becomes "100" because toPlainString avoids the 1E+2 form. If parsing
	 * fails, a second attempt uses DECIMAL128 precision; if that also fails, the value is the
	 * empty string.
	 */
	public NumberFormatter(String number) {
		if (number == null || number.length() == 0) {
			this.normalizedNumber = "";
		} else {
			try {
				String normalizedNumberStr = removeBlankCharacters(number.replace(',', '.'));
				this.normalizedNumber = new BigDecimal(normalizedNumberStr, MathContext.UNLIMITED).stripTrailingZeros().toPlainString();
			} catch (Exception e) {
				try {
					String normalizedNumberStr = removeBlankCharacters(number.replace(',', '.'));
					this.normalizedNumber = new BigDecimal(normalizedNumberStr, MathContext.DECIMAL128).stripTrailingZeros().toPlainString();
				} catch (Exception e2) {
					this.normalizedNumber = "";
				}
			}
		}
	}

	/**
	 * Works on the digits without the sign. It pads the fraction to decimals digits or, when
	 * truncate is set, cuts it. It then drops a bare trailing dot and restores the minus only for
	 * a nonzero result. With truncate false, extra digits stay. Example: -0.001 with 2 decimals
	 * and truncation gives 0.00 with no sign; without truncation it stays -0.001.
	 */
	private String formatDecimalValue(String result, int decimals, boolean truncate) {
		if (result != null && result.trim().length() > 0) {
			boolean negative = false;
			if(result.startsWith("-")) {
				result = result.substring(1);
				negative = !result.equals("0");
			}
			
			if (result.indexOf(".") == -1) {
				result += ".";
			}
	
			if (result.startsWith(".")) {
				result = "0" + result;
			}
	
			if (result.substring(result.indexOf('.') + 1).length() > decimals) {
				if (truncate) {
					result = result.substring(0, result.indexOf('.') + decimals + 1);
				}
			} else {
				while (result.substring(result.indexOf('.') + 1).length() != decimals) {
					result += "0";
				}
			}
	
			if (result.endsWith(".")) {
				result = result.substring(0, result.length() - 1);
			}
			
			boolean zeroReaisZeroCentavos = result.length() == 1 && Integer.parseInt(result) == 0;
			
			if(negative && !zeroReaisZeroCentavos) {
				if(result.indexOf(".") == -1) {
					result = "-" + result;
				} else {
					// An integer part beyond the int range throws NumberFormatException here,
					// which the three-argument toString turns into an empty string.
					int reais = Integer.parseInt(result.substring(0, result.indexOf(".")));
					int centavos = Integer.parseInt(result.substring(result.indexOf(".") + 1));
					if(reais != 0 || centavos != 0) {
						result = "-" + result;
					}
				}
			}
		}
		
		return result;
	}

	private String removeBlankCharacters(String string) {
		string = string.trim();
		StringBuffer normalizedNumberBuffer = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			char currChar = string.charAt(i);
			if (currChar != ' ' && currChar != '\t' && currChar != '\n') {
				normalizedNumberBuffer.append(currChar);
			}
		}
		
		return normalizedNumberBuffer.toString();
	}

	/**
	 * Only hours, minutes and seconds are filled from the duration, two digits each, and leftover
	 * milliseconds are not printed. Example: 3723000 ms gives 01:02:03, and 90000000 ms gives
	 * 25:00:00.
	 */
	public String convertMillisecondsToHoursMinutesAndSeconds(long milliseconds) {
		AbstractDuration period = Duration.millis(milliseconds);
		return new PeriodFormatterBuilder()
		.printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":")
		.appendMinutes().appendSeparator(":")
		.appendSeconds().toFormatter().print(period.toPeriod());
	}
	
	/**
	 * Any value below 1 gets the minus when withSign is set, so 0 prints as -00:00. Example: -125
	 * becomes -02:05.
	 */
	public String convertMinutesToHourAndMinutes(long minutes, boolean withSign) {
		boolean showSign = minutes < 1 && withSign;

		minutes = Math.abs(minutes);
		
		long hours = TimeUnit.MINUTES.toHours(minutes);
		minutes -= TimeUnit.HOURS.toMinutes(hours);
		
		return (showSign ? String.format("-%02d:%02d", hours, minutes):(String.format("%02d:%02d", hours, minutes)));
	}

	/**
	 * Needs at least three colon-separated integer fields; empty fields are kept and fail to
	 * parse. Example: 01:02:03 gives 3723000.
	 */
	public long getMillisecondsFromHoursMinutesAndSeconds(String hoursMinutesAndSeconds) {
		StringUtils strUtil = new StringUtils();
		String[] fields = strUtil.split(hoursMinutesAndSeconds, ":", false, false, false);

		int hours = Integer.parseInt(fields[0]);
		int minutes = Integer.parseInt(fields[1]);
		int seconds = Integer.parseInt(fields[2]);

		long milliseconds = TimeUnit.HOURS.toMillis(hours);
		milliseconds += TimeUnit.MINUTES.toMillis(minutes);
		milliseconds += TimeUnit.SECONDS.toMillis(seconds);

		return milliseconds;
	}

	/**
	 * Half-even rounding: 2.345 to two places gives 2.34, and 2.355 gives 2.36. An empty or
	 * non-numeric string throws NumberFormatException.
	 */
	public String roundingValueNumericField(String resultEvent, int decimalPlaces) {
		BigDecimal bd = new BigDecimal(resultEvent);
		bd = bd.setScale(decimalPlaces, RoundingMode.HALF_EVEN);
		return String.valueOf(bd);
	}

	@Override
	public String toString() {
		return normalizedNumber;
	}

	public String toString(int decimals, boolean truncate) {
		return toString(decimals, truncate, false);
	}

	/**
	 * An empty stored value either passes formatting unchanged or makes rounding throw and return
	 * empty; either way the result is empty.
	 */
	public String toString(int decimals, boolean truncate, boolean roundingValue) {
		try {
			String result = this.normalizedNumber;
			if (roundingValue) {
				result = roundingValueNumericField(this.toString(), decimals);
			}

			result = formatDecimalValue(result, decimals, truncate);
			return result;
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * normalizedNumber stays null here, so toString() returns null.
	 */
	public NumberFormatter() {
	}

}
