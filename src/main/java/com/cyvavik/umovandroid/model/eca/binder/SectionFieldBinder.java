/*
 * Static factory that copies six values into a connector SectionField. The type stored here is the
 * same code string that ActivityHistoryItemBinder branches on.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.SectionField;

public class SectionFieldBinder extends GenericEcaBinder {
	public static SectionField createBinder(long id, String description, 
			String type, String alternativeIdentifier, boolean visible,
			boolean showAtCheckData) {

		SectionField sectionField = new SectionField();
		sectionField.setId(id);
		sectionField.setDescription(description);
		sectionField.setType(type);
		sectionField.setAlternativeIdentifier(alternativeIdentifier);
		sectionField.setVisible(visible);
		sectionField.setShowAtCheckData(showAtCheckData);

		return sectionField;
	}
}
