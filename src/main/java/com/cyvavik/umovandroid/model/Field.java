/*
 * Describes how one form field is configured, as an entity that can be serialized and cloned and
 * that belongs to a section through sectionId. Most members are plain get/set pairs. The derived
 * predicates turn the integer codes in applyMask and inputMethod, the structuralFunction enum and
 * the fieldType string into yes/no answers. getDescription prefers labelOfSectionField over
 * originalDescription, and both setDescription and setOriginalDescription write the latter. The
 * two constructors that take arguments build fields flagged by fakeField, while the no-argument
 * constructor leaves every member at its declared default.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.type.FieldPersistenceRulesType;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.io.Serializable;

/**
 * Classe responsável por implementar o objeto que representa um field
 * (Classe de fácil serialização)
 */

public class Field extends BaseEntity implements Serializable, Cloneable {
    /**
     * Fixed serial version, so serialized instances stay readable while the member layout stays
     * compatible; changing it makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id of the owning section; as a primitive it defaults to 0 until set.
     */
    private long sectionId;

    /**
     * Empty-string defaults let a freshly built Field be compared or concatenated without null
     * checks; text members without an initializer, such as labelOfSectionField, financialSymbol
     * and additionalSettings, start as null instead.
     */
    private String originalDescription = "";
    private String fieldType = "";
    private String listData = "";
    private String listType = "";
    private String trueBooleanValue = "";
    private String falseBooleanValue = "";

    private boolean acceptNull;
    /**
     * Integer code read by the mask predicates: 1 password, 2 CPF, 3 CNPJ, 4 phone, 5 monetary, 6
     * US currency, 7 decimal numeric, 8 uppercase, 9 lowercase. Any other value, including the
     * default 0, matches none of them.
     */
    private int applyMask;
    private int persistenceRules;
    /**
     * Integer code tested by the input-method predicates, and one code can satisfy several of
     * them; for example, 7 counts both as barcode-only and as scanner without manual input, and 8
     * counts both as QR-code-only and as scanner without manual input.
     */
    private int inputMethod;

    private boolean editable;
    private String tip = "";
    private int fieldSize;
    private int fieldSizeMinimum;
    private int decimalSize;
    private String alternativeId = "";
    private String subType = "";
    // fakeField sinaliza se o campo existe como um elemento visual e editavel na execucao
    // Ou corresponde a uma informacao interna do sistema, como a geroposicao.
    private boolean fakeField;
    private boolean visible;
    private int showAtItemList;
    private int orderIndex;
    private int page;
    private boolean showSingleValueValidationAsToast;
    private boolean openCameraWithScanApp;
    /**
     * Starts at NO_SINGLE_VALUE rather than null, so callers can compare against the enum without
     * a null check unless the setter stores null.
     */
    private FieldSingleValue singleValue = FieldSingleValue.NO_SINGLE_VALUE;
    private String additionalSettings;
    private long referenceSectionForSectionFieldType;
    private boolean mustValidateOnlyIfVisible;
    private boolean mustSaveHistorical;
    private boolean hideIfWithoutContent;
    /**
     * Defaults to WITHOUT_STRUCTURAL_FUNCTION, so the structural-function predicates return false
     * until a specific function is set.
     */
    private FieldStructuralFunctionsType structuralFunction = FieldStructuralFunctionsType.WITHOUT_STRUCTURAL_FUNCTION;
    private boolean shareField;
    private boolean showAtCheckData;
    private boolean showAsEditableOnItemsList;
    /**
     * Starts null; getDescription uses it only once it holds a non-empty text.
     */
    private String labelOfSectionField;
    private String webOpeningMode;
    private boolean userMustWaitForGeopositionToLeaveFieldsScreen;

    /**
     * Has no default, so getFormattedCurrencySymbol needs it set first.
     */
    private String financialSymbol;
    private boolean roundingNumericField;
    private boolean dialingShortcut;

    private boolean showNoneOfPreviousOption;
    private boolean shuffleListField;
    private boolean keepsLeadingZeros;
    private boolean showCheckIconOnNotEditableMultipleList;
    private boolean lineBreak;
    private int datasetColumnOrderOnListField;

