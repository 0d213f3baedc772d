/*
 * Gives each component base type a fixed integer code and maps a code back to its constant, so a
 * type can be stored as an int and recovered when a component is restored.
 */
package com.cyvavik.umovandroid.component;

public enum ComponentBaseType {
    QUALIFICATION_BASE_COMPONENT(1),
    LIST_BASE_COMPONENT(2),
    SECTION_BASE_COMPONENT(3),
    LOGIC_BASE_COMPONENT(4),
    LINEAR_DISTANCE_BASE_COMPONENT(5),
    AUDIO_RECORDER_BASE_COMPONENT(6),
    TIME_BASE_COMPONENT(7),
    ADDRESS_BASE_COMPONENT(8),
    DATE_BASE_COMPONENT(9),
    TEXTBOX_BASE_COMPONENT(10),
    GEOCOORDINATE_BASE_COMPONENT(11),
    CHRONOMETER_BASE_COMPONENT(12),
    IMAGE_BASE_COMPONENT(13),
    LABEL_BASE_COMPONENT(14),
    CAROUSEL_BASE_COMPONENT(15),
    MULTIMEDIA_BASE_COMPONENT(16),
    DOCUMENT_BASE_COMPONENT(17),
    VIDEO_RECORDER_COMPONENT(18),
    DURATION_BASE_COMPONENT(19);

    /**
     * Codes run from 1 to 19 with no repeats, so parseByType matches at most one constant.
     */
    private int typeCode;

    ComponentBaseType(int componentBaseType) {
        typeCode = componentBaseType;
    }

    /**
     * Scans all constants in order; a code with no match returns null instead of throwing.
     */
    public static ComponentBaseType parseByType(int typeCode) {
        for (ComponentBaseType componentBaseType : ComponentBaseType.values()) {
            if (componentBaseType.getType() == typeCode) {
                return componentBaseType;
            }
        }
        return null;
    }

    public int getType() {
        return typeCode;
    }
}
