package app.barcode.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.ResultFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeReaderTest {

    @Test
    public void readResultFromTheDeviceReachesTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BarcodeReader reader = BarcodeReader.create(context, 0, 0, new FrameLayout(context));
        final ReadResults[] read = new ReadResults[1];
        final Throwable[] connectError = {new AssertionError("not connected")};
        reader.setListener(new BarcodeReader.ConnectionListener() {
            @Override
            public void onConnectionStateChanged(BarcodeReader r) {
            }

            @Override
            public void onReadResultReceived(BarcodeReader r, ReadResults results) {
                read[0] = results;
            }
        });
        reader.connect((r, error) -> connectError[0] = error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.Connected, reader.getState());
        assertNull(connectError[0]);

        String data = Base64.encodeToString("7891234567895".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        reader.getDevice().deliverResult(ResultFlags.READ_XML, 1, "<result id=\"1\"><general>"
                + "<status>GOOD READ</status><full_string encoding=\"base64\">" + data + "</full_string>"
                + "<symbology>UPC/EAN</symbology></general></result>");
        for (int i = 0; i < 200 && read[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, read[0].getCount());
        assertEquals("7891234567895", read[0].getResult(0).getData());
        assertTrue(read[0].getResult(0).isGood());
    }
}
