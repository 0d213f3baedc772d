/*
 * Checked exception for input context filtering that carries only a message. It offers ready
 * message constants for each kind of missing data, which callers can pass to the constructor.
 */
package br.com.alrorel.umov.eca.exception;

public class InputContextFilterException extends Exception {

    private static final long serialVersionUID = 1L;
    
    /**
     * The constructor accepts any string, so these constants are conventions for callers, not
     * values the class enforces.
     */
    public static final String AGENT_MISSING_DATA_ERROR = "Missing agent data";
    public static final String MOBILE_APPEARANCE_MISSING_DATA_ERROR = "Missing mobileAppearance data";
    public static final String HISTORICAL_MISSING_DATA_ERROR = "Missing historical data";
    public static final String SCHEDULE_MISSING_DATA_ERROR = "Missing schedule data";
    public static final String SERVICE_LOCAL_MISSING_DATA_ERROR = "Missing service local data";
    
    public InputContextFilterException(String message) {
        super(message);
    }
}
