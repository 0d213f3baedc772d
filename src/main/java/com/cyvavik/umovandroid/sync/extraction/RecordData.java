/*
 * Cursor over one record's string fields: each getNext call advances one position and converts
 * that field, so callers must read fields in the exact order they were written. The strict readers
 * throw EntityExtractorException with the failing index. The overloads taking a default return
 * that default when the field does not parse.
 */
package com.cyvavik.umovandroid.sync.extraction;

import java.util.List;

public class RecordData {

    private List<String> fields;
    /**
     * Starts at -1 so the first read moves to index 0.
     */
    private int fieldIndex = -1;

    public RecordData(List<String> fields) {
        this.fields = fields;
    }

    /**
     * Exact, case-sensitive match: with "1", a field of "1" is true, and "0", "01" or "" are
     * false.
     */
    private boolean getNextBoolean(String value) {
        return getNextString().equals(value);
    }

    public List<String> getFields() {
        return fields;
    }

    public boolean getNextBooleanAs1Or0() {
        return getNextBoolean("1");
    }

    public boolean getNextBooleanAsSOrN() {
        return getNextBoolean("S");
    }

    public double getNextDouble() {
        String value = getNextString();

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException("Number(double) expected, but was '" + value + "'.", fieldIndex);
        }
    }

    public int getNextInt() {
        String value = getNextString();

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException("Number expected, but was '" + value + "'.", fieldIndex);
        }
    }

    public long getNextLong() {
        String value = getNextString();

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException("Number expected, but was '" + value + "'.", fieldIndex);
        }
    }

    /**
     * Reading past the end throws with the index reached, e.g. a third read of a two-field record
     * reports 2.
     */
    public String getNextString() {
        fieldIndex++;

        if (fieldIndex >= fields.size())
            throw new EntityExtractorException("Index out of bounds.", fieldIndex);
        return fields.get(fieldIndex);
    }

    public void skip() {
        skip(1);
    }

    /**
     * There is no bounds check here; skipping past the end only fails on the next read.
     */
    public void skip(int count) {
        fieldIndex += count;
    }

    /**
     * Still consumes the field even when it falls back, and still throws if no field is left.
     */
    public double getNextDouble(double defaultValue) {
        String value = getNextString();

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getNextInt(int defaultValue) {
        String value = getNextString();

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getNextLong(long defaultValue) {
        String value = getNextString();

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
