/*
 * Converts one field history row into a connector ActivityHistoryItem. It also builds the nested
 * item, section and section field objects. The row's field type and value pick one of three ways
 * to fill the value and the display value. For image fields the stored media file is decoded and
 * written again as a PNG under the app's external files directory, and the value becomes that
 * file's path.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ActivityHistoryItemBinder extends GenericEcaBinder {
    /**
     * Public and not final, and mountRootPath reads it on each call, so changing it moves every
     * image written afterwards to another subdirectory.
     */
    public static String UMOV_PRINTER_PATH = "uMovPrinter";

    public static ActivityHistoryItem createBinder(Context context, FieldHistorical fieldHistorical) {
        ActivityHistoryItem activityHistoryItemBinder = new ActivityHistoryItem();
        activityHistoryItemBinder.setId(fieldHistorical.getId());

        activityHistoryItemBinder.setItem(ItemBinder.createBinder(fieldHistorical.getItemId(), fieldHistorical.getItemAlternativeId(),
                fieldHistorical.getItemDescription()));
        activityHistoryItemBinder.setSection(SectionBinder.createBinder(fieldHistorical.getSectionId(),
                fieldHistorical.getSectionDescription(),
                fieldHistorical.getSectionAlternativeId()));
        activityHistoryItemBinder.setSectionField(SectionFieldBinder.createBinder(fieldHistorical.getFieldId(),
                fieldHistorical.getFieldDescription(),
                fieldHistorical.getFieldType(),
                fieldHistorical.getFieldAlternativeId(),
                fieldHistorical.isFieldVisible(),
                fieldHistorical.isFieldShowAtCheckData()));

        // Branch order matters: an "L" field with an empty value is built from its selected
        // options, while an "L" field that already has a value falls to the last branch. "I"
        // fields are checked next, and every other type gets its plain value.
        if (TextUtils.isEmpty(fieldHistorical.getValue()) && fieldHistorical.getFieldType().equals("L")) {
            setValueAndValueForExibitionWhenFieldTypeMultipleList(fieldHistorical, activityHistoryItemBinder);
        } else if ("I".equals(fieldHistorical.getFieldType())) {
            setValueAndValueForExibitionWhenFieldTypeImage(context, fieldHistorical, activityHistoryItemBinder);
        } else {
            setValueAndValueForExibitionWhenOtherFieldsTypes(fieldHistorical, activityHistoryItemBinder);
        }
        return activityHistoryItemBinder;
    }

    /**
     * For a media id of "42" this gives the external files directory, then "uMovPrinter", then
     * "42.png", joined with the platform separator.
     */
    public static String mountFilePath(String mediaHistoricalId) {
        return mountRootPath() + File.separator + mediaHistoricalId + ".png";
    }

    /**
     * Resolved through the application singleton, not a passed context, so it works wherever
     * UMovApplication has been created.
     */
    public static String mountRootPath() {
        return UMovApplication.getInstance().getExternalFilesDir(null).getAbsolutePath()
                + File.separator + UMOV_PRINTER_PATH;
    }

    /**
     * The argument is the field's value, read as the id of a MediaHistorical record. The method
     * loads that record, reads the bytes of its stored file, decodes them to a Bitmap and writes
     * it out as a PNG. It returns the written file's path on success and an empty string when the
     * read reports failure or anything throws.
     */
    private static String savePhotoInExternalStorage(Context context, String mediaHistoricalId) {
        FileOutputStream out = null;
        try {
            File rootPath = new File(mountRootPath());
            // mkdir creates only this last directory level, so its parent, the external files
            // directory, must already exist.
            if (!rootPath.exists()) {
                rootPath.mkdir();
            }

            File mediaFileName = new File(mountFilePath(mediaHistoricalId));

            MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(context);
            // A non-numeric id makes Long.valueOf throw NumberFormatException, which the catch
            // below turns into an empty result.
            MediaHistorical mediaHistorical = mediaHistoricalService.retrieveById(Long.valueOf(mediaHistoricalId));

            UMovUtils umovUtils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
            ReadBytesResult bytes = umovUtils.getBytesFromFile(mediaHistorical.getFileNameWithPath(), false);

            // Returning here still runs the finally block, which does nothing because no stream
            // has been opened yet.
            if (!bytes.isSuccess()) return "";

            Bitmap picture = BitmapFactory.decodeByteArray(bytes.getData(), 0, bytes.getData().length);

            // An existing PNG for the same media id is overwritten.
            out = new FileOutputStream(mediaFileName);
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            try {
                if (out != null) out.close();
            } catch (Exception e1) {
            }

            return "";
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e2) {
            }
        }

        // Rebuilds the same path that mediaFileName points to, so the value handed back matches
        // the file just written.
        return mountFilePath(mediaHistoricalId);
    }

    private static void setValueAndValueForExibitionWhenFieldTypeImage(Context context, FieldHistorical fieldHistorical,
                                                                       ActivityHistoryItem activityHistoryItemBinder) {
        // Only the value is set, so image items leave valueForExibition at whatever
        // ActivityHistoryItem defaults to.
        activityHistoryItemBinder.setValue(savePhotoInExternalStorage(context, fieldHistorical.getValue()));
    }

    /**
     * Builds two parallel strings from the selected options, one from their alternative ids for
     * the value and one from their descriptions for display. An empty option list leaves both
     * strings empty.
     */
    private static void setValueAndValueForExibitionWhenFieldTypeMultipleList(FieldHistorical fieldHistorical,
                                                                              ActivityHistoryItem activityHistoryItemBinder) {
        StringBuilder value = new StringBuilder();
        StringBuilder valueForExibition = new StringBuilder();
        for (SimpleModel simpleModel : fieldHistorical.getListValue()) {
            value.append(simpleModel.getAlternativeId());
            value.append(" , ");
            valueForExibition.append(simpleModel.getDescription());
            valueForExibition.append(" , ");
        }
        // Removes the comma of the trailing separator
        if (value.length() > 0) {
            // With options A and B, the value is "A , B , " before this step, and deleting the
            // character at length minus 2 gives "A , B  " with two trailing spaces. Only value is
            // length-checked because both builders get one separator per option, so
            // valueForExibition is never empty when value is not.
            value.deleteCharAt(value.toString().length() - 2);
            valueForExibition.deleteCharAt(valueForExibition.toString().length() - 2);
        }

        activityHistoryItemBinder.setValue(value.toString());
        activityHistoryItemBinder.setValueForExibition(valueForExibition.toString());
    }

    private static void setValueAndValueForExibitionWhenOtherFieldsTypes(FieldHistorical fieldHistorical,
                                                                         ActivityHistoryItem activityHistoryItemBinder) {
        activityHistoryItemBinder.setValue(fieldHistorical.getValue());

        // The display text prefers the external value and falls back to the raw value when the
        // external value is null or empty.
        if (TextUtils.isEmpty(fieldHistorical.getExternalValue())) {
            activityHistoryItemBinder.setValueForExibition(fieldHistorical.getValue());
        } else {
            activityHistoryItemBinder.setValueForExibition(fieldHistorical.getExternalValue());
        }
    }
}
