/*
 * Wraps a scanner device object: the reader registers itself for the device's callbacks, reports
 * connection progress to a one-shot ConnectionCallback and state changes to a ConnectionListener,
 * and turns result batches into ReadResults. A subclass supplies the device through attach, which
 * must run before anything else touches device, and starts connecting in onReady, which connect
 * calls. Results flow from the ResultCollector that attach or applyFeatures installs over the
 * current flag set to onBatchResult, which parses each batch and posts it to the handler's thread.
 * Settings and triggers go to the device as text commands such as SET SYMBOL.QR ON.
 */
package app.barcode.reader;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import app.results.ResultBatch;
import app.results.ResultCollector;
import app.results.SimpleResult;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataResult2;
import com.solvilio.dataman.sdk.ResultFlags;
import com.solvilio.dataman.sdk.h_2;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BarcodeReader implements h_2.h_3, h_2.j_2, h_2.i_2, ResultCollector.ResultListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the reader, so
     * listeners get read results on that thread; constructing on a thread without a Looper throws.
     */
    private Handler handler = new Handler();
    /**
     * The same single-thread executor is given to every collector that applyFeatures creates, so
     * replacing the collector does not add threads.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Released and replaced each time the requested result flag set changes.
     */
    private ResultCollector readJob;
    /**
     * One-shot: b or the reply handler in c reports to it once and then clears it.
     */
    private ConnectionCallback connectionCallback;
    protected ConnectionListener listener;
    /**
     * Null until a subclass calls attach; the feature, state, command and trigger methods all
     * dereference it.
     */
    protected h_2 device;
    /**
     * Null until the reply to GET DEVICE.TYPE arrives in c.
     */
    protected String deviceType;

    BarcodeReader() {

    }

    /**
     * Enabling rebuilds only when the flag is missing, so setImageEnabled(true) twice rebuilds
     * once; disabling always rebuilds, even if the flag was absent.
     */
    private void setFeature(ResultFlags flag, boolean on) {
        EnumSet<ResultFlags> flags = this.device.T();
        if (on) {
            if (!flags.contains(flag)) {
                flags.add(flag);
                this.applyFeatures(flags);
            }
        } else {
            flags.remove(flag);
            this.applyFeatures(flags);
        }

    }

    /**
     * Every reader made here is a ViewGroupReader, and the arguments are passed to its constructor
     * unchanged.
     */
    public static BarcodeReader create(Context context, int connection, int cycleTime, ViewGroup group) {
        return new ViewGroupReader(context, connection, cycleTime, group);
    }

    // releases the current collector and starts a new one for the given result types
    private void applyFeatures(EnumSet<ResultFlags> flags) {
        if (this.readJob != null) {
            this.readJob.release();
        }

        // The device gets the set first; the new collector then uses the same device, set and
        // executor, with this reader as listener so batches reach onBatchResult.
        this.device.y0(flags);
        this.readJob = new ResultCollector(this.device, flags, this.executor);
        this.readJob.setListener(this);
    }

    /**
     * Only tells the listener; any pending connection callback stays pending.
     */
    @Override
    public void a(h_2 system) {
        if (this.listener != null) {
            this.listener.onConnectionStateChanged(this);
        }

    }

    /**
     * Hands the exception to the pending callback and clears it so it fires at most once, then
     * tells the listener.
     */
    @Override
    public void b(h_2 system, Exception e) {
        if (this.connectionCallback != null) {
            this.connectionCallback.onConnectionCompleted(this, e);
            this.connectionCallback = null;
        }

        if (this.listener != null) {
            this.listener.onConnectionStateChanged(this);
        }

    }

    @Override
    public void c(h_2 system) {
        final WeakReference<BarcodeReader> reader = new WeakReference(this);
        // deviceType is set before the callback completes with a null error and before the
        // listener hears of it, so both can already read it.
        system.k0("GET DEVICE.TYPE", new h_2.p() {
            @Override
            public void a(h_2 device, DataResult2 result) {
                BarcodeReader.this.deviceType = result.getText();
                if (BarcodeReader.this.connectionCallback != null) {
                    BarcodeReader.this.connectionCallback.onConnectionCompleted((BarcodeReader) reader.get(), (Throwable) null);
                    BarcodeReader.this.connectionCallback = null;
                }

                if (BarcodeReader.this.listener != null) {
                    BarcodeReader.this.listener.onConnectionStateChanged((BarcodeReader) reader.get());
                }

            }
        });
    }

    /**
     * Ignored; only whole batches reach the listener.
     */
    @Override
    public void onSimpleResult(SimpleResult simpleResult) {
    }

    @Override
    public void onBatchResult(ResultBatch batch) {
        // A batch that fails to parse becomes an empty ReadResults (count 0), so the listener
        // still gets one call per batch.
        ReadResults results;
        try {
            results = ReadResults.parse(batch);
        } catch (Exception e) {
            results = new ReadResults();
        }

        if (this.listener != null) {
            final ReadResults finalResults = results;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    BarcodeReader.this.listener.onReadResultReceived(BarcodeReader.this, finalResults);
                }
            });
        }

    }

    public void connect(ConnectionCallback callback) {
        // Stored before onReady so a completion raised during onReady can find it.
        this.connectionCallback = callback;
        ConnectionState old = this.getState();
        this.onReady();
        // Comparing the state before and after onReady notifies the listener only for a change
        // that happened synchronously.
        if (this.getState() != old && this.listener != null) {
            this.listener.onConnectionStateChanged(this);
        }

    }

    public void setImageEnabled(boolean on) {
        this.setFeature(ResultFlags.IMAGE, on);
    }

    public void setImageGraphicsEnabled(boolean on) {
        this.setFeature(ResultFlags.IMAGE_GRAPHICS, on);
    }

    public ConnectionState getState() {
        return this.device.N();
    }

    public h_2 getDevice() {
        return this.device;
    }

    protected abstract void onReady();

    /**
     * Subclasses may override this hook; the default yields SET LIGHT.INTERNAL-ENABLE ON or OFF.
     */
    protected CommandBuilder createCommandBuilder() {
        return new BarcodeReader.DefaultCommandBuilder();
    }

    protected void attach(h_2 device) {
        // All three callback registrations come before device is assigned and before
        // applyFeatures, which needs device, so the first collector starts with READ_XML only.
        device.p0(this);
        device.r0(this);
        device.q0(this);
        this.device = device;
        this.applyFeatures(EnumSet.of(ResultFlags.READ_XML));
    }

    public void setLightInternalEnabled(final boolean enabled, final ResultCallback callback) {
        final WeakReference<BarcodeReader> reader = new WeakReference(this);
        this.device.k0(this.createCommandBuilder().build(enabled), new h_2.p() {
            @Override
            public void a(h_2 system, DataResult2 dr) {
                if (callback != null) {
                    // The callback gets the requested value echoed back with the reply's error,
                    // not a value read from the device.
                    callback.onResult((BarcodeReader) reader.get(), Boolean.valueOf(enabled), dr.getError());
                }

            }
        });
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setSymbologyEnabled(final Symbology symbology, final boolean enabled, final SymbologyCallback callback) {
        // For example, QR with enabled true builds SET SYMBOL.QR ON.
        StringBuilder command = (new StringBuilder("SET ")).append(symbology.command);
        if (enabled) {
            command.append(" ON");
        } else {
            command.append(" OFF");
        }

        final WeakReference<BarcodeReader> reader = new WeakReference(this);
        this.device.k0(command.toString(), new h_2.p() {
            @Override
            public void a(h_2 deviceResponse, DataResult2 dr) {
                if (callback != null) {
                    callback.onResult((BarcodeReader) reader.get(), symbology, Boolean.valueOf(enabled), dr.getError());
                }

            }
        });
    }

    /**
     * No reply callback is given, so the caller learns nothing of the outcome.
     */
    public void triggerOn() {
        this.device.j0("TRIGGER ON");
    }

    public void triggerOff() {
        this.device.j0("TRIGGER OFF");
    }

    protected interface CommandBuilder {
        String build(boolean enabled);
    }

    private static class DefaultCommandBuilder implements CommandBuilder {
        public DefaultCommandBuilder() {
        }

        @Override
        public String build(boolean light) {
            return (new StringBuilder()).append("SET LIGHT.INTERNAL-ENABLE ").append(light ? "ON" : "OFF").toString();
        }
    }

    public interface ResultCallback {
        void onResult(BarcodeReader reader, Boolean enabled, Throwable error);
    }

    public interface SymbologyCallback {
        void onResult(BarcodeReader reader,Symbology symbologyType, Boolean value, Throwable error);
    }

    public interface ConnectionCallback {
        void onConnectionCompleted(BarcodeReader reader, Throwable error);
    }

    public interface ConnectionListener {
        void onConnectionStateChanged(BarcodeReader reader);

        void onReadResultReceived(BarcodeReader reader,ReadResults results);
    }

    /**
     * Each constant pairs a display name, returned by toString and matched by
     * ResultParser.parseSymbology, with the command token used by setSymbologyEnabled.
     */
    public static enum Symbology {
        /**
         * Fallback for symbology text that matches no display name.
         */
        UNKNOWN("Unknown", ""),
        DATAMATRIX("Data Matrix", "SYMBOL.DATAMATRIX"),
        QR("QR", "SYMBOL.QR"),
        C128("Code 128", "SYMBOL.C128"),
        UPC_EAN("UPC/EAN", "SYMBOL.UPC-EAN"),
        C11("Code 11", "SYMBOL.C11"),
        C39("Code 39", "SYMBOL.C39"),
        C93("Code 93", "SYMBOL.C93"),
        I2O5("Interleaved 2 of 5", "SYMBOL.I2O5"),
        CODABAR("Codabar", "SYMBOL.CODABAR"),
        EAN_UCC("EAN-UCC", "SYMBOL.EAN-UCC"),
        PHARMACODE("Pharmacode", "SYMBOL.PHARMACODE"),
        MAXICODE("MaxiCode", "SYMBOL.MAXICODE"),
        PDF417("PDF417", "SYMBOL.PDF417"),
        MICROPDF417("Micro PDF417", "SYMBOL.MICROPDF417"),
        DATABAR("Databar", "SYMBOL.DATABAR"),
        PLANET("PLANET", "SYMBOL.PLANET"),
        POSTNET("POSTNET", "SYMBOL.POSTNET"),
        FOUR_STATE_JAP("Japan Post", "SYMBOL.4STATE-JAP"),
        FOUR_STATE_AUS("Australia Post", "SYMBOL.4STATE-AUS"),
        FOUR_STATE_UPU("UPU", "SYMBOL.4STATE-UPU"),
        FOUR_STATE_IMB("IMB", "SYMBOL.4STATE-IMB"),
        VERICODE("VERICODE", "SYMBOL.VERICODE"),
        RPC("RPC", "SYMBOL.RPC"),
        MSI("MSI", "SYMBOL.MSI"),
        AZTECCODE("AztecCode", "SYMBOL.AZTECCODE"),
        DOTCODE("DotCode", "SYMBOL.DOTCODE"),
        C25("C25", "SYMBOL.C25"),
        C39_CONVERT_TO_C32("C39 to C32", "SYMBOL.C39-CONVERT-TO-C32"),
        OCR("OCR", "SYMBOL.OCR"),
        FOUR_STATE_RMC("RMC", "SYMBOL.4STATE-RMC");

        private String name;
        private String command;

        private Symbology(String name, String command) {
            this.name = name;
            this.command = command;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
