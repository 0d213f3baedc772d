package com.cyvavik.umovandroid.dao.customcriteria;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

/**
 * Builds the item-group listing query for a section, ordered by exhibitionOrder, then description.
 */
public abstract class CustomSelectCriteriaItemGroup {

	public abstract String getSql(Section section, Criteria criteria);

	protected String addCriteria(Criteria criteria, Section section) {

		String sql = "";

		if (criteria != null) {
			// For link type 2 without a mix id the criteria becomes the whole where condition, so
			// it gets no leading AND.
			if (section.getTypeLinkItems() == 2 && !section.hasMixId()) {
				sql = criteria.toString();
			} else {
				sql = " AND " + criteria.toString();
			}
		}

		return sql;

	}
	
	// Removes an AND that directly follows the where keyword
	protected String integrityClause(String statement){
		
		if (statement.contains("where  AND"))
			statement = statement.replace("where  AND", " where ");
			
		return statement;

	}

}
