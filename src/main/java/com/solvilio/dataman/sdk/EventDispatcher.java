package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

/** Notifies listeners about response-related events */
class EventDispatcher {
    /**
     * Every callback is posted to this handler, so listeners run on the handler's thread and never
     * on the caller's thread.
     */
    private Handler handler;
    /**
     * Each listener slot holds one listener. A setter replaces the previous one, and passing null
     * turns that event off.
     */
    private Response.ResponseListener responseListener;
    private Response.ErrorListener errorListener;
    private Response.CompleteListener completeListener;
    private Response.TextListener textListener;
    private Response.ImageListener imageListener;
    private Response.XmlListener xmlListener;
    private Response.ProgressListener progressListener;
    private Response.OutputListener outputListener;
    private Response.LogListener logListener;
    private Response.CommandListener commandListener;
    private Response.ResultListener resultListener;
    private Response.EventListener eventListener;
    private Response.StatusListener statusListener;
    private Response.DataListener dataListener;
    private Response.StringListener stringListener;
    private Response.ReadListener readListener;

    /** Initializes the event dispatcher */
    EventDispatcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * Notify the response handlers that a log event occured
     *
     * @param response   Response object related to the event
     * @param text Log entry
     */
    void notifyLog(final Response response, final String text) {
        // When no listener is set at call time, the event is dropped rather than queued for a
        // listener set later.
        if (logListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the Runnable runs, so the event goes to
                    // whichever listener is set at that moment.
                    logListener.onLog(response, text);
                }
            });
    }

    /**
     * Notify the response handlers that a result was received
     *
     * @param response  Response object related to the event
     */
    void notifyResult(final Response response) {
        if (resultListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resultListener.onResult(response);
                }
            });
    }

    /**
     * Notify the response handlers about a command event
     *
     * @param response  Response object related to the event
     */
    void notifyCommand(final Response response) {
        if (commandListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    commandListener.onCommand(response);
                }
            });
    }

    /**
     * Notify the response handlers that a string was received
     *
     * @param response  Response object related to the event
     * @param string    String data received
     */
    void notifyString(final Response response, final String string) {
        if (stringListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.StringListener listener = stringListener;
                    if (listener != null)
                        listener.onString(response, string);
                }
            });
    }

    /**
     * Output events carry an offset with the text. The offset is passed through unchanged.
     */
    void notifyOutput(final Response response, final int offset, final String output) {
        if (outputListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.OutputListener listener = outputListener;
                    if (listener != null)
                        listener.onOutput(response, offset, output);
                }
            });
    }

    void notifyProgress(final Response response, final String content) {
        if (progressListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.ProgressListener listener = progressListener;
                    if (listener != null)
                        listener.onProgress(response, content);
                }
            });
    }

    /**
     * The setters below only store the reference. Events already posted still read the field when
     * they run.
     */
    void setReadListener(Response.ReadListener listener) {
        readListener = listener;
    }

    void setResponseListener(Response.ResponseListener listener) {
        responseListener = listener;
    }

    void setErrorListener(Response.ErrorListener listener) {
        errorListener = listener;
    }

    void setCompleteListener(Response.CompleteListener listener) {
        completeListener = listener;
    }

    void setImageListener(Response.ImageListener listener) {
        imageListener = listener;
    }

    /**
     * Set the response handler for text events
     *
     * @param listener  Event handler function
     */
    void setTextListener(Response.TextListener listener) {
        textListener = listener;
    }

    void setEventListener(Response.EventListener listener) {
        eventListener = listener;
    }

    /**
     * Set the response handler for string events
     *
     * @param listener  Event handler function
     */
    void setStringListener(Response.StringListener listener) {
        stringListener = listener;
    }

    /**
     * Set the response handler for output events
     *
     * @param listener  Event handler function
     */
    void setOutputListener(Response.OutputListener listener) {
        outputListener = listener;
    }

    /**
     * Set the response handler for progress events
     *
     * @param listener  Event handler function
     */
    void setProgressListener(Response.ProgressListener listener) {
        progressListener = listener;
    }

    void setXmlListener(Response.XmlListener listener) {
        xmlListener = listener;
    }

    void setLogListener(Response.LogListener listener) {
        logListener = listener;
    }

    void setCommandListener(Response.CommandListener listener) {
        commandListener = listener;
    }

    void setResultListener(Response.ResultListener listener) {
        resultListener = listener;
    }

    void setStatusListener(Response.StatusListener listener) {
        statusListener = listener;
    }

    void setDataListener(Response.DataListener listener) {
        dataListener = listener;
    }

    /**
     * Notify the response handlers that data was received
     *
     * @param response  Response object related to the event
     * @param direction   Direction of the data event
     * @param offset Offset of the data event
     * @param length Length of the data event
     */
    void notifyData(final Response response, final Direction direction, final int offset, final int length) {

        // Offset and length are handed to the listener as given. No data bytes are copied or kept
        // here.
        if (dataListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dataListener.onData(response, direction, offset, length);
                }
            });
        }
    }

    void notifyRead(final Response response, final String string) {
        if (readListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.ReadListener listener = readListener;
                    if (listener != null)
                        listener.onRead(response, string);
                }
            });
    }

    /**
     * Notify the response handlers that a command was completed
     *
     * @param response  Response object related to the event
     */
    void notifyResponse(final Response response) {
        if (responseListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.ResponseListener listener = responseListener;
                    if (listener != null)
                        listener.onResponse(response);
                }
            });
    }

    /**
     * Notify the response handlers that an exception occured
     *
     * @param response  Response object related to the event
     * @param exception Exception that occured
     */
    void notifyError(final Response response, final Exception exception) {
        if (errorListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.ErrorListener listener = errorListener;
                    if (listener != null)
                        listener.onError(response, exception);
                }
            });
    }

    /**
     * Notify the response handlers that a complete response was received
     *
     * @param response  Response object related to the event
     */
    void notifyComplete(final Response response) {
        if (completeListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.CompleteListener listener = completeListener;
                    if (listener != null)
                        listener.onComplete(response);
                }
            });
    }

    /**
     * Notify the response handlers that XML data was received
     * You need to decode the XML data in the caller code
     *
     * @param response  Response object related to the event
     */
    void notifyXml(final Response response) {
        if (xmlListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    xmlListener.onXml(response);
                }
            });
    }

    /**
     * Notify the response handlers that image data was received
     *
     * @param bitmap  Bitmap of the received image
     */
    void notifyImage(final Response response, final int kind, final Bitmap bitmap) {
        // The bitmap reference is passed to the listener as is. The image kind travels with it so
        // the listener can tell the image types apart.
        if (imageListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.ImageListener listener = imageListener;
                    if (listener != null)
                        listener.onImage(response, kind, bitmap);
                }
            });
    }

    /**
     * Notify the response handlers that string data was received
     *
     * @param response   Response object related to the event
     * @param text String received
     */
    void notifyText(final Response response, final int kind, final String text) {
        if (textListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.TextListener listener = textListener;
                    if (listener != null)
                        listener.onText(response, kind, text);
                }
            });
    }

    /**
     * The raw status byte is forwarded without interpretation.
     */
    void notifyStatus(final Response response, final byte statusByte) {
        if (statusListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusListener.onStatus(response, statusByte);
                }
            });
    }

    /**
     * Event notifications carry an offset and text, the same shape as output notifications.
     */
    void notifyEvent(final Response response, final int offset, final String output) {
        if (eventListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Response.EventListener listener = eventListener;
                    if (listener != null)
                        listener.onEvent(response, offset, output);
                }
            });
    }
}
