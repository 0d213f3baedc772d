/*
 * Always writes exactly one record, the route id from the given SyncOptions, so this entity's
 * header and terminator appear on every generateEntityData run.
 */
package com.cyvavik.umovandroid.sync.historical;

import com.cyvavik.umovandroid.model.sync.SyncOptions;

public class GuideSync extends EntityHistoricalDataGenerator {

	private SyncOptions syncOptions;

	public GuideSync(StringBuilder syncOutput, SyncOptions syncOptions) {
		super("ROTEIROID", syncOutput);
		this.syncOptions = syncOptions;
	}
	
	@Override
	public void generateRecordsData(){
		HistoricalRecord rec = new HistoricalRecord();
		rec.addField(syncOptions.getRouteId());
		addRecord(rec);
	}
}
