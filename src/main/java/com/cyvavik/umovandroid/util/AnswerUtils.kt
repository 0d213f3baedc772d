/*
 * Cleans answer text and builds or splits "hour:minute:second" duration strings; formatAnswer
 * first strips carriage returns and then swaps the euro control character.
 */
package com.cyvavik.umovandroid.util

object AnswerUtils {
    /**
     * Pads only one-character values, so "5" becomes "05" while "12" and "" pass unchanged.
     */
    private fun adjustMinutesAndSeconds(value: String): String {
        var newValue = value
        if (value.length == 1) {
            newValue = "0$value"
        }
        return newValue
    }

    fun formatAnswer(answer: String): String {
        return replaceEuroSignWithEncodingCorrectWhenHas(replaceCarriageReturnWhenHas(answer))
    }

    fun formatAnswerDurationField(hour: String, minute: String, second: String): String {
        // The hour is not padded, so ("7", "5", "30") gives "7:05:30".
        return hour + ":" + adjustMinutesAndSeconds(minute) + ":" + adjustMinutesAndSeconds(second)
    }

    /**
     * Any failure, such as a null value or a part index past the split, yields "00"; "7:05:30"
     * with part 1 gives "05".
     */
    fun formatDurationField(fieldAnswerValue: String?, part: Int): String {
        return try {
            val fieldSplit = fieldAnswerValue!!.split(":")
            fieldSplit[part]
        } catch (exception: Exception) {
            "00"
        }
    }

    fun replaceCarriageReturnWhenHas(answer: String): String {
        return if (answer.contains("\r")) {
            answer.replace("\r", "")
        } else answer
    }

    // Replaces the control character 0x80 (euro in Windows-1252) with the real euro sign
    fun replaceEuroSignWithEncodingCorrectWhenHas(answer: String): String {
        return if (answer.contains("\u0080")) {
            answer.replace("\u0080", "\u20ac")
        } else answer
    }
}
