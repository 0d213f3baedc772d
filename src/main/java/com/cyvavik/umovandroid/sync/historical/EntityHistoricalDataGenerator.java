/*
 * Appends one entity's records to a shared StringBuilder. The entity name and '=' are written
 * before the first record, '*' closes the block, and an entity with no records adds nothing.
 * generateEntityData runs the subclass's generateRecordsData and then the close.
 */
package com.cyvavik.umovandroid.sync.historical;

public abstract class EntityHistoricalDataGenerator {

	private String entityName;

	private StringBuilder outputBuilder;

	private boolean headerWritten;

	public EntityHistoricalDataGenerator(String entityName,
			StringBuilder syncOutput) {
		this.entityName = entityName;
		this.outputBuilder = syncOutput;
	}

	public void addRecord(HistoricalRecord rec) {
		if (!headerWritten) {
			outputBuilder.append(this.entityName);
			outputBuilder.append('=');
			headerWritten = true;
		}
		outputBuilder.append(rec.toString());
	}

	public void closeEntityRecords() {
		if (headerWritten)
			outputBuilder.append('*');
	}

	public void generateEntityData() {
		generateRecordsData();
		closeEntityRecords();
	}
	
	public abstract void generateRecordsData();
	
}
