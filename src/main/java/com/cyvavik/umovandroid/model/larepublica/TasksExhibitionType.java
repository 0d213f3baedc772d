/*
 * Maps integer identifiers to how tasks are shown, either as a list or as tabs.
 */
package com.cyvavik.umovandroid.model.larepublica;

public enum TasksExhibitionType {
	LIST(0), TAB(1);

	private int identifier;

	private TasksExhibitionType(int identifier){
		this.identifier = identifier;
	}
	
	/**
	 * Any identifier other than 1 returns LIST, including 0 and unknown values such as -1.
	 */
	public static TasksExhibitionType parseByIdentifier(int identifier){
		for(TasksExhibitionType tasksExhibitionType : values()){
			if(tasksExhibitionType.getIdentifier() == identifier)
				return tasksExhibitionType;
		}
		
		return LIST;
	}
	
	public int getIdentifier() {
		return identifier;
	}
}
