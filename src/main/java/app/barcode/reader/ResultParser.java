/*
 * Turns a ResultBatch into ReadResults. parse uses the first READ_XML entry and walks its XML with
 * a pull parser; with none, it makes one result carrying only the first READ_STRING entry's text.
 * Each result element in the XML creates a ReadResult, picks up IMAGE and IMAGE_GRAPHICS entries
 * by its image_id, and gets status, text and symbology from the text inside general. The first
 * result is the outer one and keeps the whole document; each later one gets a rebuilt copy of its
 * own markup, and closing any result sends fields back to the outer one. source and results are
 * per-call state that each parse resets.
 */
package app.barcode.reader;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import app.results.ResultBatch;
import app.results.SimpleResult;

import com.solvilio.dataman.sdk.ResultFlags;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class ResultParser {
    private ResultBatch source;
    private ArrayList<ReadResult> results;

    /**
     * Linear scan returning the first entry whose key flags equal flag and whose key index equals
     * index, or null; image_id 2 matches the IMAGE entry keyed 2.
     */
    private SimpleResult findReading(ResultFlags flag, int index) {
        Iterator iterator = this.source.getResultList().iterator();

        SimpleResult next;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            next = (SimpleResult) iterator.next();
        } while (!next.getKey().getFlags().equals(flag) || next.getKey().getIndex() != index);

        return next;
    }

    /**
     * Every matching entry in batch order; an empty list when none match.
     */
    private List<SimpleResult> findReadings(ResultFlags flag) {
        List<SimpleResult> list = new ArrayList();
        Iterator iterator = this.source.getResultList().iterator();

        while (iterator.hasNext()) {
            SimpleResult read = (SimpleResult) iterator.next();
            if (read.getKey().getFlags().equals(flag)) {
                list.add(read);
            }
        }

        return list;
    }

    private void parseXml(String xml) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        boolean inGeneral = false;
        boolean inValidation = false;
        // set while the markup of a nested result is copied into that result's own XML
        boolean parseImages = false;

        ReadResult result = null;
        // The first, outer result; result is whichever one is receiving fields.
        ReadResult resultsData = null;
        int eventType = parser.getEventType();
        String currentTag = null;
        String encoding = null;
        StringBuilder imageDataString = new StringBuilder();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType != XmlPullParser.START_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = parser.getName();
                    // Read on every start tag, so it holds the latest opening element's attribute,
                    // such as encoding on full_string.
                    encoding = parser.getAttributeValue(null, "encoding");
                    if ("general".equals(currentTag)) {
                        inGeneral = true;
                    } else if ("validation".equals(currentTag)) {
                        inValidation = true;
                    } else if ("result".equals(currentTag)) {
                        result = new ReadResult();
                        // The first result gets the whole document; each later one starts a fresh
                        // capture of its own markup.
                        if (resultsData == null) {
                            resultsData = result;
                            result.setXml(xml);
                        } else {
                            imageDataString.setLength(0);
                            parseImages = true;
                        }

                        try {
                            // A missing image_id makes Integer.valueOf throw, which is logged
                            // below; the result is still added, just without image or graphics.
                            int imageId = Integer.valueOf(parser.getAttributeValue(null, "image_id"));
                            SimpleResult imageData = findReading(ResultFlags.IMAGE, imageId);
                            if (imageData != null) {
                                try {
                                    result.setImageBytes((Bitmap) imageData.getData());
                                } catch (Throwable t) {
                                    Log.d(this.getClass().getSimpleName(), "Failed to get image bitmap", t);
                                }
                            }

                            imageData = findReading(ResultFlags.IMAGE_GRAPHICS, imageId);
                            if (imageData != null) {
                                result.setGraphics(imageData.getDataString());
                            }
                        } catch (Exception ex) {
                            Log.d(ResultParser.class.getSimpleName(), "Failed to get image_id from result xml", ex);
                        }

                        // Added in document order whether or not the image lookup worked.
                        this.results.add(result);
                    }

                    // parseImages was just set for a nested result, so its own opening tag is
                    // captured too: image_id="1" is rebuilt as <result image_id="1" >, with values
                    // copied without escaping.
                    if (parseImages) {
                        imageDataString.append("<" + parser.getName() + " ");

                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            imageDataString.append(parser.getAttributeName(i) + "=\"" + parser.getAttributeValue(i) + "\" ");
                        }

                        imageDataString.append(">");
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String endTag = parser.getName();
                    if (parseImages) {
                        // Appended before the tag checks, so a nested result's closing tag ends up
                        // in its own captured XML.
                        imageDataString.append("</" + parser.getName() + ">");
                    }

                    if ("general".equals(endTag)) {
                        inGeneral = false;
                    } else if ("validation".equals(endTag)) {
                        inValidation = false;
                    } else if ("result".equals(endTag)) {
                        if (parseImages) {
                            result.setXml(imageDataString.toString());
                            parseImages = false;
                        }

                        // Text after a nested result therefore fills the outer result.
                        result = resultsData;
                    }

                    // Clearing it keeps text that follows an end tag from being assigned to the
                    // element just closed.
                    currentTag = null;
                } else if (eventType == XmlPullParser.TEXT) {
                    if (parseImages) {
                        imageDataString.append(parser.getText());
                    }

                    try {
                        if (inGeneral) {
                            if ("status".equals(currentTag)) {
                                // Any status text other than exactly GOOD READ marks the result
                                // not good.
                                if ("GOOD READ".equals(parser.getText())) {
                                    result.setGood(true);
                                } else {
                                    result.setGood(false);
                                }
                            } else if ("full_string".equals(currentTag)) {
                                String encodedData = parser.getText();
                                // Only base64 text is decoded and stored, as a String in the
                                // platform default charset; other encodings leave data unset.
                                if (encoding != null && "base64".equals(encoding)) {
                                    byte[] bytes = encodedData.getBytes();
                                    byte[] decodedData = Base64.decode(bytes, Base64.DEFAULT);
                                    result.setData(new String(decodedData));
                                }
                            } else if ("symbology".equals(currentTag)) {
                                result.setSymbology(this.parseSymbology(parser.getText()));
                            }
                        } else if (inValidation) {
                            if (!"status".equals(currentTag)) {
                                if ("error".equals(currentTag)) {
                                    ;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures such as text inside general before any result exists are logged
                        // and skipped, so one bad value does not stop the walk.
                        Log.w(ReadResult.class.getSimpleName(), "Failed to parse xml result value " + currentTag + ":" + parser.getText(), e);
                    }
                }
            }

            eventType = parser.next();
        }

    }

    /**
     * Direct Mark QR maps to QR; otherwise the text must equal a display name exactly, so Code 128
     * gives C128 and anything else gives UNKNOWN.
     */
    private BarcodeReader.Symbology parseSymbology(String symbology) {
        if ("Direct Mark QR".equals(symbology)) {
            return BarcodeReader.Symbology.QR;
        } else {
            BarcodeReader.Symbology[] symbologies = BarcodeReader.Symbology.values();
            int count = symbologies.length;

            for (int i = 0; i < count; ++i) {
                BarcodeReader.Symbology sym = symbologies[i];
                if (sym.getName().equals(symbology)) {
                    return sym;
                }
            }

            return BarcodeReader.Symbology.UNKNOWN;
        }
    }

    /**
     * Only the first READ_XML or READ_STRING entry is used; extra entries of the same kind are
     * ignored.
     */
    ReadResults parse(ResultBatch batch) throws XmlPullParserException, IOException {
        this.source = batch;
        this.results = new ArrayList();
        List<SimpleResult> pfResults = this.findReadings(ResultFlags.READ_XML);
        String pfXml = null;
        if (pfResults.isEmpty()) {
            List<SimpleResult> stringResults = this.findReadings(ResultFlags.READ_STRING);
            if (!stringResults.isEmpty()) {
                ReadResult result = new ReadResult();
                result.setData(((SimpleResult) stringResults.get(0)).getDataString());
                this.results.add(result);
            }
        } else {
            pfXml = ((SimpleResult) pfResults.get(0)).getDataString();
            this.parseXml(pfXml);
        }

        return new ReadResults(this.results, pfXml);
    }
}
