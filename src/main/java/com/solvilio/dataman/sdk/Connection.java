package com.solvilio.dataman.sdk;

import java.util.Date;

/** Interface for a transport connection */
interface Connection {
    /** Gets the trace object */
    public Tracer getTracer();

    /** Gets the time when the last packet was received */
    public Date getLastActivity();

    /**
     Connect to the remote endpoint
     @param timeoutMs Maximum time to wait for the connection
     @throws Exception Exception thrown if failed to connect
     */
    public void connect(String user, String password, int timeoutMs) throws Exception;

    /**
     * Disconnect from the remote endpoint
     * @return true if succeeded, false if failed
     */
    public boolean disconnect();

    /**
     * Read packet into buffer
     * @param buffer Buffer to copy data to
     * @param offset Offset to copy the data to
     * @param length Maximum number of bytes to copy
     * @return Number of bytes read
     */
    public int read(byte[] buffer, int offset, int length);

    /**
     * Write packet into the remote endpoint
     * @param packet Array that holds the data to write
     * @param offset Position in the array to start writing from
     * @param length Number of bytes to write
     * @return True, if successful
     */
    public boolean write(byte[] packet, int offset, int length);
}