    private String fontSizeLabelField;
    private int fontTypeLabelField;
    private boolean hasEditPhoto;

    private String fieldOrdinationOnGrid;
    private boolean executeExpressionsFromSectionFieldOnItemsList;
    /**
     * Boxed Long so it can be null, unlike the primitive ids such as sectionId, which default to
     * 0.
     */
    private Long connectorId;

    public boolean isFakeField() {
        return fakeField;
    }

    // Retorna o label do campo de secao, se houver; senao a descricao original
    public String getDescription() {
        // TextUtils.isEmpty treats null and "" alike, so the label is ignored until it is set to
        // non-empty text; whenever a label exists, the text stored through setDescription is
        // hidden.
        if (!TextUtils.isEmpty(getLabelOfSectionField())) {
            return getLabelOfSectionField();
        } else {
            return getOriginalDescription();
        }
    }

    /**
     * Writes the same member as setOriginalDescription and leaves labelOfSectionField alone, so
     * getDescription can still return the label afterwards.
     */
    public void setDescription(String description) {
        this.originalDescription = description;
    }

    public String getFormattedCurrencySymbol() {
        // Drops surrounding whitespace and appends exactly one space; for example, " $ " becomes
        // "$ ". financialSymbol must already be set, since trim is called on it directly.
        return getFinancialSymbol().trim() + " ";
    }

