/*
 * A key and its expression text, both starting as empty strings, so the getters return "" rather
 * than null until a setter runs.
 */
package com.cyvavik.umovandroid.model;

public class Language {
    private String key = "";
    private String expression = "";


    public String getExpression() {
        return expression;
    }


    public String getKey() {
        return key;
    }


    public void setExpression(String expression) {
        this.expression = expression;
    }


    public void setKey(String key) {
        this.key = key;
    }


}
