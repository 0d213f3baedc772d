/*
 * Contract for objects that accept a numeric id through setId.
 */
package com.cyvavik.umovandroid.model.interfaces;

public interface AutoIncrementIndex {

	void setId(long id);

}
