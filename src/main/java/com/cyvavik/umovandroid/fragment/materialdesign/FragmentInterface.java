/*
 * Contract for fragments that report a tab description and a fragment type.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

public interface FragmentInterface {
    String getTabDescription();

    int getFragmentType();
}
