/*
 * Builds form field components in two ways. One way restores a component from a Parcel whose first
 * int is a ComponentBaseType code. The other creates a new component from a Field by testing its
 * tip, field type, list type, subtype and input method. On restore, the leading int selects the
 * concrete class and the same Parcel goes to that class's constructor, so whatever wrote the
 * Parcel must put the type code first. Callers share one lazily created factory through
 * getInstance.
 */
package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.address.TTAddress;
import com.cyvavik.umovandroid.component.duration.TTChronometer;
import com.cyvavik.umovandroid.component.duration.TTDuration;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaCarousel;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaFactory;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaURLNew;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.listdatasource.CustomEntityListDataSource;
import com.cyvavik.umovandroid.listdatasource.EntityCustomFieldListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

public class ComponentsFactory {
    /**
     * Holds the shared factory, set on the first getInstance call and reused after that.
     */
    private static ComponentsFactory instance = null;

    public static ComponentsFactory getInstance() {
        if (instance == null) {
            instance = new ComponentsFactory();
        }
        return instance;
    }

    /**
     * Reads the type code before anything else, so the Parcel must be positioned at the code. Each
     * chosen constructor then reads its own remaining data from the same Parcel.
     */
    public TTComponent createRestoredComponent(Parcel in) {
        int type = in.readInt();
        ComponentBaseType componentBaseType = ComponentBaseType.parseByType(type);
        switch (componentBaseType) {
            case QUALIFICATION_BASE_COMPONENT:
                TTQualification uMovQualification = new TTQualification(in);
                return uMovQualification;
            case LIST_BASE_COMPONENT:
                // List components are restored as an anonymous subclass. Its answer getters return
                // null, its answer setters and expression setter do nothing, and isMediaType
                // returns false.
                TTList uMovList = new TTList(in) {
                    @Override
                    public String getAnswerExternalValue() {
                        return null;
                    }

                    @Override
                    public void setAnswer(String answer) throws FieldManipulationException {

                    }

                    @Override
                    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {

                    }

                    @Override
                    public boolean isMediaType() {
                        return false;
                    }

                    @Override
                    public String getAnswer() {
                        return null;
                    }
                };
                return uMovList;
            case SECTION_BASE_COMPONENT:
                TTSection uMovSection = new TTSection(in);
                return uMovSection;
            case LOGIC_BASE_COMPONENT:
                TTLogic uMovLogic = new TTLogic(in);
                return uMovLogic;
            case LINEAR_DISTANCE_BASE_COMPONENT:
                TTLinearDistance uMovLinearDistance = new TTLinearDistance(in);
                return uMovLinearDistance;
            case AUDIO_RECORDER_BASE_COMPONENT:
                TTAudioRecorder uMovAudioRecorder = new TTAudioRecorder(in);
                return uMovAudioRecorder;
            case TIME_BASE_COMPONENT:
                TTTime uMovTime = new TTTime(in);
                return uMovTime;
            case ADDRESS_BASE_COMPONENT:
                TTAddress uMovAddress = new TTAddress(in);
                return uMovAddress;
            case DATE_BASE_COMPONENT:
                TTDate uTTDate = new TTDate(in);
                return uTTDate;
            case TEXTBOX_BASE_COMPONENT:
                TTTextBox uMovTextbox = new TTTextBox(in);
                return uMovTextbox;
            case GEOCOORDINATE_BASE_COMPONENT:
                TTGeocoordinateNew uMovGeolocation = new TTGeocoordinateNew(in);
                return uMovGeolocation;
            case CHRONOMETER_BASE_COMPONENT:
                TTChronometer ttChronometer = new TTChronometer(in);
                return ttChronometer;
            case IMAGE_BASE_COMPONENT:
                TTImage ttImage = new TTImage(in);
                return ttImage;
            case LABEL_BASE_COMPONENT:
                TTLabel ttLabel = new TTLabel(in);
                return ttLabel;
            case CAROUSEL_BASE_COMPONENT:
                TTMultiMediaCarousel carousel = new TTMultiMediaCarousel(in);
                return carousel;
            case MULTIMEDIA_BASE_COMPONENT:
                // Multimedia components are restored the same way: the click action, long-press
                // action and image all return null.
                TTMultiMedia ttMultiMedia = new TTMultiMedia(in) {
                    @Override
                    protected LinkedAction getOnClickAction() {
                        return null;
                    }

                    @Override
                    protected LinkedAction getOnLongPressAction() {
                        return null;
                    }

                    @Override
                    protected Bitmap getImage() {
                        return null;
                    }
                };
                return ttMultiMedia;
            case DOCUMENT_BASE_COMPONENT:
                TTDocument ttDocument = new TTDocument(in);
                return ttDocument;
            case VIDEO_RECORDER_COMPONENT:
                return new TTVideoRecorder(in);
            case DURATION_BASE_COMPONENT:
                return new TTDuration(in);
            // All nineteen constants have their own case above, so this branch is not taken for
            // any of them.
            default:
                return null;
        }
    }

