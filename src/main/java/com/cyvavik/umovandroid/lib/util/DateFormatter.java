package com.cyvavik.umovandroid.lib.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates between the formats the application uses:
 * <ul>
 * <li>internal: "yyyyMMdd" for dates and "yyyyMMddHHmmss" for dates with time, as stored in the
 * historicals and sent to the server;</li>
 * <li>DB: "yyyy-MM-dd", "HH:mm" and "yyyy-MM-dd HH:mm", as kept in field answers and expressions;</li>
 * <li>ISO: "yyyy-MM-dd", "HH:mm:ss" and "yyyy-MM-dd'T'HH:mm:ss";</li>
 * <li>localized: the short date and time formats of a locale, with four-digit years.</li>
 * </ul>
 * Text that does not parse gives null instead of an exception.
 */
public class DateFormatter {

	private static final String INTERNAL_DATE_FORMAT = "yyyyMMdd";
	private static final String INTERNAL_DATE_AND_TIME_FORMAT = "yyyyMMddHHmmss";
	private static final String INTERNAL_DATE_AND_TIME_WITHOUT_SECONDS_FORMAT = "yyyyMMddHHmm";
	private static final String DB_DATE_FORMAT = "yyyy-MM-dd";
	private static final String DB_TIME_FORMAT = "HH:mm";
	private static final String ISO_TIME_FORMAT = "HH:mm:ss";
	private static final String ISO_DATE_AND_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String DURATION_FORMAT = "HH:mm:ss";

	private static final String DB_DATE_PATTERN = "\\d{4}-\\d{2}-\\d{2}";
	private static final String DB_TIME_PATTERN = "\\d{2}:\\d{2}";

