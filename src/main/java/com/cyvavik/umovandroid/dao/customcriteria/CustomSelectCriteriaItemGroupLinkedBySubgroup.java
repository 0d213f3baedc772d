/*
 * Selects the item groups linked directly to the section through SECTIONITEMGROUP, with no items
 * involved, ordered by exhibition order and description.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

public class CustomSelectCriteriaItemGroupLinkedBySubgroup extends CustomSelectCriteriaItemGroup {

	@Override
	public String getSql(Section section, Criteria criteria) {

		String orderBy = "";

		String sqlToReturn = "SELECT DISTINCT IG.* from ITEMGROUP IG, SECTIONITEMGROUP SIG "
				+ "where IG.id = SIG.itemGroupId AND SIG.sectionId = " + section.getId() + this.addCriteria(criteria, section);

		orderBy = " order by IG.exhibitionOrder, IG.description";

		sqlToReturn += orderBy;

		return sqlToReturn;

	}

}
