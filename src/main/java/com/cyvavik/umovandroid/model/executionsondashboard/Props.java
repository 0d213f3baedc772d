/*
 * Mutable holder grouping an array of Filters with a structural function string; an
 * ExecutionOnDashboard references one Props, so a dashboard execution carries its view, filters
 * and function together.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

public class Props {
		private Filters[] filters;
		private String structuralFunction;		
		
		public Filters[] getFilters() {
			return filters;
		}
		public String getStructuralFunction() {
			return structuralFunction;
		}
		public void setFilters(Filters[] filters) {
			this.filters = filters;
		}
		public void setStructuralFunction(String structuralFunction) {
			this.structuralFunction = structuralFunction;
		}
	
		

	}
