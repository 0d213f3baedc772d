/*
 * Selects the distinct item groups of the items linked to the section through SECTIONITEM, ordered
 * by exhibition order and description.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

public class CustomSelectCriteriaItemGroupLinkedByItems extends CustomSelectCriteriaItemGroup {

	@Override
	public String getSql(Section section, Criteria criteria) {

		String orderBy = "";

		// addCriteria returns text that starts with " AND ", so it can follow the section id
		// directly.
		String sqlToReturn = "SELECT DISTINCT IG.* from ITEMGROUP IG, ITEM I, SECTIONITEM SI "
				+ "where IG.id = I.groupId AND I.id = SI.itemId AND SI.sectionId = " + section.getId()
				+ this.addCriteria(criteria, section);

		orderBy = " order by IG.exhibitionOrder, IG.description";

		sqlToReturn += orderBy;

		return sqlToReturn;

	}

}