	private String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// Locale.US keeps digits and separators fixed whatever the device locale. A new formatter
		// is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
		// Non-lenient, so a 13th month or 30 February gives null instead of rolling over.
		dateFormat.setLenient(false);
		try {
			// Text after the pattern is ignored. A date-only pattern accepts "yyyy-MM-dd HH:mm"
			// text and drops the time.
			return dateFormat.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private String getDBPattern(boolean withDate, boolean withTime) {
		if (withDate && withTime) {
			return DB_DATE_FORMAT + " " + DB_TIME_FORMAT;
		}
		// With neither date nor time asked for, the date pattern is used.
		return withTime ? DB_TIME_FORMAT : DB_DATE_FORMAT;
	}

	private DateFormat getLocalizedDateFormat(Locale locale) {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		if (dateFormat instanceof SimpleDateFormat) {
			// the short style has two-digit years in most locales
			String pattern = ((SimpleDateFormat) dateFormat).toPattern().replaceAll("y+", "yyyy");
			dateFormat = new SimpleDateFormat(pattern, locale);
		}
		return dateFormat;
	}

	private String convertWithDefaultLocale(Date date, String originalText, boolean time) {
		if (date == null) {
			return originalText;
		}
		return time ? convertTimeToStringLocalizedFormat(date, Locale.getDefault())
				: convertDateToStringLocalizedFormat(date, Locale.getDefault());
	}

	public String convertDateAndTimeToStringInternalFormat(Date date) {
		return format(date, INTERNAL_DATE_AND_TIME_FORMAT);
	}

	public String convertDateToStringInternalFormat(Date date) {
		return format(date, INTERNAL_DATE_FORMAT);
	}

	/**
	 * Accepts "yyyyMMddHHmmss", "yyyyMMddHHmm" or a date alone ("yyyyMMdd").
	 */
	public Date convertStringInternalFormatToDateAndTime(String dateAndTime) {
		if (dateAndTime == null) {
			return null;
		}
		// The trimmed length picks the pattern. Any other length gives null.
		switch (dateAndTime.trim().length()) {
			case 14:
				return parse(dateAndTime, INTERNAL_DATE_AND_TIME_FORMAT);
			case 12:
				return parse(dateAndTime, INTERNAL_DATE_AND_TIME_WITHOUT_SECONDS_FORMAT);
			case 8:
				return parse(dateAndTime, INTERNAL_DATE_FORMAT);
			default:
				return null;
		}
	}

	/**
	 * Only the date part ("yyyyMMdd") of the text is read, so the result is at midnight.
	 */
	public Date convertStringInternalFormatToDate(String date) {
		// Longer text is cut to its first 8 characters, so 14-digit text keeps only the date.
		if (date == null || date.trim().length() < INTERNAL_DATE_FORMAT.length()) {
			return null;
		}
		return parse(date.trim().substring(0, INTERNAL_DATE_FORMAT.length()), INTERNAL_DATE_FORMAT);
	}

	public String convertStringInternalFormatToStringDateDBFormat(String dateAndTime) {
		return format(convertStringInternalFormatToDateAndTime(dateAndTime), DB_DATE_FORMAT);
	}

	public String convertStringInternalFormatToStringTimeDBFormat(String dateAndTime) {
		return format(convertStringInternalFormatToDateAndTime(dateAndTime), DB_TIME_FORMAT);
	}

	/**
	 * Localized date and time of an internal date, or "" when it does not parse.
	 */
	public String convertStringInternalFormatToStringLocalizedFormat(String dateAndTime) {
		Date date = convertStringInternalFormatToDateAndTime(dateAndTime);
		if (date == null) {
			return "";
		}
		return convertDateToStringLocalizedFormat(date, Locale.getDefault()) + " "
				+ convertTimeToStringLocalizedFormat(date, Locale.getDefault());
	}

	public String convertDateToStringDBFormat(Date date, boolean withDate, boolean withTime) {
		return format(date, getDBPattern(withDate, withTime));
	}

	public Date convertStringDBFormatToDate(String text, boolean withDate, boolean withTime) {
		return parse(text, getDBPattern(withDate, withTime));
	}

	/**
	 * Tries date with time, then date, then time.
	 */
	public Date convertStringDBFormatToDate(String text) {
		// Date with time is tried first. Because trailing text is ignored, the date-only pattern
		// would accept this text and lose the time.
		Date date = convertStringDBFormatToDate(text, true, true);
		if (date == null) {
			date = convertStringDBFormatToDate(text, true, false);
		}
		if (date == null) {
			date = convertStringDBFormatToDate(text, false, true);
		}
		return date;
	}

	public boolean matchesWithDatePattern(String text) {
		// matches needs the whole trimmed text to fit. Only the digit count is checked, not the
		// ranges.
		return text != null && text.trim().matches(DB_DATE_PATTERN);
	}

	public boolean matchesWithTimePattern(String text) {
		return text != null && text.trim().matches(DB_TIME_PATTERN);
	}

	/**
	 * Text that is not a DB date comes back unchanged.
	 */
	public String convertStringDateDBFormatToStringLocalizedFormat(String date) {
		return convertWithDefaultLocale(convertStringDBFormatToDate(date, true, false), date, false);
	}

	/**
	 * Text that is not a DB time comes back unchanged.
	 */
	public String convertStringTimeDBFormatToStringLocalizedFormat(String time) {
		return convertWithDefaultLocale(convertStringDBFormatToDate(time, false, true), time, true);
	}

	public String convertDateToStringLocalizedFormat(Date date, Locale locale) {
		if (date == null) {
			return "";
		}
		return getLocalizedDateFormat(locale).format(date);
	}

	public String convertTimeToStringLocalizedFormat(Date date, Locale locale) {
		if (date == null) {
			return "";
		}
		return DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(date);
	}

	public String convertDateToStringForDurationField(Date date) {
		// Formats the time of day in the default time zone, so hours wrap at 24.
		return format(date, DURATION_FORMAT);
	}

	/**
	 * Calendar.DAY_OF_WEEK of the date: Sunday = 1 to Saturday = 7.
	 */
	public int getDayOfWeekByDate(Date date) {
		// Uses the default time zone, so the day can differ from the day in UTC.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public String parseDateToOnlyDateISOFormat(Date date) {
		return format(date, DB_DATE_FORMAT);
	}

	public String parseDateToOnlyTimeISOFormat(Date date) {
		return format(date, ISO_TIME_FORMAT);
	}

	public String parseDateToDateTimeISOFormat(Date date) {
		return format(date, ISO_DATE_AND_TIME_FORMAT);
	}

	public String parseTodayAsISOFormat() {
		return parseDateToOnlyDateISOFormat(new Date());
	}

	/**
	 * Accepts a date with time ("yyyy-MM-dd'T'HH:mm:ss") or a date alone.
	 */
	public Date parseISOFormatToDate(String text) {
		// Date with time first, since the date-only pattern ignores a trailing time.
		Date date = parse(text, ISO_DATE_AND_TIME_FORMAT);
		return date != null ? date : parse(text, DB_DATE_FORMAT);
	}
}
