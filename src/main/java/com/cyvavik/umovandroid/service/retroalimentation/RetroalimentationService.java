/*
 * Parses a task's JSON list of retroalimentation rules once, caches it, and on each
 * executeRetroalimentations call runs the rules that are flagged for mobile and whose execution
 * moment matches the one given. For each such rule a factory supplies an EntityRetroalimentation
 * handler for the rule's entity. The handler is configured with the rule, the task execution
 * manager and the section-value-expressions flag, then driven through an insert, update or
 * insert-or-update. Updates walk the rule's field mappings between the handler's start and end
 * hooks. Any exception during execution is written to an error log file and is not rethrown.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationFields;
import com.cyvavik.umovandroid.service.UMovTroublesOnExecutionLogService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RetroalimentationService {
	private final Context context;
	/**
	 * Parsed lazily on the first executeRetroalimentations call with non-empty JSON; later calls
	 * reuse this list without parsing again.
	 */
	private List<Retroalimentation> retroalimentations;
	/**
	 * Copied onto every handler before it runs; stays false until the setter is called.
	 */
	private boolean runningFromSectionValueExpressions;

	public RetroalimentationService(Context context) {
		this.context = context;
	}

	public void doInsertOperationOnCustomEntityEntry(Retroalimentation retroalimentation,
	                                                 ActivityHistorical currentActivityHistorical,
	                                                 EntityRetroalimentation entityRetroalimentation) {

		// Only custom-entity-entry rules insert anything; for other entities this method does
		// nothing. The cast requires the factory's handler to be a
		// CustomEntityEntryRetroalimentation, or a ClassCastException is thrown.
		if (retroalimentation.isEntityCustomEntityEntry()) {
			CustomEntityEntryRetroalimentation customEntityEntryEntry = (CustomEntityEntryRetroalimentation) entityRetroalimentation;
			customEntityEntryEntry.insertCustomEntityEntry(currentActivityHistorical);
		}

	}

	public void doInsertOrUpdateOperationOnCustomEntityEntry(Retroalimentation retroalimentation,
	                                                         ActivityHistorical currentActivityHistorical,
	                                                         EntityRetroalimentation entityRetroalimentation) {
		if (retroalimentation.isEntityCustomEntityEntry()) {
			CustomEntityEntryRetroalimentation customEntityEntryEntry = (CustomEntityEntryRetroalimentation) entityRetroalimentation;
			// Duplicates are allowed when searching for entries to update here, unlike the plain
			// update path, which passes false.
			boolean isSearchByEntityAllowDuplicates = true;
			customEntityEntryEntry.loadCustomEntityEntriesToBeUpdated(currentActivityHistorical, isSearchByEntityAllowDuplicates);
			if (customEntityEntryEntry.thereAreRecordsToBeUpdated()) {
				// Passes false so doUpdateOperation does not reload the entries just loaded with
				// duplicates allowed; the update runs first, then the entries still left over are
				// inserted.
				doUpdateOperation(retroalimentation, currentActivityHistorical, entityRetroalimentation, false);
			}
			if (customEntityEntryEntry.thereAreRecordsToBeInsertedAfterUpdateOperation()) {
				doInsertOperationOnCustomEntityEntry(retroalimentation, currentActivityHistorical, entityRetroalimentation);
			}
		}
	}

	public void doUpdateOperation(Retroalimentation retroalimentation, ActivityHistorical currentActivityHistorical,
	                              EntityRetroalimentation entityRetroalimentation, boolean loadCustomEntityEntriesByRecordAndItem) {

		// A null handler makes the whole update a no-op.
		if (entityRetroalimentation != null) {

			// True when called from executeRetroalimentations for a plain update rule, which loads
			// the target entries before the field loop.
			if (loadCustomEntityEntriesByRecordAndItem) {
				if (retroalimentation.isEntityCustomEntityEntry()) {
					CustomEntityEntryRetroalimentation customEntityEntryEntry = (CustomEntityEntryRetroalimentation) entityRetroalimentation;
					customEntityEntryEntry.loadCustomEntityEntriesToBeUpdated(currentActivityHistorical, false);
				}
			}

			List<RetroalimentationFields> retroalimentationFieldsList = retroalimentation.getRetroalimentationFields();

			// The start and end hooks bracket the loop so a handler can batch its changes;
			// TaskRetroalimentation, for example, saves the task once in its end hook.
			entityRetroalimentation.onRetroalimentationFieldsStart();

			for (RetroalimentationFields retroalimentationFields : retroalimentationFieldsList) {
				String toFieldIdType = retroalimentationFields.getToFieldIdType();
				// Switching on a null type throws NullPointerException; types other than the two
				// below are skipped silently.
				switch (toFieldIdType) {
					case "customField":
						// The target id must be numeric for custom fields, otherwise
						// Long.parseLong throws NumberFormatException.
						entityRetroalimentation.createOrUpdateCustomFieldValue(Long.parseLong(retroalimentationFields.getToFieldId()),
								retroalimentationFields.getFromSectionFieldId(), currentActivityHistorical,
								retroalimentationFields.isMustDeleteToFieldValueWhenFromSectionFieldIsNull(),
								retroalimentationFields.getOperator());
						break;
					case "property":
						entityRetroalimentation.updateProperty(retroalimentationFields.getToFieldId(), retroalimentationFields.getFromSectionFieldId(), currentActivityHistorical,
								retroalimentationFields.isMustDeleteToFieldValueWhenFromSectionFieldIsNull());
						break;
				}


			}

			entityRetroalimentation.onRetroalimentationFieldsEnd();

		}

	}

	/**
	 * Executa as retroalimentações da atividade que devem rodar no mobile no momento de execução informado.
	 */
	public void executeRetroalimentations(ActivityTask activityTask,
	                                      ActivityHistorical
			                                      currentActivityHistorical, int executionMoment,
	                                      TaskExecutionManager taskExecutionManager) {
		try {
			String retroalimentations = activityTask.getRetroalimentation();

			if (!TextUtils.isEmpty(retroalimentations)) {

				// Parsing happens only while the cache is null, so the JSON is read once per
				// service instance.
				if (this.retroalimentations == null) {
					this.retroalimentations = getRetroalimentations(retroalimentations);
				}

				if (this.retroalimentations != null) {
					EntityRetroalimentationFactory entityRetroalimentationFactory = new EntityRetroalimentationFactory();


					for (Retroalimentation retroalimentation : this.retroalimentations) {
						if (retroalimentation.mustExecuteOnMobile()) {
							if (executionMoment == retroalimentation.getExecutionMoment()) {

								EntityRetroalimentation entityRetroalimentation = entityRetroalimentationFactory.
										getEntityRetroalimentation(this.context, retroalimentation.getEntity());
								// The factory returns null for entities it has no handler for, and
								// such rules are skipped.
								if (entityRetroalimentation == null) {
									continue;
								}

								entityRetroalimentation.setRunningFromSectionValueExpressions(runningFromSectionValueExpressions);
								entityRetroalimentation.setRetroalimentation(retroalimentation);
								entityRetroalimentation.setTaskExecutionManager(taskExecutionManager);
								// Called before each rule's operation, after the handler is
								// configured.
								entityRetroalimentation.doRollbackBeforeStartRetroalimentationOnFinalizeItem();

								// Operations are tested in this order; a rule matching none of
								// them does nothing.
								if (retroalimentation.getOperation().isInsertOperation()) {
									doInsertOperationOnCustomEntityEntry(retroalimentation,
											currentActivityHistorical, entityRetroalimentation);
								} else if (retroalimentation.getOperation().isUpdateOperation()) {
									doUpdateOperation(retroalimentation, currentActivityHistorical,
											entityRetroalimentation, true);
								} else if (retroalimentation.getOperation().isInsertOrUpdateOperation()) {
									doInsertOrUpdateOperationOnCustomEntityEntry(retroalimentation,
											currentActivityHistorical, entityRetroalimentation);
								}

							}
						}

					}

				}
			}

		} catch (Exception e) {
			// The log entry names the activity's description so the faulty JSON can be located.
			new UMovTroublesOnExecutionLogService(context).
					saveErrorLogFile("Erro na retroalimentação offline (revisar json da atividade " + activityTask.getDescription() + "): " + e.toString());

		}

	}

	/**
	 * Deserializes into an ArrayList of rules; malformed JSON throws Gson's JsonSyntaxException,
	 * which executeRetroalimentations catches and logs.
	 */
	public List<Retroalimentation> getRetroalimentations(String retroalimentations) {
		Type arrayType = new TypeToken<ArrayList<Retroalimentation>>() {
		}.getType();
		return new Gson().fromJson(retroalimentations,
				arrayType);
	}

	public void setRunningFromSectionValueExpressions(boolean runningFromSectionValueExpressions) {
		this.runningFromSectionValueExpressions = runningFromSectionValueExpressions;
	}
}
