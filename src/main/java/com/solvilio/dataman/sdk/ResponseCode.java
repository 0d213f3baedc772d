package com.solvilio.dataman.sdk;

/**
 * Codes 0 to 12 name the payload type of a successful response, and codes 100 to 105 are reader
 * error statuses. -1 marks a status that could not be parsed.
 */
enum ResponseCode
{
    /** Invalid response status code */
    INVALID_STATUS_CODE(-1),
    /** Response status code: no error */
    NO_ERROR(0),
    /** The response contains READ:STRING data */
    READ_STRING(1),
    /** The response contains AUTO_RESPONSE data */
    AUTO_RESPONSE(2),
    /** The response contains XML:RESULT data */
    XML_RESULT(3),
    /** The response contains XML:STATISTICS data */
    XML_STATISTICS(4),
    /** The response contains IMAGE data */
    IMAGE(5),
    /** The response contains IMAGE:GRAPHICS data */
    IMAGE_GRAPHICS(6),
    /** The response contains training result data */
    TRAINIG_RESULT(7),
    /** The response contains AUTO:TRAIN:BRIGHT data */
    AUTO_TRAIN_BRIGHT(8),
    /** The response contains AUTO:TRAIN:STRING data */
    AUTO_TRAIN_STRING(9),
    /** The response contains CODE:QUALITY:DATA data */
    CODE_QUALITY_DATA(10),
    /** The response contains AUTO:TRAIN:FOCUS data */
    AUTO_TRAIN_FOCUS(11),
    /** The response contains STATUS:EVENT data */
    STATUS_EVENT(12),
    
    /** Response status code: undefined error*/
    UNDEFINED_ERROR(100),
    /** Response status code: invalid command */
    INVALID_COMMAND(101),
    /** Response status code: invalid command parameter or missing hardware feature */
    INVALID_PARAM_OR_MISSING_FEATURE(102),
    /** Response status code: incorrect checksum */
    INCORRECT_CHECKSUM(103),
    /** Response status code: parameter rejected */
    PARAMETER_REJECTED(104),
    /** Response status code: reader offline */
    READER_OFFLINE(105);

    /**
     * The numeric value is the wire value, so changing a constant's number changes how responses
     * are matched.
     */
    private int code;

    ResponseCode(int code) {
        this.code = code;
    }
    
    /** 
     * Get response code. 
     * 
     * @return Response code.
     */    
    public int getCode() {
        // Returns the number given in the constant's declaration, for example 103 for
        // INCORRECT_CHECKSUM.
        return this.code;
    }  
  
}
