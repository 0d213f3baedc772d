// Stand-in for the reader SDK's ResultBatch (app.results): the results of one read, in arrival order.
package app.results;

import com.solvilio.dataman.sdk.ResultFlags;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ResultBatch {
    private final List<SimpleResult> results = new ArrayList<>();

    public List<SimpleResult> getResultList() {
        return results;
    }

    void add(SimpleResult result) {
        results.add(result);
    }

    boolean hasAll(EnumSet<ResultFlags> types) {
        EnumSet<ResultFlags> present = EnumSet.noneOf(ResultFlags.class);
        for (SimpleResult result : results) {
            present.add(result.getKey().getFlags());
        }
        return present.containsAll(types);
    }
}
