package com.cyvavik.umovandroid.component.input.solvilio;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import app.barcode.reader.BarcodeReader;
import app.barcode.reader.ReadResult;
import app.barcode.reader.ReadResults;

import com.solvilio.dataman.sdk.ConnectionState;

/**
 * Reads a code with the external barcode reader device and gives the first good read to the field
 * on screen as its answer. Reader type 2 reads only QR codes, 3 only Data Matrix; others read every
 * code the device is set for. The reader of a read is turned off before the next read starts and
 * when its page pauses, and what it still sends is ignored, so that it never answers another field.
 */
public class SolvilioScanner {

    private static final int CONNECTION = 0;
    private static final int CYCLE_TIME_MILLIS = 5000;

    private static BarcodeReader runningReader;

    private final Activity activity;

    public SolvilioScanner(Activity activity) {
        this.activity = activity;
    }

    private TTComponent findComponent(Field field) {
        if (field != null && TaskExecutionManager.getInstance().getCurrentComponents() != null) {
            for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
                if (component.getSectionField().getId() == field.getId()) {
                    return component;
                }
            }
        }
        return null;
    }

    private void onRead(Field field, String data) {
        TTComponent component = findComponent(field);
        if (component == null) {
            Toast.makeText(activity, data, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            component.setAnswer(data);
            component.notifyValueChangedByUser();
            component.notifyValueChanged(true);
        } catch (FieldManipulationException e) {
            e.printStackTrace();
        }
    }

    /** Turns the running reader off; its page calls this when it pauses. */
    public static void stopRunningReader() {
        if (runningReader != null) {
            runningReader.triggerOff();
            runningReader = null;
        }
    }

    public void read(final Field field, final int readerType) {
        stopRunningReader();
        BarcodeReader reader = BarcodeReader.create(activity, CONNECTION, CYCLE_TIME_MILLIS,
                (ViewGroup) activity.findViewById(android.R.id.content));
        runningReader = reader;
        reader.setListener(new BarcodeReader.ConnectionListener() {
            @Override
            public void onConnectionStateChanged(BarcodeReader reader) {
                if (reader != null && reader.getState() == ConnectionState.Disconnected) {
                    Toast.makeText(activity, R.string.ttSolvilioScannerNotConnected, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onReadResultReceived(BarcodeReader reader, ReadResults results) {
                if (reader != runningReader) {
                    return;
                }
                for (ReadResult result : results) {
                    if (result.isGood()) {
                        reader.triggerOff();
                        onRead(field, result.getData());
                        return;
                    }
                }
            }
        });
        reader.connect(new BarcodeReader.ConnectionCallback() {
            @Override
            public void onConnectionCompleted(BarcodeReader reader, Throwable error) {
                if (error != null || reader == null) {
                    Toast.makeText(activity, R.string.ttSolvilioScannerNotConnected, Toast.LENGTH_LONG).show();
                    return;
                }
                if (reader != runningReader) {
                    return;
                }
                for (BarcodeReader.Symbology symbology : BarcodeReader.Symbology.values()) {
                    if ((readerType == 2 || readerType == 3) && symbology != BarcodeReader.Symbology.UNKNOWN) {
                        reader.setSymbologyEnabled(symbology, false, null);
                    }
                }
                if (readerType == 2) {
                    reader.setSymbologyEnabled(BarcodeReader.Symbology.QR, true, null);
                } else if (readerType == 3) {
                    reader.setSymbologyEnabled(BarcodeReader.Symbology.DATAMATRIX, true, null);
                }
                reader.triggerOn();
            }
        });
    }
}
