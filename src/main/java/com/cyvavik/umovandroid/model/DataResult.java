/*
 * Wraps a list of query results with a success flag and a message, and can merge two results into
 * one. The getters guard against null: getMessage turns a null message into "" and getQueryResult
 * creates an empty list on first use. Because of this, isOkAndEmpty and isOkAndNotEmpty never see
 * null.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataResult<Model> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ok = true;

    private String message = "";

    private List<Model> queryResult;

    public DataResult(List<Model> queryResult) {
        this(true, "", queryResult);
    }

    /**
     * Returns null both when the list is null or empty and when its first element is itself null.
     */
    public Model getFirstElementFromQueryResult() {
        if (queryResult != null && !queryResult.isEmpty()) {
            return queryResult.get(0);
        }

        return null;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    /**
     * The list created here is stored, so a caller that adds to the returned list changes this
     * result.
     */
    public List<Model> getQueryResult() {
        if (queryResult == null) {
            queryResult = new ArrayList<Model>();
        }

        return queryResult;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isOkAndEmpty() {
        return ok && getQueryResult().isEmpty();
    }

    public boolean isOkAndNotEmpty() {
        return ok && !getQueryResult().isEmpty();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public DataResult(boolean ok, String message, List<Model> queryResult) {
        super();

        this.ok = ok;
        this.message = message;
        this.queryResult = queryResult;
    }

    /**
     * The merged result is ok only if both inputs are. The messages are joined with a newline only
     * when both are non-empty: "a" and "" give "a", while "a" and "b" give "a\nb". The merged list
     * is new and holds d1's entries first, then d2's.
     */
    public DataResult(DataResult<Model> d1, DataResult<Model> d2) {
        ok = d1.isOk() && d2.isOk();

        StringBuilder sb = new StringBuilder();
        sb.append(d1.getMessage());

        if (d1.getMessage().length() > 0 && d2.getMessage().length() > 0) {
            sb.append('\n');
        }

        sb.append(d2.getMessage());

        message = sb.toString();

        queryResult = new ArrayList<>();
        queryResult.addAll(d1.getQueryResult());
        queryResult.addAll(d2.getQueryResult());
    }

}
