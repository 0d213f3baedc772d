// Stand-in for the reader SDK's ResultCollector (app.results): collects the device's results of the chosen types and hands over each read as a batch once all its types arrived.
package app.results;

import com.solvilio.dataman.sdk.ResultFlags;
import com.solvilio.dataman.sdk.h_2;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ResultCollector implements h_2.ResultSink {

    public interface ResultListener {
        void onSimpleResult(SimpleResult result);

        void onBatchResult(ResultBatch batch);
    }

    private final h_2 device;
    private final EnumSet<ResultFlags> types;
    private final ExecutorService executor;
    // reads still waiting for some of their types; touched only on the executor
    private final Map<Integer, ResultBatch> pending = new HashMap<>();
    private volatile ResultListener listener;

    public ResultCollector(h_2 device, EnumSet<ResultFlags> types, ExecutorService executor) {
        this.device = device;
        this.types = EnumSet.copyOf(types);
        this.executor = executor;
        device.addResultSink(this);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void release() {
        device.removeResultSink(this);
        listener = null;
    }

    @Override
    public void onResult(ResultFlags type, final int resultId, Object data) {
        if (!types.contains(type)) {
            return;
        }
        final SimpleResult result = new SimpleResult(new SimpleResult.Key(type, resultId), data);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                collect(resultId, result);
            }
        });
    }

    private void collect(int resultId, SimpleResult result) {
        ResultListener current = listener;
        if (current != null) {
            current.onSimpleResult(result);
        }
        ResultBatch batch = pending.get(resultId);
        if (batch == null) {
            batch = new ResultBatch();
            pending.put(resultId, batch);
        }
        batch.add(result);
        if (batch.hasAll(types)) {
            pending.remove(resultId);
            if (current != null) {
                current.onBatchResult(batch);
            }
        }
    }
}
