/*
 * Static factory that copies an id, description and alternative identifier into a connector
 * Section.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.Section;

public class SectionBinder extends GenericEcaBinder {
	public static Section createBinder(long id, String description, 
			String alternativeIdentifier) {
		Section section = new Section();
		section.setId(id);
		section.setDescription(description);
		section.setAlternativeIdentifier(alternativeIdentifier);
		return section;
	}
}
