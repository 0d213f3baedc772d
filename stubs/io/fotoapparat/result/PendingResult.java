// Stand-in for fotoapparat's PendingResult (io.fotoapparat.result): a result computed in the background.
package io.fotoapparat.result;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PendingResult<T> {

    private final Future<T> future;

    PendingResult(Future<T> future) {
        this.future = future;
    }

    /** Blocks until the result is ready; a failure is rethrown unchecked. */
    public T await() {
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
