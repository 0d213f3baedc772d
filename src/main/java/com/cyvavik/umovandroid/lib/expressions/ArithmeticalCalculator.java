/*
 * Evaluates one binary operation between two operand values, choosing the arithmetic by the kinds
 * of values. calculate optionally turns valid blanks into 0, then tries cases in a fixed order:
 * concatenation with .., date with integer in days, time with integer in minutes, two dates, two
 * times, HH:MM:SS durations in seconds, and last BigDecimal arithmetic; the first match wins. The
 * date and time predicates call toDate on both values before reading their type flags, since that
 * call updates the flags. Error texts come from the language service through the stored context,
 * and a feature toggle read in the constructor governs date formatting during concatenation.
 */
package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.AnswerUtils;

import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Duration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Calculadora Aritmetica para resolver operacoes entre datas, horas e numeros.
 * 
 */
public class ArithmeticalCalculator extends BaseExpressionCalculator {
	/**
	 * Used only by getMessage to reach the language service for error texts.
	 */
	private Context context;
	/**
	 * Read once at construction, so a later toggle change is not seen by this instance. Only
	 * concatValues consults it.
	 */
	private FeatureToggle featureToggle;

	public ArithmeticalCalculator(Context context) {
		this.context = context;
		this.featureToggle = new FeatureToggleService(context).getFeatureToggle();
	}

	/**
	 * Formats a signed second count as HH:MM:SS. The minus is removed from the digits, and the
	 * absolute value is printed with at least two digits per part and zeros always shown. The
	 * minus is then put back in front. Hours are not wrapped into days. Example: -3725 becomes
	 * 3725, which is 1 h 2 min 5 s, giving -01:02:05.
	 */
	private String buildResultToOperationWithDurationField(int numberSeconds) {
		String resultFormatted = "";
		
		boolean isDurationNegatived = isDurationNegatived(numberSeconds);
		
		// absolute number of seconds, formatted as HH:MM:SS
		org.joda.time.base.AbstractDuration period = Duration.standardSeconds(Integer.valueOf(String.valueOf(numberSeconds).replace("-", "")).intValue());
		resultFormatted = new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2)
				.appendHours()
				.appendSeparator(":")
				.appendMinutes()
				.appendSeparator(":")
				.appendSeconds()
				.toFormatter()
				.print(period.toPeriod());
		
		StringBuilder result = new StringBuilder();
		
		if( isDurationNegatived ) {
			result.append("-");
			result.append(resultFormatted);
		} else {
			result.append(resultFormatted);
			
		}
		
