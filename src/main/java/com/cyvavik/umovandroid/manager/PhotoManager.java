/*
 * Keeps photo bookkeeping for the current task as a lazily created singleton: a counter of stored
 * photos, a running photo number and a table of the numbers in use. The context given to the first
 * getInstance call is kept and used by updatePhotoCount to query the media service; later calls'
 * contexts are ignored until releaseInstance drops the instance. The counter and number start at 0
 * and 1 and change only through the increment, decrement, set and start methods, with no bounds
 * checks.
 */
package com.cyvavik.umovandroid.manager;

import android.content.Context;

import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.util.Hashtable;

public class PhotoManager {

	/**
	 * Context from the first getInstance call only; used to build the media service in
	 * updatePhotoCount.
	 */
	private Context context;
	private static PhotoManager instance = null;
	private int photoCounter;
	/**
	 * Starts at 1 so isFirstPhoto is true before any increment; startPhotoNumber moves it to 0
	 * instead.
	 */
	private int photoNumber = 1;
	
	/**
	 * Para manter o numero das fotos realmente, mesmo com a exclusao delas.
	 */
	private Hashtable<Integer, Integer> photosNumbers = new Hashtable<Integer, Integer>();
	
	
	public static PhotoManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoManager();
			instance.context = context;
		}
		return instance;
	}
	
	
	public static void releaseInstance() {
		instance = null;
	}

	
	public void decrementPhotoCounter(){
		// There is no floor here, so the counter can go below zero; hasPhotos then reports false.
		this.photoCounter--;
	}
	
	
	public void decrementPhotoNumber(){
		this.photoNumber--;
	}
	
	
	public int getPhotoCounter() {
		return this.photoCounter;
	}
	
	
	public int getPhotoNumber() {
		return this.photoNumber;
	}
	
	
	public Hashtable<Integer, Integer> getPhotosNumbers() {
		return photosNumbers;
	}

	
	public boolean hasPhotos() {
		// True only for a positive counter; zero or a negative count both read as no photos.
		return this.photoCounter > 0;
	}
	
	
	public void incrementPhotoCounter(){
		this.photoCounter++;
	}
	
	
	public void incrementPhotoNumber(){
		this.photoNumber++;
	}

	
	public boolean isFirstPhoto() {
		return this.photoNumber == 1;
	}
	
	
	public void putPhotoNumber(int number) {
		// Each number maps to itself, so putting the same number twice leaves a single entry.
		photosNumbers.put(number, number);
	}
	
	
	public void removePhotoNumber(int number) {
		photosNumbers.remove(number);
	}
	
	
	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}
	
	
	public void startPhotoNumber(){
		this.photoNumber = 0;
	}
	
	
	/**
	 * Atualiza o numero de fotos do ato.
	 */
	public void updatePhotoCount(long userHistoricalOid, long activityTaskOid) {
		
		// A new service is built on every call from the context stored at first creation.
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(context);
		
		// Replaces the counter with the size of the query result, discarding any increments or
		// decrements made since.
		this.photoCounter = mediaHistoricalService.retrieveActivityTaskImagesByTaskIdAndActivityTask(userHistoricalOid, activityTaskOid).getQueryResult().size();
	}
}