    public boolean mustValidateOnlyIfVisible() {
        return this.mustValidateOnlyIfVisible;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isAcceptNull() {
        return acceptNull;
    }

    public void setAcceptNull(boolean acceptNull) {
        this.acceptNull = acceptNull;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getApplyMask() {
        return applyMask;
    }

    public void setApplyMask(int applyMask) {
        this.applyMask = applyMask;
    }

    public boolean isApplyPasswordMask() {
        return getApplyMask() == 1;
    }

    public boolean isApplyCPFMask() {
        return getApplyMask() == 2;
    }

    public boolean isApplyCNPJMask() {
        return getApplyMask() == 3;
    }

    public boolean isApplyPhoneMask() {
        return getApplyMask() == 4;
    }

    public boolean isApplyUppercaseMask() {
        return getApplyMask() == 8;
    }

    public boolean isApplyLowercaseMask() {
        return getApplyMask() == 9;
    }

    public boolean isApplyAnyMask() {
        // Only codes 2, 3 and 4 count here; password (1), uppercase (8), lowercase (9) and the
        // numeric codes 5 to 7 all give false.
        return isApplyCNPJMask() || isApplyCPFMask() || isApplyPhoneMask();
    }

    public boolean useMonetaryMask() {
        return getApplyMask() == 5;
    }

    public boolean useDecimalNumericMask() {
        return getApplyMask() == 7;
    }

    public boolean isApplyMaskUSCurrency() {
        return getApplyMask() == 6;
    }

    public boolean useMonetaryOrDecimalMask() {
        // True for codes 5, 6 and 7, the same set that
        // FieldHistorical.isApplyCurrencyOrDecimalMask checks.
        return useMonetaryMask() || isApplyMaskUSCurrency() || useDecimalNumericMask();
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public int getFieldSize() {
        return fieldSize;
    }

    public void setFieldSize(int fieldSize) {
        this.fieldSize = fieldSize;
    }

    public int getFieldSizeMinimum() {
        return fieldSizeMinimum;
    }

    public void setFieldSizeMinimum(int fieldSizeMinimum) {
        this.fieldSizeMinimum = fieldSizeMinimum;
    }

    public int getDecimalSize() {
        return decimalSize;
    }

    public void setDecimalSize(int decimalSize) {
        this.decimalSize = decimalSize;
    }

    public boolean hasDecimalSize() {
        // Zero and negative sizes both mean no decimal places; the default 0 gives false.
        return this.decimalSize > 0;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getAlternativeId() {
        return alternativeId;
    }

    public void setAlternativeId(String alternativeId) {
        this.alternativeId = alternativeId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getPersistenceRules() {
        return persistenceRules;
    }

    public void setPersistenceRules(int persistenceRules) {
        this.persistenceRules = persistenceRules;
    }

    public boolean isPersistenceRulesWithoutMask() {
        // Compares the stored int with the type code carried by PERSISTENCE_WITHOUT_MASK, so any
        // other stored number gives false.
        return getPersistenceRules() == FieldPersistenceRulesType.PERSISTENCE_WITHOUT_MASK.getType();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getShowAtItemList() {
        return showAtItemList;
    }

    public void setShowAtItemList(int showAtItemList) {
        this.showAtItemList = showAtItemList;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return this.page;
    }

    public String getTrueBooleanValue() {
        return trueBooleanValue;
    }

    public void setTrueBooleanValue(String trueBooleanValue) {
        this.trueBooleanValue = trueBooleanValue;
    }

    public String getFalseBooleanValue() {
        return falseBooleanValue;
    }

    public void setFalseBooleanValue(String falseBooleanValue) {
        this.falseBooleanValue = falseBooleanValue;
    }

    public boolean isShowSingleValueValidationAsToast() {
        return showSingleValueValidationAsToast;
    }

    public void setShowSingleValueValidationAsToast(boolean showSingleValueValidationAsToast) {
        this.showSingleValueValidationAsToast = showSingleValueValidationAsToast;
    }

    public int getInputMethod() {
        return inputMethod;
    }

    public void setInputMethod(int inputMethod) {
        this.inputMethod = inputMethod;
    }

    public boolean isOpenCameraWithScanApp() {
        return openCameraWithScanApp;
    }

    public void setOpenCameraWithScanApp(boolean openCameraWithScanApp) {
        this.openCameraWithScanApp = openCameraWithScanApp;
    }

    public FieldSingleValue getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(FieldSingleValue singleValue) {
        this.singleValue = singleValue;
    }

    public String getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSettings(String additionalSettings) {
        this.additionalSettings = additionalSettings;
    }

    public boolean inputMethodWithOnlyQRCode() {
        // Codes 2 and 8; 8 also satisfies fieldWithSomeBarcodeScannerInputMethodButNoManualInput.
        return getInputMethod() == 2 || getInputMethod() == 8;
    }

    public boolean fieldWithSomeBarcodeScannerInputMethodButNoManualInput() {
        // Codes 7, 8 and 9 only; 1 and 2 are excluded even though they count as barcode-only and
        // QR-code-only.
        return (getInputMethod() == 7) || (getInputMethod() == 8) || (getInputMethod() == 9);
    }

    public boolean isEmojiQualificationInputMethodType() {
        // Code 1, which isInputMethodWithOnlyBarcode also accepts, so whichever of the two checks
        // a caller makes first decides how code 1 is handled.
        return getInputMethod() == 1;
    }

    public boolean isInputMethodWithOnlyBarcode() {
        return (getInputMethod() == 1) || (getInputMethod() == 7);
    }

    public boolean isInputMethodWithDraw() {
        return getInputMethod() == 3;
    }

    public void setReferenceSectionForSectionFieldType(long referenceSectionForSectionFieldType) {
        this.referenceSectionForSectionFieldType = referenceSectionForSectionFieldType;
    }

    public long getReferenceSectionForSectionFieldType() {
        return referenceSectionForSectionFieldType;
    }
    /**
     * Setter for the flag that mustValidateOnlyIfVisible reads; the two names do not form the
     * usual get/set pair.
     */
    public void setValidateOnlyIfVisible(boolean mustValidateOnlyIfVisible) {
        this.mustValidateOnlyIfVisible = mustValidateOnlyIfVisible;
    }

    public boolean isMustSaveHistorical() {
        return mustSaveHistorical;
    }

    public void setMustSaveHistorical(boolean mustSaveHistorical) {
        this.mustSaveHistorical = mustSaveHistorical;
    }

    public void setHideIfWithoutContent(boolean hideIfWithoutContent) {
        this.hideIfWithoutContent = hideIfWithoutContent;
    }

    public boolean mustHideIfWithoutContent() {
        return this.hideIfWithoutContent;
    }

    public void setFakeField(boolean fakeField) {
        this.fakeField = fakeField;
    }

    public FieldStructuralFunctionsType getStructuralFunction() {
        return structuralFunction;
    }

    public boolean isStructuralFunctionPaymentSplit() {
        // An identity comparison is enough because the values are enum constants; a null stored
        // through the setter gives false.
        return getStructuralFunction() == FieldStructuralFunctionsType.PAYMENT_SPLIT_STRUCTURAL_FUNCTION;
    }

    public boolean isWhatsAppStructuralFunctionField() {
        // True for either of the two WhatsApp constants, recipient or content, and false for every
        // other function, including the default.
        return getStructuralFunction() == FieldStructuralFunctionsType.SEND_WHATSAPP_RECIPIENT || getStructuralFunction() == FieldStructuralFunctionsType.SEND_WHATSAPP_CONTENT;
    }

    public void setStructuralFunction(FieldStructuralFunctionsType structuralFunction) {
        this.structuralFunction = structuralFunction;
    }

    public boolean isShareField() {
        return shareField;
    }

    public void setShareField(boolean shareField) {
        this.shareField = shareField;
    }

    public void setShowAtCheckData(boolean showAtCheckData) {
        this.showAtCheckData = showAtCheckData;
    }

    public boolean isShowAtCheckData() {
        return this.showAtCheckData;
    }

    public void setShowAsEditableOnItemsList(boolean showAsEditableOnItemsList) {
        this.showAsEditableOnItemsList = showAsEditableOnItemsList;
    }

    public boolean isShowAsEditableOnItemsList() {
        return this.showAsEditableOnItemsList;
    }

    public String getLabelOfSectionField() {
        return labelOfSectionField;
    }

    public void setLabelOfSectionField(String labelOfSectionField) {
        this.labelOfSectionField = labelOfSectionField;
    }

    public String getWebOpeningMode() {
        return this.webOpeningMode;
    }

    public void setWebOpeningMode(String webOpeningMode) {
        this.webOpeningMode = webOpeningMode;
    }

    public boolean isUserMustWaitForGeopositionToLeaveFieldsScreen() {
        return this.userMustWaitForGeopositionToLeaveFieldsScreen;
    }

    public void setUserMustWaitForGeopositionToLeaveFieldsScreen(boolean userMustWaitForGeopositionToLeaveFieldsScreen) {
        this.userMustWaitForGeopositionToLeaveFieldsScreen = userMustWaitForGeopositionToLeaveFieldsScreen;
    }

    public String getFinancialSymbol() {
        return financialSymbol;
    }

    public void setFinancialSymbol(String financialSymbol) {
        this.financialSymbol = financialSymbol;
    }

    public boolean isRoundingNumericField() {
        return roundingNumericField;
    }

    public void setRoundingNumericField(boolean roundingNumericField) {
        this.roundingNumericField = roundingNumericField;
    }

    public boolean isDialingShortcut() {
        return dialingShortcut;
    }

    public void setDialingShortcut(boolean dialingShortcut) {
        this.dialingShortcut = dialingShortcut;
    }

    public boolean isShowNoneOfPreviousOption() {
        return showNoneOfPreviousOption;
    }

    public void setShowNoneOfPreviousOption(boolean showNoneOfPreviousOption) {
        this.showNoneOfPreviousOption = showNoneOfPreviousOption;
    }

    public void setShuffleListField(boolean shuffleListField) {
        this.shuffleListField = shuffleListField;
    }

    public boolean isShuffleListField() {
        return this.shuffleListField;
    }

    public void setKeepsLeadingZeros(boolean keepsLeadingZeros) {
        this.keepsLeadingZeros = keepsLeadingZeros;
    }

    public boolean isKeepsLeadingZeros() {
        return this.keepsLeadingZeros;
    }

    public void setShowCheckIconOnNotEditableMultipleList(boolean showCheckIconOnNotEditableMultipleList) {
        this.showCheckIconOnNotEditableMultipleList = showCheckIconOnNotEditableMultipleList;
    }

    public boolean isShowCheckIconOnNotEditableMultipleList() {
        return this.showCheckIconOnNotEditableMultipleList;
    }

    public void setLineBreak(boolean lineBreak) {
        this.lineBreak = lineBreak;
    }

    public boolean isLineBreak() {
        return this.lineBreak;
    }

    public void setDatasetColumnOrderOnListField(int datasetColumnOrderOnListField) {
        this.datasetColumnOrderOnListField = datasetColumnOrderOnListField;
    }

    public int getDatasetColumnOrderOnListField() {
        return this.datasetColumnOrderOnListField;
    }

    public void setFontSizeLabelField(String fontSizeLabelField) {
        this.fontSizeLabelField = fontSizeLabelField;
    }

    public String getFontSizeLabelField() {
        return this.fontSizeLabelField;
    }

    public void setFontTypeLabelField(int fontTypeLabelField) {
        this.fontTypeLabelField = fontTypeLabelField;
    }

    public int getFontTypeLabelField() {
        return this.fontTypeLabelField;
    }

    public boolean isHasEditPhoto() {
        return hasEditPhoto;
    }

    public void setHasEditPhoto(boolean hasEditPhoto) {
        this.hasEditPhoto = hasEditPhoto;
    }


    public void setFieldOrdinationOnGrid(String fieldOrdinationOnGrid) {
        this.fieldOrdinationOnGrid = fieldOrdinationOnGrid;
    }

    public String getFieldOrdinationOnGrid() {
        return  this.fieldOrdinationOnGrid;
    }

    public void setExecuteExpressionsFromSectionFieldOnItemsList(boolean executeExpressionsFromSectionFieldOnItemsList) {
        this.executeExpressionsFromSectionFieldOnItemsList = executeExpressionsFromSectionFieldOnItemsList;
    }

    public boolean isExecuteExpressionsFromSectionFieldOnItemsList() {
        return this.executeExpressionsFromSectionFieldOnItemsList;
    }

    public Long getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Long connectorId) {
        this.connectorId = connectorId;
    }

    @Override
    public Field clone() throws CloneNotSupportedException {
        // Delegates to super.clone and casts the result. Implementing Cloneable lets Object.clone
        // copy instead of throwing, and that copy is shallow: strings, enums and connectorId are
        // shared with the original, and only primitives are independent.
        return (Field)super.clone();
      }

    // Usados para criar fields internos (fake fields)
    public Field(boolean fakeField, String description,  boolean editable, int fieldSize, String fieldType) {
        // Only these five members are set and everything else keeps its declared default, so
        // acceptNull stays false unless the six-argument form is used.
        setFakeField(fakeField);
        setDescription(description);
        setEditable(editable);
        setFieldSize(fieldSize);
        setFieldType(fieldType);
    }

    /**
     * Same as the five-argument constructor, but also sets acceptNull.
     */
    public Field(boolean fakeField, String description,  boolean editable, int fieldSize, String fieldType, boolean acceptNull) {
        setFakeField(fakeField);
        setDescription(description);
        setEditable(editable);
        setFieldSize(fieldSize);
        setFieldType(fieldType);
        setAcceptNull(acceptNull);
    }

    /**
     * Leaves every member at its declared default, for callers that fill the object through
     * setters.
     */
    public Field() {

    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getOriginalDescription() {
        return originalDescription;
    }

    public void setOriginalDescription(String originalDescription) {
        this.originalDescription = originalDescription;
    }

    public boolean saveFileOnStorageWhenSaveFieldHistorical() {
        String fieldType = this.fieldType;

        // A switch on a string throws NullPointerException on null, so fieldType must be non-null;
        // it starts as "", but setFieldType(null) would break this. Only "I", "AR" and "DC" return
        // true; "", for example, falls to default and gives false.
        switch (fieldType) {
            case "I" :
                return true;
            case "AR" :
                return true;
            case "DC" :
                return true;
            default:
                return false;
        }
    }
}
