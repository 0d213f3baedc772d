/*
 * Carries search keywords, kept trimmed, and a query type that defaults to 2.
 */
package com.cyvavik.umovandroid.model;

public class ItemQuery {


    private String searchKeywords = "";
    private int queryType = 2;


    public String getSearchKeywords() {
        return searchKeywords;
    }


    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }


    /**
     * Null becomes "" and other input is trimmed, so "  bolt " is stored as "bolt".
     */
    public void setSearchKeywords(String searchKeywords) {
        this.searchKeywords = searchKeywords == null ? "" : searchKeywords.trim();
    }

}
