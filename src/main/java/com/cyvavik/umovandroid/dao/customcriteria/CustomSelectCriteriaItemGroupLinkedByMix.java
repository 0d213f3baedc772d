/*
 * Selects the distinct item groups of the items in the section's mix, joined through ITEMMIX,
 * ordered by exhibition order and description.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

public class CustomSelectCriteriaItemGroupLinkedByMix extends CustomSelectCriteriaItemGroup {

	@Override
	public String getSql(Section section, Criteria criteria) {

		String orderBy = "";

		String sqlToReturn = "SELECT DISTINCT IG.* from ITEMGROUP IG, ITEM I inner join ITEMMIX IM on IM.itemId = I.id "
				+ "where IG.id = I.groupId AND IM.mixId = " + section.getMixId() + this.addCriteria(criteria, section);

		orderBy = " order by IG.exhibitionOrder, IG.description";

		sqlToReturn += orderBy;

		return sqlToReturn;

	}

}
