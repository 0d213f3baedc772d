/*
 * Copies retroalimentation answers onto the current agent. onRetroalimentationFieldsStart loads
 * the agent from the agent service, and updateProperty writes each answer to the agent property
 * chosen by its key. onRetroalimentationFieldsEnd then saves the agent once, but only if some
 * property was set. Start must run before the other methods, because until then the agent field is
 * null.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.ArrayList;
import java.util.List;

public class AgentRetroalimentation extends EntityRetroalimentation {

	/**
	 * Created in the constructor and used both to load the agent and to save it.
	 */
	private final AgentService agentService;
	/**
	 * Null until onRetroalimentationFieldsStart runs; updateProperty mutates this same instance
	 * until the end save.
	 */
	private Agent agent;

	public AgentRetroalimentation(Context context) {
		super(context);

		this.agentService = new AgentService(context);
	}

	/**
	 * Always returns exactly one record, whose id is the agent's central id. At execution moment 2
	 * it takes the current item and its group; at any other moment it takes the default item and
	 * leaves the group unset.
	 */
	@Override
	public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(ActivityHistorical activityHistorical) {
		List<RecordIdAndItemIdWithGroupingDuplicateItem> result = new ArrayList<>();
		RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemIdWithGroupingDuplicateItem = new RecordIdAndItemIdWithGroupingDuplicateItem();
		recordIdAndItemIdWithGroupingDuplicateItem.setRecordId(this.agent.getCentralId());
		if (this.getRetroalimentation().getExecutionMoment() == 2) {
			recordIdAndItemIdWithGroupingDuplicateItem.setItemId(this.getCurrentItem().getId());
			recordIdAndItemIdWithGroupingDuplicateItem.setGroupingDuplicateItemId(this.getCurrentItem().getGroupingDuplicateItemId());
		} else {
			recordIdAndItemIdWithGroupingDuplicateItem.setItemId(this.getDefaultItemId());
		}
		result.add(recordIdAndItemIdWithGroupingDuplicateItem);
		return result;
	}

	/**
	 * A single update covers every property changed in this pass; the flag is raised by
	 * updateProperty.
	 */
	@Override
	public void onRetroalimentationFieldsEnd() {
		if (this.isSomePropertyWasUpdated()) {
			this.agentService.update(this.agent);
		}
	}

	@Override
	public void onRetroalimentationFieldsStart() {
		this.agent = this.agentService.getCurrentAgent();
	}

	/**
	 * The answer status is always read for the default item, whatever the execution moment. When
	 * the status says to apply it, the key selects the setter: "1" to "10" go to the custom
	 * fields, and the named keys go to name, identifier and contact fields.
	 */
	@Override
	public void updateProperty(String property, long retroalimentationFieldFromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull) {
		RetroalimentationPropertyStatus retroalimentationPropertyStatus = this.getPropertyStatus(activityHistorical, getItemIdAndGroupingDuplicatedItemFromDefaultItem(), retroalimentationFieldFromSectionFieldId,
				mustDeleteFromSectionFieldValueWhenFromSectionFieldIsNull);
		if (retroalimentationPropertyStatus.isMustDoPropertyRetroalimentation()) {
			switch (property) {
				case "1":
					this.agent.setCustomField1(retroalimentationPropertyStatus.getValue());
					break;
				case "2":
					this.agent.setCustomField2(retroalimentationPropertyStatus.getValue());
					break;
				case "3":
					this.agent.setCustomField3(retroalimentationPropertyStatus.getValue());
					break;
				case "4":
					this.agent.setCustomField4(retroalimentationPropertyStatus.getValue());
					break;
				case "5":
					this.agent.setCustomField5(retroalimentationPropertyStatus.getValue());
					break;
				case "6":
					this.agent.setCustomField6(retroalimentationPropertyStatus.getValue());
					break;
				case "7":
					this.agent.setCustomField7(retroalimentationPropertyStatus.getValue());
					break;
				case "8":
					this.agent.setCustomField8(retroalimentationPropertyStatus.getValue());
					break;
				case "9":
					this.agent.setCustomField9(retroalimentationPropertyStatus.getValue());
					break;
				case "10":
					this.agent.setCustomField10(retroalimentationPropertyStatus.getValue());
					break;
				case "name":
					this.agent.setName(retroalimentationPropertyStatus.getValue());
					break;
				case "alternativeIdentifier":
					this.agent.setAlternativeIdentifier(retroalimentationPropertyStatus.getValue());
					break;
				case "email":
					this.agent.setEmail(retroalimentationPropertyStatus.getValue());
					break;
				// The "Idd" keys feed the Idd setters and the "Std" keys feed the Ddd setters, for
				// phone and cellphone alike.
				case "phoneIdd":
					this.agent.setIdd(retroalimentationPropertyStatus.getValue());
					break;
				case "phoneStd":
					this.agent.setDdd(retroalimentationPropertyStatus.getValue());
					break;
				case "phone":
					this.agent.setPhone(retroalimentationPropertyStatus.getValue());
					break;
				case "cellphoneIdd":
					this.agent.setCellphoneIDD(retroalimentationPropertyStatus.getValue());
					break;
				case "cellphoneStd":
					this.agent.setCellphoneDDD(retroalimentationPropertyStatus.getValue());
					break;
				case "cellphone":
					this.agent.setCellphone(retroalimentationPropertyStatus.getValue());
					break;
			}
			// Raised after the switch, so a key that matches no case still marks the agent for
			// saving.
			this.setSomePropertyWasUpdated(true);
		}
	}
}
