/*
 * Builds one JSON entity fragment such as "X":[{"a":"1"},{"b":"2"}] from records that subclasses
 * add during generateRecordsData. Each record is a flat object whose values are all written as
 * quoted strings.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

public abstract class JsonEntityHistoricalDataGenerator {

    private String entityName;
    private StringBuilder records = new StringBuilder();

    public JsonEntityHistoricalDataGenerator(String entityName) {
        this.entityName = entityName;
    }

    public abstract void generateRecordsData(Context context);

    public String generateEntityData(Context context) {
        StringBuilder sb = new StringBuilder();
        // The records buffer is reset on every call, so calling generateEntityData twice does not
        // repeat earlier records.
        records = new StringBuilder();

        generateRecordsData(context);

        // Se gerar dados entao insere na sb, caso contrario (nenhum dado) nada e adicionado
        if (records.length() > 0) {
            sb.append('"');
            sb.append(entityName);
            sb.append("\":[");
            sb.append(records);
            sb.append(']');
        }

        return sb.toString();
    }

    protected void addRecord(JsonHistoricalRecord record) {
        if (records.length() > 0) {
            records.append(',');
        }
        records.append(record.toString());
    }


    public class JsonHistoricalRecord {

        private StringBuilder fields = new StringBuilder();

        public void addField(String atributeName, Object value) {
            if (fields.length() > 0) {
                fields.append(',');
            }
            fields.append('"');
            fields.append(atributeName);
            fields.append("\":\"");
            // Every value is written as a JSON string using toString, so a number 5 appears as
            // "5". A null value throws a NullPointerException.
            fields.append(value.toString());
            fields.append('"');

        }

        @Override
        public String toString() {
            return new StringBuilder().append('{').append(this.fields).append('}').toString();
        }
    }
}
