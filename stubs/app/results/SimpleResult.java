// Stand-in for the reader SDK's SimpleResult (app.results): one result of a read, keyed by its type and read id.
package app.results;

import com.solvilio.dataman.sdk.ResultFlags;

import java.nio.charset.StandardCharsets;

public class SimpleResult {

    public static class Key {
        private final ResultFlags flags;
        private final int index;

        Key(ResultFlags flags, int index) {
            this.flags = flags;
            this.index = index;
        }

        public ResultFlags getFlags() {
            return flags;
        }

        public int getIndex() {
            return index;
        }
    }

    private final Key key;
    private final Object data;

    SimpleResult(Key key, Object data) {
        this.key = key;
        this.data = data;
    }

    public Key getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    /** The data as text: strings as they are, bytes as UTF-8, null when it is neither. */
    public String getDataString() {
        if (data instanceof String) {
            return (String) data;
        }
        return data instanceof byte[] ? new String((byte[]) data, StandardCharsets.UTF_8) : null;
    }
}
