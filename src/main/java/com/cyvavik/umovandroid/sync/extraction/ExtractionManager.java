package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.sync.extraction.eca.ActionExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.ConnectorConferenceExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.ConnectorExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.EcaEventExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.PlatformEventConferenceExtractor;
import com.cyvavik.umovandroid.sync.extraction.onlinequery.FormOnlineQueryExtractor;
import com.cyvavik.umovandroid.sync.extraction.onlinequery.ListOnlineQueryExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packages the server sent and hands every record to the extractor of its entity.
 * A package is a run of entity blocks "NAME=f1|f2^f1|f2^*": a field ends at '|', a record at '^'
 * and a block at '*' (or at the end of the package); a backslash makes the next character plain
 * text. Text after the last '^' of a block is no record, so the marker "=1^|" the last package
 * carries is skipped. Each block gets a new extractor, begun and ended around its records.
 */
public class ExtractionManager {

    /**
     * Block of an online query reply that carries a form; every other block is a list whose name
     * is sent back when one of its items is chosen.
     */
    private static final String FORM_ONLINE_QUERY = "FORM";

    private final Context context;
    private final boolean extractionStartedByOnlySendSyncInBackground;
    private boolean withoutGeocoordinateCapturePolicyRecordsOnExtraction;

    public ExtractionManager(Context context, boolean extractionStartedByOnlySendSyncInBackground) {
        this.context = context;
        this.extractionStartedByOnlySendSyncInBackground = extractionStartedByOnlySendSyncInBackground;
    }

    /**
     * A new extractor for each block; unknown names give null and their block is skipped.
     */
    private EntityExtractor createExtractor(String entityName, SyncResult syncResult) {
        switch (entityName) {
            case "SYNCRESULT": return new SyncResultExtractor(syncResult);
            case "PACKAGESCOUNT": return new PackagesCountExtractor(syncResult);
            case "DEVICECHANGEDSTATUS": return new DeviceChangedStatusExtractor(syncResult.getDeviceChangedStatus());
            case "VERBAS": return new VerbasExtractor(context);
            case "SYSTEMPARAMETERS": return new SystemParametersExtractor(context);
            case "AGENT": return new AgentExtractor(context);
            case "LANGUAGE": return new LanguageExtractor(context);
            case "CUSTOMTHEME": return new CustomThemeExtractor(context);
            case "DASHBOARD": return new DashboardExtractor(context);
            case "GEOCOORDINATECAPTUREPOLICY": return new GeocoordinateCapturePolicyExtractor(context);
            case "TASKTYPE": return new TaskTypeExtractor(context);
            case "LOCATIONTYPE": return new LocationTypeExtractor(context);
            case "LOCATION": return new LocationExtractor(context);
            case "LOCATIONFIELD": return new LocationFieldExtractor(context);
            case "LOCATIONFIELDVALUE": return new LocationFieldValueExtractor(context);
            case "NEWLOCATION": return new NewLocationExtractor();
            case "LOCATIONQUERYRESULT": return new LocationQueryResultExtractor();
            case "TASK": return new TaskExtractor(context);
            case "TASKFIELD": return new TaskFieldExtractor(context);
            case "TASKCONFERENCE": return new TaskConferenceExtractor(context);
            case "TASKIDCHANGE": return new TaskIdChangeExtractor(context, extractionStartedByOnlySendSyncInBackground);
            case "GUIDE": return new GuideExtractor();
            case "ACTIVITYTYPE": return new ActivityTypeExtractor(context);
            case "ACTIVITYTASK": return new ActivityTaskExtractor(context);
            case "ACTIVITYTASKCONFERENCE": return new ActivityTaskConferenceExtractor(context);
            case "ACTIVITYTASKDELETE": return new ActivityTaskDeleteExtractor(context);
            case "ANCESTORACTIVITYTASK": return new AncestorActivityTaskExtractor(context);
            case "TASKACTIVITYTASKRELATIONSHIP": return new TaskActivityTaskRelationshipExtractor(context);
            case "ENABLEDACTIVITY": return new EnabledActivityExtractor(context);
            case "ACTIVITYLOCATIONMIX": return new ActivityLocationMixExtractor(context);
            case "SECTION": return new SectionExtraction(context);
            case "FIELD": return new FieldExtractor(context);
            case "MASTERGROUP": return new MasterGroupExtractor(context);
            case "ITEMGROUP": return new ItemGroupExtractor(context);
            case "ITEM": return new ItemExtractor(context);
            case "ITEMMIX": return new ItemMixExtractor(context);
            case "SECTIONITEM": return new SectionItemExtractor(context);
            case "SECTIONITEMGROUP": return new SectionItemGroupExtractor(context);
            case "TASKITEM": return new TaskItemExtractor(context);
            case "LOCATIONITEM": return new LocationItemExtractor(context);
            case "ADDITIONALITEMINFO": return new AdditionalItemInfoExtractor(context);
            case "CUSTOMENTITY": return new CustomEntityExtractor(context);
            case "CUSTOMENTITYENTRY": return new CustomEntityEntryExtractor(context);
            case "CUSTOMFIELD": return new CustomFieldExtractor(context);
            case "CUSTOMFIELDVALUE": return new CustomFieldValueExtractor(context);
            case "VALIDATIONEXPRESSION": return new ValidationExpressionExtractor(context);
            case "VALUEEXPRESSION": return new ValueExpressionExtractor(context);
            case "MESSAGE": return new MessageExtractor(context);
            case "ECAEVENT": return new EcaEventExtractor(context);
            case "PLATFORMEVENTCONFERENCE": return new PlatformEventConferenceExtractor(context);
            case "ACTION": return new ActionExtractor(context);
            case "CONNECTOR": return new ConnectorExtractor(context);
            case "CONNECTORCONFERENCE": return new ConnectorConferenceExtractor(context);
            case "FEATURETOGGLE": return createFeatureToggleExtractor();
            default: return null;
        }
    }

