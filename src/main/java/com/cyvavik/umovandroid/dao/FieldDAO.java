package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for FIELD rows, matched by id and read in page and order index order. The field
 * subtype is kept in the multimediaType column and the original description in description.
 */
public class FieldDAO extends DAO<Field> {

	/**
	 * The leading space is needed because this is appended right after a condition. It keeps the
	 * same order as getOrderByCollumnNames().
	 */
	private static final String ORDER_BY_POSITION = " order by page, orderIndex";

	public FieldDAO(Context context) {
		super("FIELD", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] {"page", "orderIndex"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Field field) {
		return new Criteria("id", field.getId());
	}

	/**
	 * Runs a count query and is true only when its first column is above 0. Any exception is
	 * logged and reads as false. The cursor is closed in every case.
	 */
	private boolean exists(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = getDataBaseManager().getReadableDatabase().rawQuery(sql, args);
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Adds "sectionId in (?,...)" for the sections to the query and their ids to the arguments.
	 */
	private String sectionsClause(List<Section> sections, List<String> args) {
		// Adds one placeholder per section. For example, three sections give "sectionId in
		// (?,?,?)", and their three ids are added to args in the same order. Callers pass a
		// non-empty list.
		StringBuilder clause = new StringBuilder("sectionId in (");
		for (int i = 0; i < sections.size(); i++) {
			clause.append(i == 0 ? "?" : ",?");
			args.add(String.valueOf(sections.get(i).getId()));
		}
		return clause.append(")").toString();
	}

	private DataResult<Field> retrieveFromSections(List<Section> sections, String condition, String... conditionArgs) {
		// A null or empty list returns a successful empty result without querying.
		if (sections == null || sections.isEmpty()) {
			return new DataResult<Field>(true, "", new ArrayList<Field>());
		}
		List<String> args = new ArrayList<String>();
		// The section ids were added to args first and the condition's arguments go after them.
		// This matches the order of the placeholders in the SQL, so the two must stay in this
		// order.
		String sql = "select * from FIELD where " + sectionsClause(sections, args) + " and " + condition + ORDER_BY_POSITION;
		for (String conditionArg : conditionArgs) {
			args.add(conditionArg);
		}
		return retrieve(sql, args.toArray(new String[0]));
	}

	private Field retrieveFirstFromSection(long sectionId, String condition, String... conditionArgs) {
		// The section id takes slot 0 because its placeholder comes before the condition's. For
		// example, ("fieldType = ?", "N") gives [sectionId, "N"].
		String[] args = new String[conditionArgs.length + 1];
		args[0] = String.valueOf(sectionId);
		System.arraycopy(conditionArgs, 0, args, 1, conditionArgs.length);
		// Limit 1 applied after the ordering picks the field with the lowest page, then the lowest
		// orderIndex.
		return retrieve("select * from FIELD where sectionId = ? and " + condition + ORDER_BY_POSITION + " limit 1", args)
				.getFirstElementFromQueryResult();
	}

	public boolean hasGeorcoordinateSectionField() {
		// This looks across all sections, not just one activity.
		return exists("select count(*) from FIELD where fieldType = ?", "G");
	}

	public boolean hasLinearDistanceSectionField() {
		return exists("select count(*) from FIELD where fieldType = ?", "LD");
	}

	public boolean thereAreAudioRecorderFieldsOnActivityTask(long activityTaskId) {
		// The join limits the count to fields whose section belongs to the given activity.
		return exists("select count(*) from FIELD F inner join SECTION S on S.id = F.sectionId where S.activityId = ? and F.fieldType = ?",
				String.valueOf(activityTaskId), "AR");
	}

	/**
	 * Fields whose value comes from the linear distance formula are shown as linear distance
	 * fields.
	 */
	public void transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType() {
		// Any error is logged and swallowed, so callers cannot tell whether rows were updated.
		try {
			ContentValues values = new ContentValues();
			values.put("fieldType", "LD");
			values.put("visible", 1);
			// Matched fields become type LD and are forced visible.
			getDataBaseManager().getSqLiteDatabase().update(getTableName(), values,
					"id in (select fieldId from VALUEEXPRESSION where expression = ?)", new String[] {"$M{LINEAR_DISTANCE}"});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DataResult<Field> retrieveActivityTaskSectionFields(long activityTaskId) {
		// Sections come in display order, with section id breaking ties, and then fields come by
		// position inside each section.
		return retrieve("select F.* from FIELD F inner join SECTION S on S.id = F.sectionId where S.activityId = ?" +
				" order by S.exhibitionOrder, S.id, F.page, F.orderIndex", String.valueOf(activityTaskId));
	}

	public DataResult<Field> retrieveFieldsFromSection(long sectionId) {
		return retrieve("select * from FIELD where sectionId = ?" + ORDER_BY_POSITION, String.valueOf(sectionId));
	}

	public DataResult<Field> retrieveByAlternativeIdAndSection(String alternativeId, long sectionId) {
		return retrieve("select * from FIELD where alternativeId = ? and sectionId = ?" + ORDER_BY_POSITION,
				alternativeId, String.valueOf(sectionId));
	}

	public DataResult<Field> retrieveFieldsEnabledToShowAtItemsListFromSection(long sectionId) {
		// Any positive showAtItemList counts here, unlike showAtCheckData, which must be exactly
		// 1.
		return retrieve("select * from FIELD where sectionId = ? and showAtItemList > 0" + ORDER_BY_POSITION, String.valueOf(sectionId));
	}

	public DataResult<Field> retrieveShowAtCheckDataFromSection(long sectionId) {
		return retrieve("select * from FIELD where sectionId = ? and showAtCheckData = 1" + ORDER_BY_POSITION, String.valueOf(sectionId));
	}

	public Field retrieveReadOnlySectionFieldToShowOnListItems(long sectionId) {
		// Coalesce makes a null showAsEditableOnItemsList count as read-only.
		return retrieveFirstFromSection(sectionId, "showAtItemList > 0 and coalesce(showAsEditableOnItemsList, 0) = 0");
	}

	public Field retrieveEditableNumericTextFieldToShowOnListItems(long sectionId) {
		// Only numeric fields (type N) that are both marked editable on the list and editable.
		return retrieveFirstFromSection(sectionId, "showAsEditableOnItemsList = 1 and editable = 1 and fieldType = ?", "N");
	}

	public Field retrieveEditableLogicFieldToShowOnListItems(long sectionId) {
		// The same as above, but for fields of type B.
		return retrieveFirstFromSection(sectionId, "showAsEditableOnItemsList = 1 and editable = 1 and fieldType = ?", "B");
	}

	public DataResult<Field> retrieveFieldWithStructuralFunction(List<Section> sections, FieldStructuralFunctionsType structuralFunction) {
		// Matched by the identifier of the structural function.
		return retrieveFromSections(sections, "structuralFunction = ?", structuralFunction.getIdentifier());
	}

	public DataResult<Field> retrieveCheckinStartDateStructuralFunctionField(List<Section> sections) {
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.CHECKIN_START_DATE_STRUCTURAL_FUNCTION);
	}

	public DataResult<Field> retrieveCheckinStartTimeStructuralFunctionField(List<Section> sections) {
		return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.CHECKIN_START_TIME_STRUCTURAL_FUNCTION);
	}

	/**
	 * The fields a print label refers to are named by their alternative ids.
	 */
	public DataResult<Field> retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(List<Section> sections, String alternativeId) {
		return retrieveFromSections(sections, "alternativeId = ?", alternativeId);
	}

	@Override
	protected Field readFromCursor(Cursor c) {
		Field field = new Field();

		field.setId(c.getLong(c.getColumnIndex("id")));
		field.setFieldType(c.getString(c.getColumnIndex("fieldType")));
		// The description column holds the original description.
		field.setOriginalDescription(c.getString(c.getColumnIndex("description")));
		field.setFieldSize(c.getInt(c.getColumnIndex("fieldSize")));
		// Flag columns are true only when they hold exactly 1, so any other value reads as false.
		field.setAcceptNull(c.getInt(c.getColumnIndex("acceptNull")) == 1);
		field.setDecimalSize(c.getInt(c.getColumnIndex("decimalSize")));
		field.setPage(c.getInt(c.getColumnIndex("page")));
		field.setSectionId(c.getLong(c.getColumnIndex("sectionId")));
		field.setOrderIndex(c.getInt(c.getColumnIndex("orderIndex")));
		field.setListData(c.getString(c.getColumnIndex("listData")));
		field.setListType(c.getString(c.getColumnIndex("listType")));
		field.setInputMethod(c.getInt(c.getColumnIndex("inputMethod")));
		field.setPersistenceRules(c.getInt(c.getColumnIndex("persistenceRules")));
		field.setTrueBooleanValue(c.getString(c.getColumnIndex("trueBooleanValue")));
		field.setFalseBooleanValue(c.getString(c.getColumnIndex("falseBooleanValue")));
		field.setTip(c.getString(c.getColumnIndex("tip")));
		field.setVisible(c.getInt(c.getColumnIndex("visible")) == 1);
		field.setEditable(c.getInt(c.getColumnIndex("editable")) == 1);
		field.setShowAtItemList(c.getInt(c.getColumnIndex("showAtItemList")));
		field.setShowAtCheckData(c.getInt(c.getColumnIndex("showAtCheckData")) == 1);
		field.setAlternativeId(c.getString(c.getColumnIndex("alternativeId")));
		// The subtype lives in the multimediaType column.
		field.setSubType(c.getString(c.getColumnIndex("multimediaType")));
		field.setMustSaveHistorical(c.getInt(c.getColumnIndex("mustSaveHistorical")) == 1);
		field.setConnectorId(c.getLong(c.getColumnIndex("connectorId")));
		field.setWebOpeningMode(c.getString(c.getColumnIndex("webOpeningMode")));
		field.setFieldSizeMinimum(c.getInt(c.getColumnIndex("fieldSizeMinimum")));
		field.setRoundingNumericField(c.getInt(c.getColumnIndex("roundingNumericField")) == 1);
		field.setSingleValue(FieldSingleValue.parseByIdentifier(c.getInt(c.getColumnIndex("singleValue"))));
		field.setKeepsLeadingZeros(c.getInt(c.getColumnIndex("keepsLeadingZeros")) == 1);
		field.setLineBreak(c.getInt(c.getColumnIndex("lineBreak")) == 1);
		field.setApplyMask(c.getInt(c.getColumnIndex("applyMask")));
		field.setDialingShortcut(c.getInt(c.getColumnIndex("dialingShortcut")) == 1);
		field.setDatasetColumnOrderOnListField(c.getInt(c.getColumnIndex("datasetColumnOrderOnListField")));
		field.setShowSingleValueValidationAsToast(c.getInt(c.getColumnIndex("showSingleValueValidationAsToast")) == 1);
		field.setOpenCameraWithScanApp(c.getInt(c.getColumnIndex("openCameraWithScanApp")) == 1);
		field.setReferenceSectionForSectionFieldType(c.getLong(c.getColumnIndex("referenceSectionForSectionFieldType")));
		// Parsed back from the identifier that setContentValuesToCreateOrUpdate writes.
		field.setStructuralFunction(FieldStructuralFunctionsType.parseByIdentifier(c.getString(c.getColumnIndex("structuralFunction"))));
		field.setValidateOnlyIfVisible(c.getInt(c.getColumnIndex("validateOnlyIfVisible")) == 1);
		field.setHideIfWithoutContent(c.getInt(c.getColumnIndex("hideIfWithoutContent")) == 1);
		field.setShareField(c.getInt(c.getColumnIndex("shareField")) == 1);
		field.setAdditionalSettings(c.getString(c.getColumnIndex("additionalSettings")));
		field.setShowAsEditableOnItemsList(c.getInt(c.getColumnIndex("showAsEditableOnItemsList")) == 1);
		field.setFontSizeLabelField(c.getString(c.getColumnIndex("fontSizeLabelField")));
		field.setFontTypeLabelField(c.getInt(c.getColumnIndex("fontTypeLabelField")));
		field.setExecuteExpressionsFromSectionFieldOnItemsList(c.getInt(c.getColumnIndex("executeExpressionsFromSectionFieldOnItemsList")) == 1);
		field.setFieldOrdinationOnGrid(c.getString(c.getColumnIndex("fieldOrdinationOnGrid")));
		field.setLabelOfSectionField(c.getString(c.getColumnIndex("labelOfSectionField")));
		field.setHasEditPhoto(c.getInt(c.getColumnIndex("hasEditPhoto")) == 1);
		field.setUserMustWaitForGeopositionToLeaveFieldsScreen(c.getInt(c.getColumnIndex("userMustWaitForGeopositionToLeaveFieldsScreen")) == 1);
		field.setShuffleListField(c.getInt(c.getColumnIndex("shuffleListField")) == 1);
		field.setShowNoneOfPreviousOption(c.getInt(c.getColumnIndex("showNoneOfPreviousOption")) == 1);
		field.setShowCheckIconOnNotEditableMultipleList(c.getInt(c.getColumnIndex("showCheckIconOnNotEditableMultipleList")) == 1);
		field.setFinancialSymbol(c.getString(c.getColumnIndex("financialSymbol")));

		return field;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Field field, ContentValues values) {
		// The id is always written because rows are matched by id.
		values.put("id", field.getId());
		values.put("fieldType", field.getFieldType());
		values.put("description", field.getOriginalDescription());
		values.put("fieldSize", field.getFieldSize());
		values.put("acceptNull", field.isAcceptNull() ? 1 : 0);
		values.put("decimalSize", field.getDecimalSize());
		values.put("page", field.getPage());
		values.put("sectionId", field.getSectionId());
		values.put("orderIndex", field.getOrderIndex());
		values.put("listData", field.getListData());
		values.put("listType", field.getListType());
		values.put("inputMethod", field.getInputMethod());
		values.put("persistenceRules", field.getPersistenceRules());
		values.put("trueBooleanValue", field.getTrueBooleanValue());
		values.put("falseBooleanValue", field.getFalseBooleanValue());
		values.put("tip", field.getTip());
		values.put("visible", field.isVisible() ? 1 : 0);
		values.put("editable", field.isEditable() ? 1 : 0);
		values.put("showAtItemList", field.getShowAtItemList());
		values.put("showAtCheckData", field.isShowAtCheckData() ? 1 : 0);
		values.put("alternativeId", field.getAlternativeId());
		values.put("multimediaType", field.getSubType());
		values.put("mustSaveHistorical", field.isMustSaveHistorical() ? 1 : 0);
		values.put("connectorId", field.getConnectorId());
		values.put("webOpeningMode", field.getWebOpeningMode());
		values.put("fieldSizeMinimum", field.getFieldSizeMinimum());
		values.put("roundingNumericField", field.isRoundingNumericField() ? 1 : 0);
		// A missing single value is stored as 0.
		values.put("singleValue", field.getSingleValue() != null ? field.getSingleValue().getIdentifier() : 0);
		values.put("keepsLeadingZeros", field.isKeepsLeadingZeros() ? 1 : 0);
		values.put("lineBreak", field.isLineBreak() ? 1 : 0);
		values.put("applyMask", field.getApplyMask());
		values.put("dialingShortcut", field.isDialingShortcut() ? 1 : 0);
		values.put("datasetColumnOrderOnListField", field.getDatasetColumnOrderOnListField());
		values.put("showSingleValueValidationAsToast", field.isShowSingleValueValidationAsToast() ? 1 : 0);
		values.put("openCameraWithScanApp", field.isOpenCameraWithScanApp() ? 1 : 0);
		values.put("referenceSectionForSectionFieldType", field.getReferenceSectionForSectionFieldType());
		// A missing structural function is stored as an empty string.
		values.put("structuralFunction", field.getStructuralFunction() != null ? field.getStructuralFunction().getIdentifier() : "");
		values.put("validateOnlyIfVisible", field.mustValidateOnlyIfVisible() ? 1 : 0);
		values.put("hideIfWithoutContent", field.mustHideIfWithoutContent() ? 1 : 0);
		values.put("shareField", field.isShareField() ? 1 : 0);
		values.put("additionalSettings", field.getAdditionalSettings());
		values.put("showAsEditableOnItemsList", field.isShowAsEditableOnItemsList() ? 1 : 0);
		values.put("fontSizeLabelField", field.getFontSizeLabelField());
		values.put("fontTypeLabelField", field.getFontTypeLabelField());
		values.put("executeExpressionsFromSectionFieldOnItemsList", field.isExecuteExpressionsFromSectionFieldOnItemsList() ? 1 : 0);
		values.put("fieldOrdinationOnGrid", field.getFieldOrdinationOnGrid());
		values.put("labelOfSectionField", field.getLabelOfSectionField());
		values.put("hasEditPhoto", field.isHasEditPhoto() ? 1 : 0);
		values.put("userMustWaitForGeopositionToLeaveFieldsScreen", field.isUserMustWaitForGeopositionToLeaveFieldsScreen() ? 1 : 0);
		values.put("shuffleListField", field.isShuffleListField() ? 1 : 0);
		values.put("showNoneOfPreviousOption", field.isShowNoneOfPreviousOption() ? 1 : 0);
		values.put("showCheckIconOnNotEditableMultipleList", field.isShowCheckIconOnNotEditableMultipleList() ? 1 : 0);
		values.put("financialSymbol", field.getFinancialSymbol());
	}
}
