/*
 * Builds a Field model from one sync record and stores it through a FieldService created from the
 * Android context. extractRecord reads the record's columns strictly in sequence, converts a few
 * of them to enum-like types, and inserts the result with create. There is no delete flag and no
 * check for an existing id, unlike the item extractors. getService hands the same FieldService to
 * the shared EntityExtractor machinery.
 */
package com.cyvavik.umovandroid.sync.extraction;

public class FieldExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    /**
     * Built once per extractor and reused for every record. getService also returns it, so the
     * base class works against the same service.
     */
    private final com.cyvavik.umovandroid.service.FieldService fieldService;

    public FieldExtractor(android.content.Context context) {
        fieldService = new com.cyvavik.umovandroid.service.FieldService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
        // Each getNext call advances through the record, so the order of these reads is the column
        // layout: moving or dropping one line shifts every later value into the wrong setter.
        field.setId(recordData.getNextLong());
        field.setOriginalDescription(recordData.getNextString());
        field.setFieldType(recordData.getNextString());
        field.setFieldSize(recordData.getNextInt());
        // Boolean columns arrive as 1 or 0 and are turned into booleans by getNextBooleanAs1Or0.
        field.setAcceptNull(recordData.getNextBooleanAs1Or0());
        field.setDecimalSize(recordData.getNextInt());
        field.setPage(recordData.getNextInt());
        field.setOrderIndex(recordData.getNextInt());
        field.setSectionId(recordData.getNextLong());
        field.setListData(recordData.getNextString());
        field.setListType(recordData.getNextString());
        field.setInputMethod(recordData.getNextInt());
        field.setPersistenceRules(recordData.getNextInt());
        field.setTrueBooleanValue(recordData.getNextString());
        field.setFalseBooleanValue(recordData.getNextString());
        field.setTip(recordData.getNextString());
        field.setVisible(recordData.getNextBooleanAs1Or0());
        field.setEditable(recordData.getNextBooleanAs1Or0());
        field.setShowAtItemList(recordData.getNextInt());
        field.setAlternativeId(recordData.getNextString());
        field.setShowAtCheckData(recordData.getNextBooleanAs1Or0());
        field.setSubType(recordData.getNextString());
        field.setMustSaveHistorical(recordData.getNextBooleanAs1Or0());
        field.setConnectorId(recordData.getNextLong());
        field.setWebOpeningMode(recordData.getNextString());
        field.setFieldSizeMinimum(recordData.getNextInt());
        field.setRoundingNumericField(recordData.getNextBooleanAs1Or0());

        // The single-value setting arrives as an integer identifier and is mapped to a
        // FieldSingleValue before storing.
        var singleValue = com.cyvavik.umovandroid.type.FieldSingleValue.parseByIdentifier(recordData.getNextInt());
        field.setSingleValue(singleValue);
        field.setKeepsLeadingZeros(recordData.getNextBooleanAs1Or0());
        field.setLineBreak(recordData.getNextBooleanAs1Or0());
        field.setApplyMask(recordData.getNextInt());
        field.setDialingShortcut(recordData.getNextBooleanAs1Or0());
        field.setDatasetColumnOrderOnListField(recordData.getNextInt());
        field.setShowSingleValueValidationAsToast(recordData.getNextBooleanAs1Or0());
        field.setOpenCameraWithScanApp(recordData.getNextBooleanAs1Or0());
        field.setReferenceSectionForSectionFieldType(recordData.getNextLong());

        // Unlike singleValue, the structural function is identified by a string, so it is read
        // with getNextString before parsing.
        var structuralFunction = com.cyvavik.umovandroid.type.FieldStructuralFunctionsType.parseByIdentifier(recordData.getNextString());
        field.setStructuralFunction(structuralFunction);

        field.setValidateOnlyIfVisible(recordData.getNextBooleanAs1Or0());
        field.setHideIfWithoutContent(recordData.getNextBooleanAs1Or0());
        field.setShareField(recordData.getNextBooleanAs1Or0());
        field.setAdditionalSettings(recordData.getNextString());
        field.setShowAsEditableOnItemsList(recordData.getNextBooleanAs1Or0());
        field.setFontSizeLabelField(recordData.getNextString());
        field.setFontTypeLabelField(recordData.getNextInt());
        field.setExecuteExpressionsFromSectionFieldOnItemsList(recordData.getNextBooleanAs1Or0());
        field.setFieldOrdinationOnGrid(recordData.getNextString());
        field.setLabelOfSectionField(recordData.getNextString());
        field.setHasEditPhoto(recordData.getNextBooleanAs1Or0());
        field.setUserMustWaitForGeopositionToLeaveFieldsScreen(recordData.getNextBooleanAs1Or0());
        field.setShuffleListField(recordData.getNextBooleanAs1Or0());
        field.setShowNoneOfPreviousOption(recordData.getNextBooleanAs1Or0());
        field.setShowCheckIconOnNotEditableMultipleList(recordData.getNextBooleanAs1Or0());
        field.setFinancialSymbol(recordData.getNextString());
        // One column after the financial symbol is consumed without being used, keeping the reader
        // aligned with the record layout.
        recordData.skip();
        // Always inserts: a repeated id is passed to create again rather than routed to an update.
        fieldService.create(field);
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return fieldService;
    }
}