		return result.toString();
	}

	/**
	 * A date or time with an integer is limited to + and -. With other operators this check is
	 * false, so calculate moves on and tries its later cases.
	 */
	private boolean canResolveOperationBetweenDateAndIntegerOrTimeAndIntegerWithOperator(String operator) {
		return operator.equals("+") || operator.equals("-");

	}
	
	/**
	 * Reading the sign from the decimal text gives the same answer as numberSeconds < 0.
	 */
	private boolean isDurationNegatived(int numberSeconds) {
		return String.valueOf(numberSeconds).contains("-");
	}
	
	private boolean canResolveOperationBetweenTwoDatesOrTwoTimes(String operator) {
		return operator.equals("-") || operator.equals("+");
	}
	
	/**
	 * Looks up a localized expression text. When the language service has no retriever, an
	 * anonymous retriever whose findExpression finds nothing for any key is used, so getValue is
	 * still called. A null parameter array selects the single-argument getValue.
	 */
	private String getMessage(String key, Object[] parameters) {
		LanguageExpressionsRetriever languageExpressionsRetriever = new LanguageService(context)
				.getLanguageExpressionsRetriever();
		if (languageExpressionsRetriever == null) {
			// fallback retriever that knows no expressions
			languageExpressionsRetriever = new LanguageExpressionsRetriever() {
				@Override
				protected String findExpression(String expressionKey) {
					return null;
				}
			};
		}
		if (parameters == null) {
			return languageExpressionsRetriever.getValue(key);
		}
		return languageExpressionsRetriever.getValue(key, parameters);
	}
	
	/**
	 * Converts a duration string into total seconds. Part 0 from formatDurationField is treated as
	 * hours, part 1 as minutes and part 2 as seconds. Example: parts 01, 30 and 15 give 15 + 3600
	 * + 1800 = 5415.
	 */
	private int getSecondsResult(String durationField) {
		AnswerUtils answerUtils = AnswerUtils.INSTANCE;
		String hours = answerUtils.formatDurationField(durationField, 0);
		String minutes = answerUtils.formatDurationField(durationField, 1);
		return Integer.valueOf(answerUtils.formatDurationField(durationField, 2)).intValue() + getSecondsToHours(hours)
				+ getSecondsToMinutes(minutes);
	}
	
	private int getSecondsToHours(String hours) {
		return Integer.valueOf(hours).intValue() * 3600;
	}
	
	private int getSecondsToMinutes(String minutes) {
		return Integer.valueOf(minutes).intValue() * 60;
	}
	
	/**
	 * Applies +, -, * or x, or / to two decimals. Addition, subtraction and multiplication first
	 * use unlimited precision and fall back to DECIMAL128 if that throws.
	 */
	private ArithmeticalResult resolveOperationWithNumericValues(BigDecimal value,
			String operator, BigDecimal otherValue) {

		ArithmeticalResult resultado = null;
		if (operator.equals("+")) {
			try {
				resultado = ArithmeticalResult
						.createValidResult(value.add(otherValue,
								MathContext.UNLIMITED));
			} catch (Exception e) {
				resultado = ArithmeticalResult.createValidResult(value.add(
						otherValue, MathContext.DECIMAL128));
			}
		} else if (operator.equals("-")) {
			try {
				resultado = ArithmeticalResult.createValidResult(value.subtract(otherValue, MathContext.UNLIMITED));
			} catch (Exception e) {
				resultado = ArithmeticalResult.createValidResult(value.subtract(otherValue,	MathContext.DECIMAL128));
			}
		} else if (operator.equals("*") || operator.equals("x")) {
			try {
				resultado = ArithmeticalResult.createValidResult(value.multiply(otherValue, MathContext.UNLIMITED));
			} catch (Exception e) {
				resultado = ArithmeticalResult.createValidResult(value.multiply(otherValue, MathContext.DECIMAL128));
			}
		} else if (operator.equals("/")) {
			// A zero divisor yields a valid blank result instead of an exception. With a nonzero
			// divisor, exact division throws for a non-terminating quotient such as 1/3, so the
			// DECIMAL128 retry rounds it to 34 significant digits. Any further failure also gives
			// a blank result.
			if (otherValue.doubleValue() == 0) {
				resultado = ArithmeticalResult.createValidAndBlankResult();
			} else {
				try {
					resultado = ArithmeticalResult.createValidResult(value.divide(otherValue, MathContext.UNLIMITED));
				} catch (Exception e) {
					try {
						resultado = ArithmeticalResult.createValidResult(value.divide(otherValue, MathContext.DECIMAL128));
					} catch (Exception e2) {
						resultado = ArithmeticalResult.createValidAndBlankResult();
					}
				}
			}
		} else {
			// Any other operator produces an invalid result. Its message is the unknown-operator
			// text followed by the operator itself.
			String errorMessage = getMessage(
					"expressions.unknowOperatorLabel", null)
					+ " " + operator;
			resultado = ArithmeticalResult.createInvalidResult(errorMessage);
		}

		return resultado;
	}

	/**
	 * Moves a date by an integer count of days, or of minutes when fieldIsTime is true, by adding
	 * the count times the unit in milliseconds to the instant.
	 */
	public Date addDateAndLong(ExpressionValue value,ExpressionValue otherValue, boolean fieldIsTime) {				
		Date objectDate = value.toDate();
		
		if( fieldIsTime ){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(objectDate);
			ignoreDateOnCalendar(calendar);		
		}
		
		
		BigInteger number = otherValue.toInteger();
		
		long milis = objectDate.getTime();
		
		int miliSecondsOfDayForLong = 1000 * 60 * 60 * 24; // 24 hours
		if (fieldIsTime)
			miliSecondsOfDayForLong = 1000 * 60; // 1 minute

		long numberOfDays = number.longValue() * miliSecondsOfDayForLong;

		long resultMilis = milis + numberOfDays;
		// For day steps, the change in the default zone's offset between start and result is added
		// back, so the local time of day stays the same across a daylight-saving change. Example:
		// offsets of -3 h before and -2 h after take one hour off the raw sum.
		if (!fieldIsTime)
			resultMilis += TimeZone.getDefault().getOffset(milis) - TimeZone.getDefault().getOffset(resultMilis);
		Date resultDate = new Date(resultMilis);

		return resultDate;
	}
	
	/**
	 * Adds two times as minutes since midnight, each taken from its hour and minute only, and
	 * returns the sum without wrapping. Example: 10:30 + 02:45 gives 630 + 165 = 795, and results
	 * can exceed 1440.
	 */
	public long addictionBetweenTwoTimes(ExpressionValue value, ExpressionValue otherValue) {				
		Date time1 = value.toDate();
		Calendar calendarTime1 = Calendar.getInstance();
		calendarTime1.setTime(time1);	
		ignoreDateOnCalendar(calendarTime1);
		
		Date time2 = otherValue.toDate();
		Calendar calendarTime2 = Calendar.getInstance();
		calendarTime2.setTime(time2);	
		ignoreDateOnCalendar(calendarTime2);
			
		int minutesTime1 = calendarTime1.get(Calendar.HOUR_OF_DAY) * 60 + calendarTime1.get(Calendar.MINUTE);
		int minutesTime2 = calendarTime2.get(Calendar.HOUR_OF_DAY) * 60 + calendarTime2.get(Calendar.MINUTE);
		
		return minutesTime1 + minutesTime2;
	}

	public ArithmeticalResult calculate(Operand operand,
			String operator, Operand otherOperand,
			boolean blankTreatedWithZero) {

		ArithmeticalResult resultado = null;
		ExpressionValue expressionValue = operand.getValue();
		ExpressionValue otherExpressionValue = otherOperand.getValue();
		
		// Only valid blanks become 0. Invalid blanks stay as they are, so the invalid check
		// further down still reports them.
		if (blankTreatedWithZero) { // valid blank values are treated as 0
			if (expressionValue.isBlankValue() && expressionValue.isValid()) {
				expressionValue = new ExpressionValue(null, "0");
			}
			
			if (otherExpressionValue.isBlankValue() && otherExpressionValue.isValid()) {
				otherExpressionValue = new ExpressionValue(null, "0");
			}
		}			
		
		// Concatenation is tested first, so .. joins values of any kind. The integer-and-date and
		// integer-and-time branches pass the operands swapped, so the date or time is always the
		// base and the integer is always the offset.
		if (operator.equals("..")) {
			resultado = resolveOperationWithConcatenation(expressionValue, otherExpressionValue);
		} else if (isOperationBetweenDateAndNumeric(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenDateAndIntegerOrTimeAndIntegerWithOperator(operator)) {
			resultado = resolveOperationWithDateAndNumericValues(expressionValue, operator, otherExpressionValue);
		} else if (isOperationBetweenNumericAndDate(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenDateAndIntegerOrTimeAndIntegerWithOperator(operator)) {
			resultado = resolveOperationWithDateAndNumericValues(otherExpressionValue, operator, expressionValue);
		} else if (isOperationBetweenTimeAndNumeric(expressionValue, otherExpressionValue) 
				&& canResolveOperationBetweenDateAndIntegerOrTimeAndIntegerWithOperator(operator)) {
			resultado = resolveOperationWithTimeAndNumericValues(expressionValue, operator, otherExpressionValue);
		} else if (isOperationBetweenNumericAndTime(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenDateAndIntegerOrTimeAndIntegerWithOperator(operator)) {
			resultado = resolveOperationWithTimeAndNumericValues(otherExpressionValue, operator, expressionValue);
		} else if (isOperationBetweenTwoDates(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenTwoDatesOrTwoTimes(operator)) { 
			// Two dates admit both + and -, but only - produces a number. With +,
			// resolveOperationWithTwoDates returns a blank result.
			resultado = resolveOperationWithTwoDates(expressionValue, operator, otherExpressionValue);
		} else if (isOperationBetweenTwoTimes(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenTwoDatesOrTwoTimes(operator)) {
			resultado = resolveOperationWithTwoTimes(expressionValue, operator, otherExpressionValue);
		} else if (isOperationBetweenOneOrTwoDurationField(expressionValue, otherExpressionValue)
				&& canResolveOperationBetweenTwoDatesOrTwoTimes(operator)) {
			// Durations are tried after the two-times branch, so two plain times with + or - never
			// reach this case.
			resultado = resolveOperationWithDurationField(expressionValue, operator, otherExpressionValue);
		} else {
			// Both decimals are computed before the checks below. If toDecimal returns null for a
			// valid, non-blank value, the result is the invalid-operation message listing both
			// descriptions and the operator.
			BigDecimal value = expressionValue.toDecimal();
			BigDecimal otherValue = otherExpressionValue.toDecimal();

			// Invalid values are reported before blank ones, so an invalid operand wins even when
			// the other operand is blank.
			if( expressionValue.isInvalid() || otherExpressionValue.isInvalid() ) {
				String errorMessage = getInvalidValuesErrors(expressionValue, otherExpressionValue, operand, otherOperand);
				resultado = ArithmeticalResult.createInvalidResult(errorMessage);
			} else if ((expressionValue.isBlankValue() || otherExpressionValue.isBlankValue())) {
				resultado = ArithmeticalResult.createValidAndBlankResult();
			} else if( value==null || otherValue==null ) {
				String errorMessage = getMessage("expressions.messages.invalidMathOperation", null);
				errorMessage += " ("+expressionValue.getDescription()+" "+operator+" "+otherExpressionValue.getDescription()+")";
				
				resultado = ArithmeticalResult.createInvalidResult(errorMessage);				
			} else {// Se sao numeros resolve equacao normal entre os 2 numeros
				resultado = resolveOperationWithNumericValues(value, operator, otherValue);
			}
		}

		return resultado;
	}
	
	/**
	 * May be overridden
	 **/
	public void loadDataTypeDateTimeOnExpressionValue(ExpressionValue expressionValue1, ExpressionValue expressionValue2){
		// Calls toDate only for its effect on each value's type flags; the returned dates are
		// discarded. An override that skips these calls changes which date and time predicates
		// succeed.
		expressionValue1.toDate();
		expressionValue2.toDate();
	}
	
	/**
	 * Joins the two values as text. The first value is shown in localized date format only when
	 * the toggle allows it, it converts to a date and it is not a time. The second value is
	 * localized only when it is a year-month-day value. Plain text such as abc and def gives
	 * abcdef.
	 */
	public String concatValues(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		StringBuffer results;
		
		DateFormatter umovUtil = new DateFormatter();
		
		loadDataTypeDateTimeOnExpressionValue(expressionValue1, expressionValue2);//for calls before following calls
		
		String operand1 =  
				(     !featureToggle.isDisableDateFormatOnConcatenationExpressionValue() &&//Disable date format on concatenation is disable 
					   expressionValue1.toDate() != null //if only toDate has been call the type will be updated		
					&& !expressionValue1.isTimeValue())
				? umovUtil.convertStringDateDBFormatToStringLocalizedFormat(expressionValue1.toString())
				: expressionValue1.toString();
				String operand2 = expressionValue2.isYearMonthDayValue() 
						 ? umovUtil.convertStringDateDBFormatToStringLocalizedFormat(expressionValue2.toString())
						 : expressionValue2.toString();
		results = new StringBuffer(operand1).append(operand2);
	
		return results.toString();
	}
	
	/**
	 * Accepts only a whole string with two or three hour digits and two-digit minutes and seconds.
	 * So 100:00:00 matches, while 1:00:00 and 1000:00:00 do not.
	 */
	public boolean isDurationField(String value) {
		Pattern pattern = Pattern.compile("^\\d{2,3}:\\d{2}:\\d{2}$");
		Matcher matcher = pattern.matcher(value);
		return matcher.find();
	}
	
	
	public boolean isOperationBetweenDateAndNumeric(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		return expressionValue1.isYearMonthDayValue() && expressionValue2.isIntegerValue();
	}
	
	public boolean isOperationBetweenNumericAndDate(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		return expressionValue1.isIntegerValue() && expressionValue2.isYearMonthDayValue();
	}
	
	public boolean isOperationBetweenNumericAndTime(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		return expressionValue1.isIntegerValue() && expressionValue2.isTimeValue();
	}
	
	/**
	 * True when at least one side matches the duration pattern and each side is either a duration
	 * or a time value. Example: 01:00:00 with a time value qualifies, but 01:00:00 with an integer
	 * does not.
	 */
	public boolean isOperationBetweenOneOrTwoDurationField(ExpressionValue expressionValue1,ExpressionValue expressionValue2) {
		if( isDurationField(expressionValue1.toString()) || isDurationField(expressionValue2.toString()) ) {
			return isDurationField(expressionValue1.toString()) && isDurationField(expressionValue2.toString())
					? true
					: (isDurationField(expressionValue1.toString()) || expressionValue1.isTimeValue()) && (isDurationField(expressionValue2.toString()) || expressionValue2.isTimeValue())
					? true
					: false;
		}
		
		return false;
	}
	
	public boolean isOperationBetweenTimeAndNumeric(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		return expressionValue1.isTimeValue() && expressionValue2.isIntegerValue();
	}
	
	public boolean isOperationBetweenTwoDates(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		loadDataTypeDateTimeOnExpressionValue(expressionValue1, expressionValue2);//for calls before following calls
		return expressionValue1.isYearMonthDayValue() && expressionValue2.isYearMonthDayValue();
	}
	
	public boolean isOperationBetweenTwoTimes(ExpressionValue expressionValue1,ExpressionValue expressionValue2){
		loadDataTypeDateTimeOnExpressionValue(expressionValue1, expressionValue2);//for calls before following calls
		return expressionValue1.isTimeValue() && expressionValue2.isTimeValue();
	}
	
	public ArithmeticalResult resolveOperationWithConcatenation(ExpressionValue expressionValue1,ExpressionValue expressionValue2){		
		return ArithmeticalResult.createValidResult(concatValues(expressionValue1, expressionValue2));
	}
	
	/**
	 * Shifts a date by whole days for + or -, and wraps the resulting date as a non-time value.
	 * Other operators give a blank result.
	 */
	public ArithmeticalResult resolveOperationWithDateAndNumericValues(ExpressionValue expressionValue1,String operator,ExpressionValue expressionValue2){
		ArithmeticalResult arithmeticalResult = null;
		
		if (operator.equals("+")) {
			Date date = addDateAndLong(expressionValue1, expressionValue2, false);
			arithmeticalResult  = ArithmeticalResult.createValidResult(date, false);
		} else if (operator.equals("-")) {
			Date date = subtractDateAndLong(expressionValue1, expressionValue2, false);
			arithmeticalResult  = ArithmeticalResult.createValidResult(date, false);
		}else{
			arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		}
		
		return arithmeticalResult;
	}
	
	/**
	 * Only subtraction produces a value: the whole-day difference, returned as text. Any other
	 * operator, including +, gives a blank result.
	 */
	public ArithmeticalResult resolveOperationWithTwoDates(ExpressionValue expressionValue1,String operator,ExpressionValue expressionValue2){
		ArithmeticalResult arithmeticalResult = null;
		
		if( operator.equals("-") ) {
			long numberDaysOfBetweenDates = subtractTwoObjectDates(expressionValue1, expressionValue2, false);
			arithmeticalResult = ArithmeticalResult.createValidResult(new Long(numberDaysOfBetweenDates).toString());
		} else {
			arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		}
		
		return arithmeticalResult;
	}

	/*
	 * just used if isOperationBetweenTwoTimes is true
	 */
	public ArithmeticalResult resolveOperationWithTwoTimes(
			ExpressionValue expressionValue1, String operator,
			ExpressionValue expressionValue2) {
		// Subtraction returns the difference in whole minutes, and addition returns the minute sum
		// from addictionBetweenTwoTimes. Both come back as plain numbers, not as times. Example:
		// 10:30 - 08:15 gives 135.
		ArithmeticalResult arithmeticalResult = null;
		
		if( operator.equals("-") ) {
			long numberDaysOfBetweenDates = subtractTwoObjectDates(
					expressionValue1, expressionValue2, true);
			arithmeticalResult = ArithmeticalResult.createValidResult(new Long(
					numberDaysOfBetweenDates).toString());
		} else if (operator.equals("+")) {
			long time = addictionBetweenTwoTimes(expressionValue1, expressionValue2);
			arithmeticalResult = ArithmeticalResult.createValidResult(new Long(time).toString());			
		} else {
			arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		}
		
		return arithmeticalResult;
	}
	
	/**
	 * Shifts a time by an integer number of minutes through addDateAndLong or subtractDateAndLong
	 * with fieldIsTime set, then wraps the date as a time result.
	 */
	public ArithmeticalResult resolveOperationWithTimeAndNumericValues(ExpressionValue expressionValue1,String operator, ExpressionValue expressionValue2){
		ArithmeticalResult arithmeticalResult = null;
		
		if( operator.equals("+") ) {
			Date mewDate = addDateAndLong(expressionValue1, expressionValue2, true);
			arithmeticalResult = ArithmeticalResult.createValidResult(mewDate, true);
		} else if( operator.equals("-") ) {
			Date dateFound = subtractDateAndLong(expressionValue1, expressionValue2, true);
			arithmeticalResult = ArithmeticalResult.createValidResult(dateFound, true);
		}else{
			arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		}
		
		return arithmeticalResult;
	}

	/**
	 * 
	 * Method that returns the result of the operation between the two duration fields, formatted as a duration.
	 * 
	 * @param expressionValue1 | ExpressionValue
	 * @param operator | String
	 * @param expressionValue2 | ExpressionValue
	 * @return ArithmeticalResult
	 */
	public ArithmeticalResult resolveOperationWithDurationField(ExpressionValue expressionValue1, String operator, ExpressionValue expressionValue2) {
		// Example: 01:00:00 - 02:30:00 gives 3600 - 9000 = -5400 seconds, printed as -01:30:00.
		ArithmeticalResult arithmeticalResult = null;
		int numberSeconds = 0;
		
		if( operator.equals("-") ) {
			numberSeconds = getSecondsResult( expressionValue1.toString() ) - getSecondsResult( expressionValue2.toString() );
			arithmeticalResult = ArithmeticalResult.createValidResult( buildResultToOperationWithDurationField(numberSeconds) );
		} else if( operator.equals("+") ) {
			numberSeconds = getSecondsResult( expressionValue1.toString() ) + getSecondsResult( expressionValue2.toString() );
			arithmeticalResult = ArithmeticalResult.createValidResult( buildResultToOperationWithDurationField(numberSeconds) );
		} else {
			arithmeticalResult = ArithmeticalResult.createValidAndBlankResult();
		}
		
		return arithmeticalResult;
	}


	/**
	 * Mirrors addDateAndLong. It subtracts the count times a day, or times a minute for time
	 * fields, and for days it applies the same offset correction to keep the local time of day.
	 */
	public Date subtractDateAndLong(ExpressionValue expressionValue1,ExpressionValue expressionValue2,boolean fieldIsTime) {
		Date date1 = expressionValue1.toDate();
		BigInteger number = expressionValue2.toInteger();

		long milis1 = date1.getTime();
		
		int miliSecondsOfDayForLong = 1000 * 60 * 60 * 24; // 24 horas
		if( fieldIsTime )
			miliSecondsOfDayForLong = 1000 * 60; // 1 minuto
		
		long numberOfDays = number.longValue() * miliSecondsOfDayForLong;

		long resultMilis = milis1 - numberOfDays;
		if (!fieldIsTime)
			resultMilis += TimeZone.getDefault().getOffset(milis1) - TimeZone.getDefault().getOffset(resultMilis);
		Date resultDate = new Date(resultMilis);

		return resultDate;
	}
	
	
	/**
	 * Sets year, month and day to fixed values and clears seconds and milliseconds. Two calendars
	 * treated this way therefore differ only in hour and minute.
	 */
	private void ignoreDateOnCalendar(Calendar calendar){
		calendar.set(Calendar.YEAR, 0); 
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0); 
	}
	
	/**
	 * Moves the calendar to midnight. Both hour fields are set so that neither keeps the original
	 * hour.
	 */
	private void ignoreTimeOnCalendar(Calendar calendar){
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0); 
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Returns the difference between two values in whole days, or in whole minutes when
	 * fieldIsTime is true. On both sides it first clears the part that does not count.
	 */
	public long subtractTwoObjectDates(ExpressionValue expressionValue1,
			ExpressionValue expressionValue2, boolean fieldIsTime) {
		
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(expressionValue1.toDate());
		if(fieldIsTime){
			ignoreDateOnCalendar(calendar1);			
		}else{
			ignoreTimeOnCalendar(calendar1);	
		}
		
		
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(expressionValue2.toDate());						

		if (fieldIsTime) {
			ignoreDateOnCalendar(calendar2);
		} else {
			ignoreTimeOnCalendar(calendar2);
		}
		
		Date date1 = calendar1.getTime();
		Date date2 = calendar2.getTime();

		long milis1 = date1.getTime();
		long milis2 = date2.getTime();

		// Adding each instant's zone offset compares local wall-clock times, so a daylight-saving
		// change between the dates does not shorten the span. Example: a raw gap of 47 h across a
		// one-hour shift becomes 48 h, giving 2 days instead of 1.
		long diff = milis1 - milis2 + calendar1.getTimeZone().getOffset(milis1) - calendar2.getTimeZone().getOffset(milis2);
		int miliSecondsOfDayForLong = 1000 * 60 * 60 * 24; // 24 horas
		if (fieldIsTime)
			miliSecondsOfDayForLong = 1000 * 60; // 1 minuto

		// Long division truncates toward zero, so a gap of 36 hours counts as 1 day.
		return diff / miliSecondsOfDayForLong;
	}

}
