package com.solvilio.dataman.sdk;

/** Interface for trace logging */
public interface Tracer {
    /** Check if the trace output is enabled
     * @return true if the trace output is enabled
     */
    public boolean isEnabled();

    /** Get trace level details
     * @return Trace level
     */
    public int getLevel();

    /** Write trace information to the output
     * @param location Code location
     * @param text Trace text
     */
    public void log(String location, String text);

    /** Provide information related to transport data
     * @param level Trace level
     * @param direction Transport direction
     * @param buffer Buffer holding the data
     * @param offset Beginning of data region within the buffer
     * @param length Length of data region within the buffer
     */
    public void notifyData(int level, boolean direction, byte[] buffer, int offset, int length);
}
