/*
 * Groups a Section with one ItemConference per item and the views built for it. Flags record
 * whether the section is expanded, whether every item's answers are expanded, and whether the
 * section has no items.
 */
package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;

import com.cyvavik.umovandroid.model.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionConference implements Serializable {
	private Section section;
	/**
	 * Starts empty and has no setter, so it is filled only through the list that
	 * getItemsConferences returns.
	 */
	private List<ItemConference> itemsConferences = new ArrayList<ItemConference>();
	private boolean expanded;
	private boolean allItemsAnswersExpanded;
	private boolean sectionWithoutItems;
	private List<View> views = new ArrayList<View>();
		
	public List<ItemConference> getItemsConferences() {
		return itemsConferences;
	}
	
	public Section getSection() {
		return section;
	}	
	
	public List<View> getViews() {
		return views;
	}
	
	/**
	 * True once any ItemConference has been added; it ignores each item's FieldHistorical list, so
	 * an item with an empty list still counts.
	 */
	public boolean hasSomeHistoricalFromSection() {
		return itemsConferences.size() > 0;
	}		
	
	public boolean isAllItemsAnswersExpanded() {
		return allItemsAnswersExpanded;
	}

	public boolean isExpanded() {
		return expanded;
	}
	
	public boolean isSectionWithoutItems() {
		return sectionWithoutItems;
	}
		
	public void setAllItemsAnswersExpanded(boolean allItemsAnswersExpanded) {
		this.allItemsAnswersExpanded = allItemsAnswersExpanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	public void setSection(Section section) {
		this.section = section;
	}
	
	public void setSectionWithoutItems(boolean sectionWithoutItems) {
		this.sectionWithoutItems = sectionWithoutItems;
	}
}
