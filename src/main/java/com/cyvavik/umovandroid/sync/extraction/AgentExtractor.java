/*
 * Copies agent data from an extraction onto the device's current agent and saves it. The agent is
 * loaded once when extraction begins. Every record overwrites fields of that same object before
 * createOrUpdate persists it, so with several records the last one's values remain. Fields are
 * read in fixed column order, and skipped columns keep later fields aligned.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.PasswordValidation;

public class AgentExtractor extends EntityExtractor {

    private AgentService agentService;
    private Agent agent;

    public AgentExtractor(Context context) {
        this.agentService = new AgentService(context);
    }

    @Override
    public void onExtractBegin() {
        // Must run before extractRecord, since the agent field is null until then.
        this.agent = this.agentService.getCurrentAgent();
    }

    @Override
    public void extractRecord(RecordData rd) {
        this.agent.setCustomField1(rd.getNextString());
        this.agent.setCustomField2(rd.getNextString());
        this.agent.setCustomField3(rd.getNextString());
        this.agent.setCustomField4(rd.getNextString());
        this.agent.setCustomField5(rd.getNextString());
        this.agent.setCustomField6(rd.getNextString());
        this.agent.setCustomField7(rd.getNextString());
        this.agent.setCustomField8(rd.getNextString());
        this.agent.setCustomField9(rd.getNextString());
        this.agent.setCustomField10(rd.getNextString());
        // Skipped columns are consumed unread; each skip must stay in place or later fields shift
        // onto the wrong column.
        rd.skip();

        // Login is built from two consecutive columns, the segment first and then the username.
        String segment = rd.getNextString();
        String username = rd.getNextString();
        this.agent.setLogin(segment, username);

        rd.skip();
        this.agent.setCentralId(rd.getNextLong());
        this.agent.setCentralClientId(rd.getNextLong());
        this.agent.setAppVersion(rd.getNextString());
        this.agent.setEmail(rd.getNextString());
        this.agent.setMemorizePassword(rd.getNextBooleanAs1Or0());


        // The password validation rule arrives as an integer identifier and is mapped to its enum.
        int passwordValidationAsInteger = rd.getNextInt();
        PasswordValidation passwordValidationType = PasswordValidation.parseByIdentifier(passwordValidationAsInteger);

        this.agent.setPasswordValidation(passwordValidationType);
        this.agent.setAlternativeIdentifier(rd.getNextString());
        this.agent.setName(rd.getNextString());
        this.agent.setUrlImageAgent(rd.getNextString());
        this.agent.setCellphoneIDD(rd.getNextString());
        this.agent.setCellphoneDDD(rd.getNextString());
        this.agent.setCellphone(rd.getNextString());
        this.agent.setIdd(rd.getNextString());
        this.agent.setDdd(rd.getNextString());
        this.agent.setPhone(rd.getNextString());
        this.agent.setActiveToWork(rd.getNextBooleanAs1Or0());
        this.agent.setLastDateSituation(rd.getNextString());
        this.agent.setLastHourSituation(rd.getNextString());
        this.agent.setStreetType(rd.getNextString());
        this.agent.setStreet(rd.getNextString());
        this.agent.setStreetNumber(rd.getNextString());
        this.agent.setNeighborhood(rd.getNextString());
        this.agent.setCity(rd.getNextString());
        this.agent.setAddressGeocoordinate(rd.getNextString());
        this.agent.setAddressComplement(rd.getNextString());
        this.agent.setZipCode(rd.getNextString());
        this.agent.setState(rd.getNextString());
        this.agent.setCountry(rd.getNextString());

        this.agent.setCurrentWorkingJourneyStatus(rd.getNextInt());
        this.agent.setLastExecutionDate(rd.getNextString());

        // Saved after each record rather than once at the end of the extraction.
        this.agentService.createOrUpdate(this.agent);
    }

    @Override
    public CrudService getService() {
        return this.agentService;
    }

}
