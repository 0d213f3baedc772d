/*
 * Holds one decoded read: good status, decoded text, symbology, image as PNG bytes, graphics text
 * and its XML. The setters are package-private, so only this package fills it in.
 */
package app.barcode.reader;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class ReadResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean good;
    private byte[] imageBytes;
    private String graphics;
    private String data;
    private String xml;
    private BarcodeReader.Symbology symbology;

    ReadResult() {
    }

    public String getData() {
        return this.data;
    }

    public boolean isGood() {
        return this.good;
    }

    void setGood(boolean good) {
        this.good = good;
    }

    /**
     * A null bitmap leaves imageBytes unchanged; otherwise it is stored as PNG, where the quality
     * argument is ignored because PNG is lossless.
     */
    void setImageBytes(Bitmap data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (data != null) {
            data.compress(Bitmap.CompressFormat.PNG, 100, stream);
            this.imageBytes = stream.toByteArray();
        }

    }

    void setGraphics(String graphics) {
        this.graphics = graphics;
    }

    void setData(String data) {
        this.data = data;
    }

    void setSymbology(BarcodeReader.Symbology symbology) {
        this.symbology = symbology;
    }

    void setXml(String xml) {
        this.xml = xml;
    }
}
