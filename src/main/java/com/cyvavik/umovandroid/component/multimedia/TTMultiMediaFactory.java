/*
 * Picks the multimedia subclass from the field's one-letter subtype, compared case-insensitively.
 * "U" and "H" both produce the URL type.
 */
package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public class TTMultiMediaFactory {

	public TTMultiMedia get(Field mappedField, TaskExecutionManager taskExecutionManager) {

		if (mappedField.getSubType().equalsIgnoreCase("I")) {
			return new TTMultiMediaImageNew(mappedField, taskExecutionManager);
		} else if (mappedField.getSubType().equalsIgnoreCase("X")) {
			return new TTMultiMediaXMLNew(mappedField, taskExecutionManager);
		} else if (mappedField.getSubType().equalsIgnoreCase("U") || mappedField.getSubType().equalsIgnoreCase("H")) {
			return new TTMultiMediaURLNew(mappedField, taskExecutionManager);
		} else if (mappedField.getSubType().equalsIgnoreCase("P")) {
			return new TTMultiMediaPDFNew(mappedField, taskExecutionManager);
		} else if (mappedField.getSubType().equalsIgnoreCase("A")) {
			return new TTMultiMediaAudioNew(mappedField, taskExecutionManager);
		} else if (mappedField.getSubType().equalsIgnoreCase("V")) {
			return new TTMultiMediaVideoNew(mappedField, taskExecutionManager);
		} else {
			// Unknown subtypes yield null, so callers must check the result.
			return null;
		}

	}

}