    /**
     * The block holds the ids of the features switched on for the workspace, all of them: they
     * replace the stored ones (ExtractionService then releases the cached toggles).
     */
    private EntityExtractor createFeatureToggleExtractor() {
        final FeatureToggleService featureToggleService = new FeatureToggleService(context);
        return new EntityExtractor() {
            @Override
            public void onExtractBegin() {
                // Clearing happens when the block begins, so even a block with no records removes
                // every toggle, while a reply without the block keeps them.
                featureToggleService.deleteAll();
            }

            @Override
            public void extractRecord(RecordData recordData) {
                FeatureToggle featureToggle = new FeatureToggle();
                featureToggle.setFeatureId(recordData.getNextLong());
                featureToggleService.create(featureToggle);
            }
        };
    }

    /**
     * Extracts every stored package, in the order they were received.
     */
    public void extractData(SyncPackageService syncPackageService, SyncResult syncResult, ExtractionListener listener) {
        // The stored packages are the whole reply.
        extractPackagesData(syncPackageService.retrieveAll().getQueryResult(), syncResult, true, listener);
    }

    /**
     * Records of unknown entities are skipped. A record that does not fit its extractor throws an
     * EntityExtractorException naming the entity and the record number.
     *
     * @param wholeReply true when the packages are the server's complete reply to a sync; only
     *                   then can a missing capture-policy block mean the server has none.
     */
    public void extractPackagesData(List<SyncPackage> packages, SyncResult syncResult, boolean wholeReply, ExtractionListener listener) {
        boolean hasGeocoordinateCapturePolicy = false;
        int packageNumber = 0;

        for (SyncPackage syncPackage : packages) {
            packageNumber++;
            if (listener != null) {
                listener.onBeginExtractPackage(packageNumber);
            }
            for (EntityBlock block : parse(syncPackage.getData())) {
                EntityExtractor extractor = createExtractor(block.name, syncResult);
                if (extractor != null) {
                    // Set as soon as the block is present, even when it has no records.
                    hasGeocoordinateCapturePolicy |= extractor instanceof GeocoordinateCapturePolicyExtractor;
                    // An extraction failure stops the remaining blocks and packages; what was
                    // already extracted stays stored.
                    extract(block, extractor);
                }
            }
        }

        // Set only after every package extracted; a failure leaves the previous value.
        withoutGeocoordinateCapturePolicyRecordsOnExtraction = wholeReply && !extractionStartedByOnlySendSyncInBackground
                && !hasGeocoordinateCapturePolicy;
    }

