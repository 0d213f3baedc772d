/*
 * Reads typed values by column name from the cursor's current row and returns a default when the
 * cursor has no column of that name; the caller positions and closes the cursor.
 */
package com.cyvavik.umovandroid.db;

import android.database.Cursor;

public class CursorReader {
	private Cursor cursor;
	
	public CursorReader(Cursor cursor) {
		this.cursor = cursor;
	}
	
	public double getDouble(String name){
		return this.getDouble(name, 0);
	}
	
	public int getInt(String name){
		return this.getInt(name, 0);
	}
	
	public long getLong(String name){
		return this.getLong(name, 0);
	}
	
	public String getString(String name){
		return this.getString(name, "");		
	}
	
	/**
	 * getColumnIndex returns -1 for an unknown column, which selects the default. A column that
	 * exists but holds null goes to the cursor, so getString then returns null, not "".
	 */
	public double getDouble(String name, double defaultValue){
		int index = cursor.getColumnIndex(name);
		if(index != -1)
			return cursor.getDouble(index);
		else
			return defaultValue;
	}
	
	public int getInt(String name, int defaultValue){
		int index = cursor.getColumnIndex(name);
		if(index != -1)
			return cursor.getInt(index);
		else
			return defaultValue;
	}
	
	public long getLong(String name, long defaultValue){
		int index = cursor.getColumnIndex(name);
		if(index != -1)
			return cursor.getLong(index);
		else
			return defaultValue;
	}
	
	public String getString(String name, String defaultValue){
		int index = cursor.getColumnIndex(name);
		if(index != -1)
			return cursor.getString(index);
		else
			return defaultValue;		
	}
}
