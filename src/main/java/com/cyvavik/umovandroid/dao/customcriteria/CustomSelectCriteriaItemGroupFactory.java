/*
 * Chooses the item group query builder by section: a mix id first, then link type 0 or 1, and
 * every other case goes to the all-items builder.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import com.cyvavik.umovandroid.model.Section;

public class CustomSelectCriteriaItemGroupFactory {

	public static CustomSelectCriteriaItemGroup getInstance(Section section) {

		if (section.hasMixId())
			return new CustomSelectCriteriaItemGroupLinkedByMix();

		else if (section.getTypeLinkItems() == 0)
			return new CustomSelectCriteriaItemGroupLinkedByItems();

		else if (section.getTypeLinkItems() == 1)
			return new CustomSelectCriteriaItemGroupLinkedBySubgroup();

		return new CustomSelectCriteriaItemGroupLinkedByAllItems();

	}
}