    /**
     * The reply is either a form (type 1) or lists of items (type 0); a record that does not fit
     * is reported in the result instead of thrown.
     */
    public ResultTypeOnlineQuery extractDataOnlineQuery(String data) {
        ResultTypeOnlineQuery result = new ResultTypeOnlineQuery();
        List<ListItemOnlineQuery> items = new ArrayList<>();
        result.setItems(items);

        try {
            for (EntityBlock block : parse(data)) {
                if (FORM_ONLINE_QUERY.equals(block.name)) {
                    FormOnlineQueryExtractor formExtractor = new FormOnlineQueryExtractor();
                    extract(block, formExtractor);
                    // Each form block replaces the form, list items gather across blocks, and the
                    // type is that of the last block.
                    result.setTypeOnlineQuery(1);
                    result.setFormOnlineQuery(formExtractor.getFormOnlineQuery());
                } else {
                    ListOnlineQueryExtractor listExtractor = new ListOnlineQueryExtractor(block.name);
                    extract(block, listExtractor);
                    result.setTypeOnlineQuery(0);
                    items.addAll(listExtractor.getItems());
                }
            }
        } catch (EntityExtractorException e) {
            // The result keeps the items and form extracted before the failing block.
            result.setEntityExtractorException(e);
        }
        return result;
    }

    public boolean isWithoutGeocoordinateCapturePolicyRecordsOnExtraction() {
        return withoutGeocoordinateCapturePolicyRecordsOnExtraction;
    }

    private void extract(EntityBlock block, EntityExtractor extractor) {
        int recordNumber = 0;
        try {
            extractor.onExtractBegin();
            for (List<String> fields : block.records) {
                recordNumber++;
                // recordNumber counts from 1, so it names the failing record; it is 0 when
                // onExtractBegin fails.
                extractor.extractRecord(new RecordData(fields));
            }
            // onExtractEnd is not called when a record fails.
            extractor.onExtractEnd();
        } catch (EntityExtractorException e) {
            // Only EntityExtractorException gets the entity and record; other exceptions pass
            // unchanged.
            e.setEntityName(block.name);
            e.setRegisterIndex(recordNumber);
            throw e;
        }
    }

    /**
     * E.g. "A=x|y^z^*B=1^" gives block A with records [x, y] and [z], and block B with [1]. Text
     * left at the end of the data is dropped.
     */
    static List<EntityBlock> parse(String data) {
        List<EntityBlock> blocks = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        EntityBlock block = null;
        List<String> record = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            // A backslash that is the last character is kept as plain text.
            if (c == '\\' && i + 1 < data.length()) {
                text.append(data.charAt(++i));
            } else if (block == null) {
                // Before a block starts, '|', '^' and '*' are part of the name; only '=' ends it,
                // and the name is trimmed.
                if (c == '=') {
                    block = new EntityBlock(text.toString().trim());
                    blocks.add(block);
                    text.setLength(0);
                } else {
                    text.append(c);
                }
            } else if (c == '|') {
                record.add(text.toString());
                text.setLength(0);
            } else if (c == '^') {
                // '^' closes the last field and the record.
                record.add(text.toString());
                block.records.add(record);
                record = new ArrayList<>();
                text.setLength(0);
            } else if (c == '*') {
                // '*' drops any unfinished record, so text after the last '^' never becomes a
                // record. Inside a block, '=' is plain text.
                block = null;
                record = new ArrayList<>();
                text.setLength(0);
            } else {
                text.append(c);
            }
        }
        return blocks;
    }

    static class EntityBlock {
        final String name;
        final List<List<String>> records = new ArrayList<>();

        EntityBlock(String name) {
            this.name = name;
        }
    }
}
