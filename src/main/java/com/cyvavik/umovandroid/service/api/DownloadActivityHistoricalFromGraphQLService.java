/*
 * Imports an activity's answer history, received from a GraphQL response, into the local database
 * for the task held by the TaskExecutionManager singleton. The entry point first caches the
 * current sections' fields and the default item, then cancels all current sections. Inside one
 * database transaction it turns each history value whose field and item are known into a
 * FieldHistorical through a UI component. It adjusts that record for list, address and media
 * fields and stores it. After the loop it records the downloaded id and re-evaluates the touched
 * sections' status. It marks the transaction successful only if every value was handled. The
 * field, item and missing-item caches persist across calls on the same instance.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseData;
import com.cyvavik.umovandroid.graphql.response.FieldHistoricalResponseValues;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SimpleModelFromFieldHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.HttpConnector;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadActivityHistoricalFromGraphQLService {

	private Context context;

	private Gson jsonConverter;
	private StringUtils stringUtils;
	private SystemParametersService systemParametersService;
	private SectionService sectionService;
	private ItemService itemService;
	private ActivityHistoricalService activityHistoricalService;
	private FieldHistoricalService fieldHistoricalService;
	private MediaHistoricalService mediaHistoricalService;
	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
	private ImageService imageService;

	/**
	 * Filled by loadSectionFields; a history value whose section field id is absent here is
	 * skipped.
	 */
	private HashMap<Long, Field> fieldsById = new HashMap<>();
	private HashMap<Long, Item> itemsById = new HashMap<>();
	/**
	 * Negative cache for itemExists: an id stored here is not looked up in the database again.
	 * Only the key is used.
	 */
	private HashMap<Long, Long> missingItemIds = new HashMap<>();

	public DownloadActivityHistoricalFromGraphQLService(Context context) {
		this.context = context;
		systemParametersService = new SystemParametersService(context);
		sectionService = new SectionService(context);
		itemService = new ItemService(context);
		activityHistoricalService = new ActivityHistoricalService(context);
		fieldHistoricalService = new FieldHistoricalService(context);
		mediaHistoricalService = new MediaHistoricalService(context);
		audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(context);
		imageService = new ImageService(context);
		stringUtils = new StringUtils();
		jsonConverter = new Gson();
	}

	/**
	 * Clears the current answers of every section before the downloaded ones are written.
	 */
	private void cancelAllSections() {
		for (Section section : TaskExecutionManager.getInstance().getCurrentSections()) {
			sectionService.cancelSection(section, TaskExecutionManager.getInstance());
		}
	}

	private void createAnswerForAddressFieldType(Field field, FieldHistorical fieldHistorical,
			FieldHistoricalResponseValues fieldHistoricalResponseValues) {
		// Only type R is handled: the internal value is parsed as JSON into UMovAddress, and that
		// object's toString becomes the external value.
		if (field.getFieldType().trim().equalsIgnoreCase("R")) {
			String address = fieldHistoricalResponseValues.getInternalValue();
			String addressAsJsonString = jsonConverter.fromJson(address, UMovAddress.class).toString();
			fieldHistorical.setExternalValue(addressAsJsonString);
		}
	}

	private void createAnswerForListFieldType(Field field, FieldHistorical fieldHistorical,
			FieldHistoricalResponseValues fieldHistoricalResponseValues) {
		if (field.getFieldType().trim().equalsIgnoreCase("L")) {
			// For list type U the single selected id and label are stored with one trailing
			// separator removed. Every list type also gets the JSON form below.
			if (field.getListType().equalsIgnoreCase("U")) {
				fieldHistorical.setValue(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getInternalValue()));
				fieldHistorical.setExternalValue(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getExternalValue()));
			}

			fieldHistorical.setJsonValue(getListJsonValue(field, fieldHistoricalResponseValues));
		}
	}

	/**
	 * Streams the URL into the file in 10 KB chunks. Returns true only when the whole stream was
	 * copied without an exception; a null connection or any exception gives false. Each stream is
	 * closed in its own try, so a failure closing the output still lets the input be closed.
	 */
	private boolean downloadAndSaveFile(String urlString, String internalFileNameWithPath) {
		boolean downloaded = false;
		HttpConnector httpConnector = new HttpConnector(context);
		HttpURLConnection urlConnection = httpConnector.getConnection(urlString);
		if (urlConnection != null) {
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				inputStream = urlConnection.getInputStream();
				fileOutputStream = new FileOutputStream(internalFileNameWithPath);

				byte[] buffer = new byte[10240];

				int bufferLength = 0; //used to store a temporary size of the buffer

				// now, read through the input buffer and write the contents to the file
				while ((bufferLength = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, bufferLength);
				}

				downloaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return downloaded;
	}

	private boolean downloadMediaFile(Field field, FieldHistorical fieldHistorical,
			FieldHistoricalResponseValues fieldHistoricalResponseValues, TTComponent ttComponent) {
		if (field.getFieldType().trim().equalsIgnoreCase("AR") || field.getFieldType().trim().equalsIgnoreCase("I")) {
			String internalFileNameWithPath = field.getFieldType().trim().equalsIgnoreCase("AR") ?
					getFileNameWithPathForAudioRecorderSectionField(ttComponent) :
					getFileNameWithPathForImageSectionField(field);
			String externalFileNameWithPath = fieldHistoricalResponseValues.getInternalValue();

			if (downloadAndSaveFile(externalFileNameWithPath, internalFileNameWithPath)) {
				// The FieldHistorical value must hold a numeric media historical id. A parse error
				// propagates to the caller's catch, which ends the import with false.
				long mediaHistoricalId = Long.parseLong(fieldHistorical.getValue());
				MediaHistorical mediaHistorical = mediaHistoricalService.retrieveById(mediaHistoricalId);
				mediaHistorical.setFileNameWithPath(internalFileNameWithPath);

				return mediaHistoricalService.update(mediaHistorical).isOk();
			}
			// A failed download returns false, which aborts the whole import.
			return false;
		}
		return true;
	}

	private String getFileNameWithPathForAudioRecorderSectionField(TTComponent ttComponent) {
		return audioPlayerAndRecorderService.getAudioFileNameWithPath(((TTAudioRecorder) ttComponent).getAudioFileName());
	}

	private String getFileNameWithPathForImageSectionField(Field field) {
		return imageService.getSectionFieldImageFileNameWithPath(field.getId());
	}

	/**
	 * Builds id/value/objectId entries and serializes them with Gson. For other list types,
	 * internal and external values are split on commas and paired by index. Example: "3,5," and
	 * "Red,Blue," give (3, Red, "0") and (5, Blue, "0") when there are no origin values. The value
	 * and origin arrays must have at least as many entries as the id array.
	 */
	private String getListJsonValue(Field field, FieldHistoricalResponseValues fieldHistoricalResponseValues) {
		List<SimpleModelFromFieldHistorical> listFromFieldHistoricalList = new ArrayList<>();

		if (field.getListType().equalsIgnoreCase("U")) {
			String id = removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getInternalValue());
			String value = removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getExternalValue());
			String originCustomEntityEntryValues = removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues());
			listFromFieldHistoricalList.add(getSimpleModelFromFieldHistorical(id, value, originCustomEntityEntryValues));
		} else {
			String[] ids = stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getInternalValue()), ",", false, false, false);
			String[] values = stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getExternalValue()), ",", false, false, false);

			String[] objectIds = null;
			if (!TextUtils.isEmpty(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues())) {
				objectIds = stringUtils.split(removeLastCommaOrAtIfExists(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues()), ",",
						false, false, false);
			}
			for (int i = 0; i < ids.length; i++) {
				listFromFieldHistoricalList.add(getSimpleModelFromFieldHistorical(ids[i], values[i], objectIds == null ? "" : objectIds[i]));
			}
		}

		return jsonConverter.toJson(listFromFieldHistoricalList);
	}

	/**
	 * Linear search over the current sections. Returns null if none has the id; the caller uses
	 * the result without a null check.
	 */
	private Section getSection(long sectionId) {
		for (Section section : TaskExecutionManager.getInstance().getCurrentSections()) {
			if (section.getId() == sectionId) {
				return section;
			}
		}
		return null;
	}

	private SimpleModelFromFieldHistorical getSimpleModelFromFieldHistorical(String id, String value, String originCustomEntityId) {
		SimpleModelFromFieldHistorical listFromFieldHistorical = new SimpleModelFromFieldHistorical();
		listFromFieldHistorical.setId(id);
		listFromFieldHistorical.setValue(value);
		// An empty origin id is stored as "0".
		listFromFieldHistorical.setObjectId(TextUtils.isEmpty(originCustomEntityId) ? "0" : originCustomEntityId);

		return listFromFieldHistorical;
	}

	/**
	 * Three-step lookup: a cached item gives true, a known-missing id gives false, otherwise one
	 * database read decides and its result is cached either way.
	 */
	private boolean itemExists(long itemId) {
		boolean exists = false;
		if (itemsById.containsKey(itemId)) {
			exists = true;
		} else if (missingItemIds.containsKey(itemId)) {
			exists = false;
		} else {
			Item item = itemService.retrieveById(itemId);
			if (item == null) {
				missingItemIds.put(itemId, itemId);
				exists = false;
			} else {
				itemsById.put(itemId, item);
				exists = true;
			}
		}

		return exists;
	}

	/**
	 * A placeholder holding only the configured default id, so history values for the default item
	 * pass itemExists without a database read.
	 */
	private void loadDefaultItemOnItemsFound() {
		Item defaultItem = new Item();
		defaultItem.setId(systemParametersService.getSystemParameters().getDefaultItemId());
		itemsById.put(defaultItem.getId(), defaultItem);
	}

	private void loadSectionFields() {
		for (Section section : TaskExecutionManager.getInstance().getCurrentSections()) {
			List<Field> fields = new FieldService(context).filterFieldsOfSection(
					TaskExecutionManager.getInstance().getCurrentActivityFields(), section);
			for (Field field : fields) {
				fieldsById.put(field.getId(), field);
			}
		}
	}

	private void manageSectionsStatus(HashMap<Long, Section> sectionsById) {
		for (Section section : sectionsById.values()) {
			sectionService.manageSectionStatus(TaskExecutionManager.getInstance().getCurrentTask(), section,
					TaskExecutionManager.getInstance().getCurrentActivityHistorical(), TaskExecutionManager.getInstance());
		}
	}

	/**
	 * True for a list field tied to a custom entity (id > 0) that has no origin entry values; such
	 * values are not stored.
	 */
	private boolean mustDisregardListTypeWithCustomEntityWithoutOriginCustomEntityEntryValues(Field field, FieldHistorical fieldHistorical,
			FieldHistoricalResponseValues fieldHistoricalResponseValues) {
		return field.getFieldType().trim().equalsIgnoreCase("L") && fieldHistorical.getCustomEntityId() > 0
				&& TextUtils.isEmpty(fieldHistoricalResponseValues.getOriginCustomEntityEntryValues());
	}

	/**
	 * Removes at most one trailing ',' or '@': "a,b," becomes "a,b" and "x@" becomes "x". Null or
	 * empty input is returned unchanged.
	 */
	private String removeLastCommaOrAtIfExists(String value) {
		if (TextUtils.isEmpty(value)) {
			return value;
		}

		if (value.charAt(value.length() - 1) == ',' || value.charAt(value.length() - 1) == '@') {
			return value.substring(0, value.length() - 1);
		}
		return value;
	}

	private boolean sectionFieldExists(long sectionFieldId) {
		return fieldsById.containsKey(sectionFieldId);
	}

	private void setGroupingDuplicateItemOrDateTimeInsertUpdate(FieldHistorical fieldHistorical, FieldHistoricalResponseValues fieldHistoricalResponseValues,
			Section section) {
		// The same group value goes to the duplicate-item grouping when the section allows
		// duplicate items, and to the insert/update timestamp otherwise.
		if (section.isAllowDuplicateItems()) {
			fieldHistorical.setGroupingDuplicateItem(fieldHistoricalResponseValues.getGroupFields());
		} else {
			fieldHistorical.setDateTimeOnInsertOrUpdateItem(fieldHistoricalResponseValues.getGroupFields());
		}
	}

	/**
	 * Links the current activity historical to the downloaded one and persists it.
	 */
	private void updateDownloadedActivityHistoricalIdOnActivityHistorical(long downloadedActivityHistoricalId) {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		activityHistorical.setDownloadedActivityHistoricalId(downloadedActivityHistoricalId);

		activityHistoricalService.update(activityHistorical);
	}

	public boolean createFieldHistoricalsFromActivityHistoricalWrapperResponse(ActivityHistoricalResponseData activityHistoricalResponseData,
			long downloadedActivityHistoricalId) {
		// The caches must be filled before the loop, which filters on them.
		loadSectionFields();
		loadDefaultItemOnItemsFound();

		List<FieldHistoricalResponseValues> fieldHistoricalResponseValuesList = activityHistoricalResponseData.getHistory().getHistoryValues();

		cancelAllSections();

		boolean adbResultOk = false;
		HashMap<Long, Section> sectionsById = new HashMap<>();
		try {
			DataBaseManager.getInstance(context).beginDatabaseTransaction();

			for (FieldHistoricalResponseValues fieldHistoricalResponseValues : fieldHistoricalResponseValuesList) {
				// Values whose section field is not among the current sections, or whose item does
				// not exist locally, are skipped silently.
				if (sectionFieldExists(fieldHistoricalResponseValues.getSectionFieldId()) && itemExists(fieldHistoricalResponseValues.getItemId())) {
					Section section = getSection(fieldHistoricalResponseValues.getSectionId());
					sectionsById.put(section.getId(), section);
					Item item = itemsById.get(fieldHistoricalResponseValues.getItemId());
					// Sets the current item on the manager, which is passed to the component and
					// record-creation calls below.
					TaskExecutionManager.getInstance().setCurrentItem(item);
					Field field = fieldsById.get(fieldHistoricalResponseValues.getSectionFieldId());

					TTComponent ttComponent = ComponentsFactory.getInstance().makeComponent(field, context, TaskExecutionManager.getInstance());
					try {
						// The raw internal value is the component's answer; the record built from
						// the component is then adjusted per field type.
						ttComponent.setAnswer(fieldHistoricalResponseValues.getInternalValue());

						FieldHistorical fieldHistorical = fieldHistoricalService.createFieldHistorical(ttComponent, item,
								section, TaskExecutionManager.getInstance());

						if (!mustDisregardListTypeWithCustomEntityWithoutOriginCustomEntityEntryValues(field, fieldHistorical,
								fieldHistoricalResponseValues)) {
							setGroupingDuplicateItemOrDateTimeInsertUpdate(fieldHistorical, fieldHistoricalResponseValues, section);
							createAnswerForListFieldType(field, fieldHistorical, fieldHistoricalResponseValues);
							createAnswerForAddressFieldType(field, fieldHistorical, fieldHistoricalResponseValues);
							// Returning here skips setTransactionSuccessful; the finally block
							// still ends the transaction and clears the current item.
							if (!downloadMediaFile(field, fieldHistorical, fieldHistoricalResponseValues, ttComponent)) {
								return false;
							}

							// Registered with the manager first, then persisted.
							fieldHistoricalService.addCurrentFieldHistorical(fieldHistorical, TaskExecutionManager.getInstance());

							fieldHistoricalService.create(fieldHistorical);
						}
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
			}

			updateDownloadedActivityHistoricalIdOnActivityHistorical(downloadedActivityHistoricalId);

			// Only sections that received at least one stored or skipped-as-disregarded value are
			// re-evaluated.
			manageSectionsStatus(sectionsById);

			// Reached only after every value was processed, so success is marked all or nothing.
			DataBaseManager.getInstance(context).setTransactionSuccessful();
			adbResultOk = true;

		} finally {
			// Runs on every exit path, including the early returns and uncaught exceptions.
			DataBaseManager.getInstance(context).endDataBaseTransaction();
			TaskExecutionManager.getInstance().setCurrentItem(null);
		}
		return adbResultOk;
	}

}
