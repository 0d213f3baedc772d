/*
 * Holds the ReadResults of one batch in parse order with their source XML. Callers can count,
 * index and iterate them but only this package builds them.
 */
package app.barcode.reader;

import app.results.ResultBatch;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public class ReadResults implements Serializable, Iterable<ReadResult> {
    private static final long serialVersionUID = 1L;
    private ArrayList<ReadResult> results = new ArrayList();
    private String xml;

    /**
     * Used empty when a batch cannot be parsed.
     */
    ReadResults() {
    }

    public static ReadResults parse(ResultBatch batch) throws XmlPullParserException, IOException {
        return (new ResultParser()).parse(batch);
    }

    public int getCount() {
        return this.results.size();
    }

    public ReadResult getResult(int index) {
        return this.results.get(index);
    }

    @Override
    public Iterator<ReadResult> iterator() {
        return this.results.iterator();
    }

    /**
     * The given list is stored as is; xml is null for a batch with no XML entry.
     */
    ReadResults(ArrayList<ReadResult> results, String xml) {
        this.results = results;
        this.xml = xml;
    }
}
