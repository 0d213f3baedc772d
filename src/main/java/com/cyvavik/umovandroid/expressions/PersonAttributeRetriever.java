/*
 * Resolves person-field references in expressions to values from the agent that AgentService
 * reports as current, and pairs each value with a localized label where one is defined.
 * getPersonFieldValue matches the field name against fixed keys. Numbers 1 to 10 map to the
 * agent's numbered custom fields and 11 maps to the app version. Named keys map to contact, phone,
 * situation, location, identity and icon data. Labels come from LanguageService keys or Android
 * string resources, depending on the key. Any name not matched falls through to the inherited
 * custom field value service, keyed by the agent's central id.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.LoginType;

/**
 * Holds no state of its own; the agent is read again on each lookup through the context supplied
 * to the base class.
 */
public class PersonAttributeRetriever extends DefaultEntitiesAttributeRetriever {

	
    public PersonAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
 		super(context, taskExecutionManager);
	}
	
	/**
	 * Reports PERSON as the custom-field entity type of this retriever.
	 */
	@Override
	public CustomFieldEntityType getCustomFieldEntityType() {
		return CustomFieldEntityType.PERSON;
	}

    /**
     * Matching uses String.equals, so it is exact and case-sensitive, and a null name throws
     * NullPointerException at the first comparison. For example, "3" yields a value labelled by
     * the "person.customField3" language key and holding agent.getCustomField3(). By contrast,
     * "Email" matches no fixed key and goes to the custom field service.
     */
    public ExpressionValue getPersonFieldValue(String name){
        // A new AgentService is built on every call, so each lookup uses whatever agent it reports
        // as current at that moment.
        Agent agent = new AgentService(getContext()).getCurrentAgent();

        // Description for the numbered custom fields (1 to 10)
        String customFieldDescription = LanguageService.getValue(getContext(), "person.customField" + name);
        String fieldDescription = "";
        // The label built above serves only keys 1 to 10; every other key looks up its own label
        // below.
        if (name.equals("1")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField1());

        } else if (name.equals("2")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField2());

        } else if (name.equals("3")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField3());

        } else if (name.equals("4")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField4());

        } else if (name.equals("5")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField5());

        } else if (name.equals("6")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField6());

        } else if (name.equals("7")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField7());

        } else if (name.equals("8")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField8());

        } else if (name.equals("9")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField9());

        } else if (name.equals("10")) {
            fieldDescription = customFieldDescription;
            return new ExpressionValue(fieldDescription, agent.getCustomField10());

        } else if (name.equals("11")) {
            // Key 11 is not a numbered custom field; it carries the app version stored on the
            // agent, labelled with the general app version text.
            fieldDescription = LanguageService.getValue(getContext(), "general.appVersion");
            return new ExpressionValue(fieldDescription, agent.getAppVersion());

        } else if (name.equals("email")) {
            fieldDescription = LanguageService.getValue(getContext(), "agent.email");
            return new ExpressionValue(fieldDescription, agent.getEmail());

        } else if (name.equals("name")) {
            fieldDescription = LanguageService.getValue(getContext(), "agent.name");
            // For a visitor login the value is an empty string instead of the stored agent name.
            return new ExpressionValue(fieldDescription, (agent.getLoginType() == LoginType.VISITOR) ? "" : agent.getName());

        } else if (name.equals("idiom")) {
            fieldDescription = LanguageService.getValue(getContext(), "agent.idiom");
            // The language comes from the locale in the system parameters, not from the agent
            // record.
            return new ExpressionValue(fieldDescription, getSystemParameters().getLocale());

        } else if (name.equals("alternativeIdentifier")) {
            fieldDescription = LanguageService.getValue(getContext(), "agent.alternativeIdentifier");
            return new ExpressionValue(fieldDescription, agent.getAlternativeIdentifier());
        } else if (name.equals("cellphoneIdd")) {
            // From here on, labels come from Android string resources instead of LanguageService
            // keys.
            fieldDescription = this.getContext().getResources().getString(R.string.cellphoneIdd);
            return new ExpressionValue(fieldDescription, agent.getCellphoneIDD());

        } else if (name.equals("cellphoneStd")) {
            // The Std keys read the DDD-named resources and getters: cellphoneStd pairs
            // R.string.cellphoneDdd with getCellphoneDDD, and phoneStd below pairs
            // R.string.phoneDdd with getDdd.
            fieldDescription = this.getContext().getResources().getString(R.string.cellphoneDdd);
            return new ExpressionValue(fieldDescription, agent.getCellphoneDDD());

        } else if (name.equals("cellphone")) {
            fieldDescription = this.getContext().getResources().getString(R.string.cellphone);
            return new ExpressionValue(fieldDescription, agent.getCellphone());

        } else if (name.equals("phoneIdd")) {
            fieldDescription = this.getContext().getResources().getString(R.string.phoneIdd);
            return new ExpressionValue(fieldDescription, agent.getIdd());

        } else if (name.equals("phoneStd")) {
            fieldDescription = this.getContext().getResources().getString(R.string.phoneDdd);
            return new ExpressionValue(fieldDescription, agent.getDdd());

        } else if (name.equals("phone")) {
            fieldDescription = this.getContext().getResources().getString(R.string.phone);
            return new ExpressionValue(fieldDescription, agent.getPhone());

        }else if (name.equals("lastSituation")) {
            fieldDescription = this.getContext().getResources().getString(R.string.lastSituation);
            // The situation is reduced to a flag string: "1" when the agent is active to work, "0"
            // otherwise.
            String value = agent.isActiveToWork()? "1": "0";
            return new ExpressionValue(fieldDescription, value);
        }else if (name.equals("lastDateSituation")) {
            fieldDescription = this.getContext().getResources().getString(R.string.lastDateSituation);
            return new ExpressionValue(fieldDescription, agent.getLastDateSituation());
        }else if (name.equals("lastHourSituation")) {
            fieldDescription = this.getContext().getResources().getString(R.string.lastHourSituation);
            return new ExpressionValue(fieldDescription, agent.getLastHourSituation());
        }else if (name.equals("geoCoordinate")) {
            fieldDescription = this.getContext().getResources().getString(R.string.agentGeocoordinates);
            return new ExpressionValue(fieldDescription, agent.getAddressGeocoordinate());
        } else if (name.equals("id")) {
            // No label is attached here; the central id is turned into text, so a central id of 42
            // becomes "42".
            return new ExpressionValue(String.valueOf(agent.getCentralId()));
        } else if (name.equals("login")) {
            // Only the first element of the login/workspace array is exposed; an empty array would
            // make this index throw ArrayIndexOutOfBoundsException.
            String []  loginWorkspace = agent.getLoginAndWorkspace();
            return new ExpressionValue(loginWorkspace[0]);
        } else if (name.equals("icon")) {
            // TextUtils.isEmpty treats null and "" alike, so a missing image URL yields an empty
            // string value. A present URL is wrapped in a SimpleModel instead of being returned as
            // plain text.
            if (TextUtils.isEmpty(agent.getUrlImageAgent())) {
                return new ExpressionValue("");
            }else {
                return new ExpressionValue(new SimpleModel(agent.getUrlImageAgent()));
            }
        }

        // Any other name is resolved as a configured custom field through the inherited service.
        // It receives the agent's central id, the name, null, the base class's task manager and
        // two false flags.
        return this.getCustomFieldValueService().retrieveExpressionValue(agent.getCentralId(), name, null, this.getTaskExecutionManager(), false, false);

    }

}
