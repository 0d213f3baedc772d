/*
 * Concrete reader that builds its device from the context, connection, cycle time and view group
 * at construction and, when ready, hands off to that device.
 */
package app.barcode.reader;

import android.content.Context;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.h_2;

class ViewGroupReader extends BarcodeReader {

    ViewGroupReader(Context ctx, int connection, int cycleTime, final ViewGroup group) {
        attach(h_2.L(ctx, connection, cycleTime, group));
    }

    @Override
    protected void onReady() {
        device.J();
    }
}
