/*
 * Pairs the sync counter and verbas values, the same two longs that SyncHeader sends as
 * sinccounter and verbas.
 */
package com.cyvavik.umovandroid.model;

public class SyncCounterAndVerbas {

	private long syncCounter;
	private long verbas;

	public long getSyncCounter() {
		return syncCounter;
	}

	public long getVerbas() {
		return verbas;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public void setVerbas(long verbas) {
		this.verbas = verbas;
	}
}
