/*
 * Selects every item group, optionally filtered by the caller's criteria, ordered by exhibition
 * order and then description.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

public class CustomSelectCriteriaItemGroupLinkedByAllItems extends CustomSelectCriteriaItemGroup {

	@Override
	public String getSql(Section section, Criteria criteria) {

		String orderBy = "";
		String sqlToReturn = "";
		String aditionalStatement = "";

		aditionalStatement = this.addCriteria(criteria, section);

		if (!TextUtils.isEmpty(aditionalStatement)) {

			sqlToReturn = "SELECT IG.* from ITEMGROUP IG";

			// For link type 2 without a mix, criteria "x = 1" gives " where x = 1"; otherwise "
			// where  AND x = 1" is turned into "  where  x = 1" by integrityClause.
			sqlToReturn += this.integrityClause(" where " + aditionalStatement);

		} else {

			sqlToReturn = "SELECT IG.* from ITEMGROUP IG";

		}

		orderBy = " order by IG.exhibitionOrder, IG.description";

		sqlToReturn += orderBy;

		return sqlToReturn;

	}

}
