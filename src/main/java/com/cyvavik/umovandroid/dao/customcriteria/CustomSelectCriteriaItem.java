/*
 * Concrete base for item select builders: hands the cache ids to the parent and returns the built
 * text from toString, while subclasses such as the linked-by-items builder append the statement.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItem extends CustomCriteriaItem {

	public CustomSelectCriteriaItem(Context context, Section section, boolean retrieveByItemTags, List<Long> itemCacheIds){

		super(context, section, retrieveByItemTags, itemCacheIds);

	}

	@Override
	public String toString() {

		return this.getSql().toString();
	}

}
