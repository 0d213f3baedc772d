/*
 * Contract for list entries that offer an icon as a drawable id or a URL, plus two flags.
 */
package com.cyvavik.umovandroid.model;

public interface Listable {

    int getDrawableResourceId();

    String getUrlIconDownloadForAlertDialogList();

    boolean mustLoadIconByRecordOnAlertDialogList();

    boolean mustReturnIconThroughGetDrawableResourceId();

}
