/*
 * Holds two task filter flags, by current date and by radius route, in a lazily created singleton;
 * clear drops the instance so the next getInstance returns one with both flags false.
 */
package com.cyvavik.umovandroid.manager;

public class WebRouterManager {
	
	private static WebRouterManager instance;

	private boolean filterTasksByCurrentDate;
	private boolean filterTasksByRadiusRoute;
	
	public static void clear(){
		instance = null;
	}
	
	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized WebRouterManager getInstance(){
		if(instance == null)
			instance = new WebRouterManager();
		return instance;
	}
	
	public boolean isFilterTaskRoutingByRadiusOrCurrentDate() {
		// True when either flag is set, false only when both are off.
		return isFilterTasksByRadiusRoute() || isFilterTasksByCurrentDate();
	}
	
	public boolean isFilterTasksByCurrentDate() {
		return filterTasksByCurrentDate;
	}
	
	public boolean isFilterTasksByRadiusRoute() {
		return filterTasksByRadiusRoute;
	}
	public void setFilterTasksByCurrentDate(boolean filterTasksByCurrentDate) {
		this.filterTasksByCurrentDate = filterTasksByCurrentDate;
	}

	public void setFilterTasksByRadiusRoute(boolean filterTasksByRadiusRoute) {
		this.filterTasksByRadiusRoute = filterTasksByRadiusRoute;
	}

}