    /**
     * Tests run in order and the first match wins. A field whose trimmed tip equals "url" in any
     * case becomes a URL multimedia component whatever its field type. Otherwise the trimmed field
     * type code picks the class. The list, multimedia and "C" codes are split further by list
     * type, subtype or input method. For example, type "L" with list type "R" fails the "U" and
     * "M" tests and reaches the ranking list branch.
     */
    public TTComponent makeComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        TTComponent component = null;

        // Before building, the tip branch sets the field's web opening mode to "W", the same
        // change made for field type "W".
        if (field.getTip() != null && field.getTip().trim().equalsIgnoreCase("url")) {
            field.setWebOpeningMode("W");
            component = new TTMultiMediaURLNew(field, taskExecutionManager);
        } else {
            // Codes "A" and "N" build the same text box class.
            if (field.getFieldType().trim().equalsIgnoreCase("A")) {
                component = new TTTextBoxNew(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("N")) {
                component = new TTTextBoxNew(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("L") &&
                    field.getListType().equalsIgnoreCase("U")) {
                // Field type is trimmed before comparing, but list type and subtype are compared
                // as stored, case-insensitively.
                component = new TTUniqueListNew(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("L") &&
                    field.getListType().equalsIgnoreCase("M")) {
                // For list type "M", the data source is built only to choose between two classes.
                // The grid view is chosen only when the source is one of the two custom entity
                // kinds and also reports that it must show as a grid. Every other case gets the
                // plain multiple list.
                ListDataSourceFactory listDataSourceFactory = new ListDataSourceFactory(
                        context,
                        taskExecutionManager
                );
                ListDataSource listDataSource = listDataSourceFactory.createDataSource(
                        field.getListData(),
                        field.getId()
                );

                boolean hasCustomizedGrid = listDataSource instanceof CustomEntityListDataSource ||
                        listDataSource instanceof EntityCustomFieldListDataSource;

                if (hasCustomizedGrid) {
                    if (listDataSource.mustShowListAsGrid()) {
                        component = new TTMultipleListAsGridView(field, context, taskExecutionManager);
                    } else {
                        component = new TTMultipleList(field, context, taskExecutionManager);
                    }
                } else {
                    component = new TTMultipleList(field, context, taskExecutionManager);
                }
            } else if (field.getFieldType().trim().equalsIgnoreCase("L") &&
                    field.getListType().equalsIgnoreCase("R")) {
                component = new TTRankingList(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("B")) {
                component = new TTLogic(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("D")) {
                component = new TTDateNew(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("T")) {
                component = new TTTimeNew(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("I")) {
                component = new TTImageNew(field, false, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("E")) {
                component = new TTLabelNew(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("W")) {
                field.setWebOpeningMode("W");

                component = new TTMultiMediaURLNew(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("M") &&
                    field.getSubType().equalsIgnoreCase("C")) {
                // The carousel test must stay above the general "M" branch, which would otherwise
                // also catch subtype "C".
                component = new TTMultiMediaCarousel(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("M")) {
                TTMultiMediaFactory ttMultiMediaFactory = new TTMultiMediaFactory();
                // Every other multimedia subtype is built by TTMultiMediaFactory.get.
                component = ttMultiMediaFactory.get(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("RA") ||
                    field.getFieldType().trim().equalsIgnoreCase("RN")) {
                // Codes "RA" and "RN" share one reader component.
                component = new UMovReader(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("G")) {
                component = new TTGeocoordinateNew(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("Q")) {
                component = new TTQualification(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("LD")) {
                component = new TTLinearDistance(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("R")) {
                // Field type "R" builds an address component; list type "R" only matters under
                // field type "L".
                component = new TTAddress(field, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("S")) {
                component = new TTSection(field, context, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("AR")) {
                component = new TTAudioRecorder(field, taskExecutionManager, false);
            } else if (field.getFieldType().trim().equalsIgnoreCase("C")) {
                // Within type "C", input method 2 builds a duration component, and any other input
                // method builds a chronometer.
                if (field.getInputMethod() == 2) {
                    component = new TTDuration(field, taskExecutionManager);
                } else {
                    component = new TTChronometer(field, taskExecutionManager);
                }
            } else if (field.getFieldType().trim().equalsIgnoreCase("DC")) {
                component = new TTDocument(field, false, taskExecutionManager);
            } else if (field.getFieldType().trim().equalsIgnoreCase("VD")) {
                component = new TTVideoRecorder(field, taskExecutionManager);
            }
        }

        // Stays null when neither the tip nor any type code matched.
        return component;
    }
}
