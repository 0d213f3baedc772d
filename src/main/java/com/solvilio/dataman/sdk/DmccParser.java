package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Incrementally parses bytes into DMCC messages.
 */

class DmccParser
{
    /**
     * States reached only inside the header track which separator came last, so each one decides
     * which characters may follow.
     */
    enum ParserState {
        EMPTY, // We haven't started parsing anything yet.
        ERROR, // Error encountered while parsing.
        AT_HEADER_END, // We've just finished parsing the header, so we don't know what comes next.
        AT_MESSAGE_END, // We've reached the end of the message.
        HEADER_BAR1,
        HEADER_BAR2,
        HEADER_CHECKSUM_TYPE,
        HEADER_COLON1,
        HEADER_COMMAND_ID,
        HEADER_SEMICOLON,
        HEADER_RESP_MODE_FLAG,
        HEADER_COMMAND_END,
        PAYLOAD,
        CHECKSUM,
        FOOTER_CR,
        FOOTER_LF,
        HEADER_COLON2,
        HEADER_RESPONSE_ID,
        STATUS_OPEN_BRACKET,
        STATUS_CODE,
        STATUS_CLOSE_BRACKET,
        BINARY_DATA,
        HEADER_FIRST_NUM,
    }

    private ChecksumType checksumType;
    private ParsedMessage message;
    private Charset asciiCharset;

    private ParserState state;
    private StringBuilder token;
    /**
     * Set by a backslash in the payload and cleared by the next byte, which picks the escaped
     * meaning.
     */
    private Boolean escaped;
    private List<Byte> buffer;
    private byte checksumByte;

    // intended "tracer" interface to logger
    private Tracer listener;

    /**
     * Helpers for BINARY DATA
     */
    private int declaredLength;
    /**
     * Counts down the binary bytes still expected; on reaching zero the message is complete.
     */
    private int remainingBytes;

    DmccParser(Tracer listener) {
        message = new ParsedMessage();
        asciiCharset = Charset.forName("US-ASCII");
        token = new StringBuilder();
        buffer = new ArrayList<>();
        reset();

        this.listener = listener;
    }

    /**
     * Log an unexpected byte error.
     *
     * @param firstError True if the first header bar was expected, false if the second one was.
     * @param incomingChar The unexpected byte.
     */
    private void reportUnexpectedByte(Boolean firstError, byte incomingChar) {
        String errorChar;
        // Control bytes are shown in hex so that the log line stays readable.
        if (incomingChar < 32) {
            errorChar = String.format("<0x%02X>", incomingChar);
        } else {
            errorChar = new String(new byte[] { incomingChar }, asciiCharset);
        }
        reportError(String.format("unexpected byte: %s (%s | is expected)",
                errorChar, firstError ? "first" : "second"));
    }

    private Boolean parseChecksumType(String value) {
        Boolean result = Boolean.FALSE;
        if (value.equals("0")) {
            checksumType = ChecksumType.NoChecksum;
            result = Boolean.TRUE;
        } else if (value.equals("1")) {
            checksumType = ChecksumType.XorAtFooter;
            result = Boolean.TRUE;
        } else {
            reportError(String.format("invalid checksum type: %s", value));
        }
        return result;
    }

    private Boolean parseCommandId(String value) {
        int id = 0;
        Boolean result = Boolean.TRUE;
        try {
            id = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = Boolean.FALSE;
            reportError(String.format("invalid command id: %s", value));
        }
        if (result) {
            message.setCommandId(id);
        }
        return result;
    }

    private Boolean parseResponseId(String value) {
        int id = 0;
        Boolean result = Boolean.TRUE;
        try {
            id = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = Boolean.FALSE;
            reportError(String.format("invalid response id: %s", value));
        }
        if (result) {
            message.setResponseId(id);
        }
        return result;
    }

    private Boolean parseStatusCode(String value) {
        int id = 0;
        Boolean result = Boolean.TRUE;
        try {
            id = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = Boolean.FALSE;
            reportError(String.format("invalid status code: %s", value));
        }
        if (result) {
            message.setStatusCode(id);
        }
        return result;
    }


    /**
     * Log a message through the tracer, if it is set and enabled.
     *
     * @param pre tag string
     * @param detail string output
     *
     */
    private void notifyListener( String pre, String detail) {
        if ( listener != null  && listener.isEnabled() )
            listener.log(pre, detail);
    }

	/**
	 * Handle an error condition.
	 *
	 * @param message The error message.
	 */
	private void reportError(String message)
	{
	    String tag = "DMCC parser";
		notifyListener(tag, String.format("parse error: %s", message));
		setState(ParserState.ERROR);
	}

	/**
	 * Helper used by the outer parsing function.
	 * If the previous message is complete (which is signaled by the parser being
	 * AT_MESSAGE_END state), we need to reset the state back so that we can proceed
	 * with the parsing of actual incoming bytes.
	 */
	private void resetIfMessageDone()
	{
	    // A finished or failed message is discarded before the next byte, so each call to
	    // parseByte after the end starts a fresh message with a new ParsedMessage.
	    if (state == ParserState.EMPTY || state == ParserState.AT_MESSAGE_END) {
            reset();
		}
		if (state == ParserState.ERROR) {
            reset();
		}
	}

	/**
	 * Write single byte to the payload stream.
     * This is only used for binary data, so we know we handle whole bytes and not characters.
     *
	 * @param incomingByte The received byte.
     *
	 */
	private void writeBinaryByte(byte incomingByte) {
        // Binary bytes skip all escape and footer handling, so a CR or backslash inside binary
        // data is stored as is.
        message.getPayloadStream().write(incomingByte);
        remainingBytes--;
        if (remainingBytes == 0) {
            setState(ParserState.AT_MESSAGE_END);
        }
    }

	/**
	 * Handle an incoming byte while we're on plain ASCII payload.
	 * That includes data, checksum, footer.
     *
	 * @param incomingByte The received byte.
	 */
    private void handlePayloadByte(byte incomingByte)
	{
		switch(incomingByte) {
			case '\r':
				// An unescaped CR starts the footer; a CR received while already in the
				// footer is kept as data.
				//
				// { 124, 124, '1', '0', 58, 58, '1', '2', 58, 58, '1', 0xA, 0xB, 0xC, 92, 13, 92, 110, 49, 0xD, 0xA }
				// |  |  1  0  :  :  1  2  :  :  1  [    10     11     12 \  \r  \  n     1   .   \r   \n]
				if (state != ParserState.FOOTER_CR) {
					// A pending escape just before a CR is kept as a literal backslash, so the
					// payload does not lose it.
					if (escaped) {
						// A pending escape before the CR is kept as a literal backslash.
						buffer.add((byte) '\\');
						escaped = Boolean.FALSE;
					}
					setState(ParserState.FOOTER_CR);
				} else {
					buffer.add(incomingByte);
	        }
				break;
			case '\\':
				if(escaped) {
					buffer.add((byte) '\\');
					escaped = Boolean.FALSE;
				} else {
					// We haven't encountered an escape sequence - this is an escape.
					escaped = Boolean.TRUE;
				}
				break;
			case '\"':
				if (escaped) {
					buffer.add((byte) '"');
					escaped = Boolean.FALSE;
				} else {
					buffer.add(incomingByte);
				}
				break;
			case '|':
				if (escaped) {
					buffer.add((byte)'|');
					escaped = Boolean.FALSE;
				} else {
					buffer.add(incomingByte);
				}
				break;
			case 't':
				if (escaped) {
					buffer.add((byte) '\t');
					escaped = Boolean.FALSE;
				} else {
					buffer.add(incomingByte);
				}
				break;
			case 'r':
				if (escaped) {
					buffer.add((byte)'\r');
					escaped = Boolean.FALSE;
				} else {
					buffer.add(incomingByte);
				}
				break;
			case 'n':
				if (escaped) {
					buffer.add((byte) '\n');
					escaped = Boolean.FALSE;
				} else {
					buffer.add(incomingByte);
				}
				break;
			// The cast matches the byte value 10; an LF counts as the footer only right after the
			// footer CR, and anywhere else it is payload data.
			case (byte)'\n':
				if(state == ParserState.FOOTER_CR) {
					setState(ParserState.FOOTER_LF);
					// With XorAtFooter the last payload byte before CR LF is taken as the checksum
					// and removed from the payload; an empty payload causes an error.
					if(checksumType == ChecksumType.XorAtFooter) {
						// Extract the last byte as checksum
						if (buffer.size() < 1) {
							reportError("missing checksum byte");
						} else {
							checksumByte = buffer.get(buffer.size()-1);
							buffer.remove(buffer.size()-1);
						}
					}

					// On a checksum error the payload is left unset, and the message is dropped by
					// the reset on the next byte.
					if(state != ParserState.ERROR) {
						message.setPayload(new String(toByteArray(buffer), asciiCharset));
						buffer.clear();
					}

				} else {
					buffer.add(incomingByte);
				}
				break;
			default:
				// An unknown escape keeps both the backslash and the byte, and it is only logged,
				// not treated as an error.
				if(escaped) {
					buffer.add((byte) '\\');
					buffer.add(incomingByte);
					escaped = Boolean.FALSE;
					notifyListener("DMCC parser", String.format("invalid escaped character: '%d', accepted as '\\%d'",incomingByte,incomingByte));
				} else {
					buffer.add(incomingByte);
				}
				break;
		}
	}

    private byte[] toByteArray(List<Byte> list) {
        byte[] array = new byte[list.size()];
        int index = 0;
        for(byte b : list) {
            array[index++] = b;
        }
        return array;
    }

	ParsedMessage getMessage()
	{
		return message;
	}

	ParserState getState()
	{
		return state;
	}

	int getDeclaredLength()
	{
		return declaredLength;
	}

	/**
	 * Process a received byte by looking at the head of state and determining
	 * next actions. Returns the resulting parser state.
     *
	 * @param incomingByte The received byte.
	 * @return State of the parser.
	 */

	ParserState parseByte(byte incomingByte)
	{
		// if latest message has been completely parsed, reset everything
	    resetIfMessageDone();
        // Decodes the byte as US-ASCII; bytes above 127 become a replacement character, which is
        // neither a digit nor a separator.
        char incomingChar = new String(new byte[] { incomingByte }, asciiCharset).charAt(0);

		switch (state) {
			case EMPTY:
				if (incomingByte == '|') {
					setState(ParserState.HEADER_BAR1);
				} else {
					// Expected header bar
					reportUnexpectedByte(Boolean.TRUE, incomingByte);
				}
				break;
			case HEADER_BAR1:
				if (incomingByte == '|') {
					setState(ParserState.HEADER_BAR2);
				} else {
					// Expected header bar
					reportUnexpectedByte(Boolean.FALSE, incomingByte);
				}
				break;
			case HEADER_BAR2:
				// After "||" a digit starts the checksum type; the separators ':', ';', '>' and
				// '[' skip over the header fields they follow.
				if (Character.isDigit(incomingChar)) {
					token.append(incomingChar);
					setState(ParserState.HEADER_FIRST_NUM);
				} else if (incomingChar == ':') {
					setState(ParserState.HEADER_COLON1);
				} else if (incomingChar == ';') {
                    setState(ParserState.HEADER_SEMICOLON);
                } else if (incomingChar == '>') {
                    message.setMessageKind(MessageKind.Command);
                    setState(ParserState.HEADER_COMMAND_END);
                } else if (incomingChar == '[') {
                    // Handle status code
                    message.setMessageKind(MessageKind.Response);
                    setState(ParserState.STATUS_OPEN_BRACKET);
                } else{
					// Expected on of [0-9,:;>[]
					reportError(String.format("invalid character after second bar: 0x%02X", incomingByte));
				}
				break;

			// Digits collect until a separator; "||1:" sets XorAtFooter, while any number other
			// than 0 or 1 causes an error.
			case HEADER_FIRST_NUM:
				if (Character.isDigit(incomingChar)) {
					token.append(incomingChar);
					break;
				}
				// The first number is the checksum type; after it comes the colon,
				// the semicolon, the close angle bracket or the open square bracket.
				if (parseChecksumType(token.toString())) {
					// HEADER_COLON1 and later states reset the token before reuse, because it
					// still holds the checksum digits here.
					if (incomingChar == ':') {
						setState(ParserState.HEADER_COLON1);
					}
					else if (incomingChar == ';') {
						setState(ParserState.HEADER_SEMICOLON);
					}
					else if (incomingChar == '>') {
						message.setMessageKind(MessageKind.Command);
						setState(ParserState.HEADER_COMMAND_END);
					}
					else if(incomingChar == '[') {
						message.setMessageKind(MessageKind.Response);
						setState(ParserState.STATUS_OPEN_BRACKET);
					}
					else {
						reportError(String.format("invalid character after header number: 0x%02X", incomingByte));
					}
				}
				break;
			case HEADER_COLON1:
				if (Character.isDigit(incomingChar)) {
					token.setLength(0);
					token.append(incomingChar);
					setState(ParserState.HEADER_COMMAND_ID);
				} else if (incomingChar == ':') {
					setState(ParserState.HEADER_COLON2);
				} else if (incomingChar == ';') {
					setState(ParserState.HEADER_SEMICOLON);
				} else if (incomingChar == '>') {
					message.setMessageKind(MessageKind.Command);
					setState(ParserState.HEADER_COMMAND_END);
				} else if(incomingChar == '[') {
					message.setMessageKind(MessageKind.Response);
					setState(ParserState.STATUS_OPEN_BRACKET);
				} else {
					// Expected on of [0-9,:;>[]
					reportError(String.format("invalid character after header colon: 0x%02X", incomingByte));
				}
				break;
			case HEADER_COMMAND_ID:
				if (Character.isDigit(incomingChar)) {
					token.append(incomingChar);
				} else if (parseCommandId(token.toString())) {
					if (incomingChar == ';') {
						setState(ParserState.HEADER_SEMICOLON);
					} else if (incomingChar == '>') {
						message.setMessageKind(MessageKind.Command);
						setState(ParserState.HEADER_COMMAND_END);
					} else if(incomingChar == '[') {
						message.setMessageKind(MessageKind.Response);
						setState(ParserState.STATUS_OPEN_BRACKET);
					} else {
						// Expected on of [0-9;>[]
						reportError(String.format("invalid character after command id: 0x%02X", incomingByte));
					}
				}
				break;
			// A second colon means the command id was left out and the response id follows, as in
			// "||1::12".
			case HEADER_COLON2:
				if (Character.isDigit(incomingChar)) {
					token.setLength(0);
					token.append(incomingChar);
					setState(ParserState.HEADER_RESPONSE_ID);
				} else if (incomingChar == ';') {
					setState(ParserState.HEADER_SEMICOLON);
				} else if (incomingChar == '>') {
					message.setMessageKind(MessageKind.Command);
					setState(ParserState.HEADER_COMMAND_END);
				} else if(incomingChar == '[') {
					message.setMessageKind(MessageKind.Response);
					setState(ParserState.STATUS_OPEN_BRACKET);
				} else {
					// Expected on of [0-9;>[]
					reportError(String.format("invalid character after header colon: 0x%02X", incomingByte));
				}
				break;
			case HEADER_RESPONSE_ID:
				if (Character.isDigit(incomingChar)) {
					token.append(incomingChar);
				} else if (parseResponseId(token.toString())) {
					if (incomingChar == ';') {
						setState(ParserState.HEADER_SEMICOLON);
					} else if (incomingChar == '>') {
						message.setMessageKind(MessageKind.Command);
						setState(ParserState.HEADER_COMMAND_END);
					} else if(incomingChar == '[') {
						message.setMessageKind(MessageKind.Response);
						setState(ParserState.STATUS_OPEN_BRACKET);
					} else {
						// Expected on of [0-9;>[]
						reportError(String.format("invalid character after response id: 0x%02X", incomingByte));
					}
				}
				break;
			case HEADER_SEMICOLON:
				if (incomingChar == '1') {
					message.setResponseMode(ResponseMode.Send);
					setState(ParserState.HEADER_RESP_MODE_FLAG);
				} else if (incomingChar == '0') {
					message.setResponseMode(ResponseMode.DoNotSend);
					setState(ParserState.HEADER_RESP_MODE_FLAG);
				} else {
					// Expected 0 or 1
					reportError(String.format("invalid character after command id: 0x%02X", incomingByte));
				}
				break;
			case HEADER_RESP_MODE_FLAG:
				if (incomingChar == '>') {
					message.setMessageKind(MessageKind.Command);
					setState(ParserState.HEADER_COMMAND_END);
				} else {
					// Expected >
					reportError(String.format("invalid character after response mode flag: 0x%02X", incomingByte));
				}
				break;
			// The byte after '>' is already payload, so it is handled at once and not dropped.
			case HEADER_COMMAND_END:
				setState(ParserState.PAYLOAD);
				// continue to payloadByte processing (where the byte now belongs)
                handlePayloadByte(incomingByte);
				break;
			case STATUS_OPEN_BRACKET:
				//At least one digit is expected
				if(Character.isDigit(incomingChar)) {
					token.setLength(0);
					token.append(incomingChar);
					setState(ParserState.STATUS_CODE);
				} else {
					// Expected [0-9
					reportError(String.format("invalid character after opening bracket: 0x%02X", incomingByte));
				}
				break;
			// The status code must end with ']'; for example "[0]" gives NO_ERROR.
			case STATUS_CODE:
				if (Character.isDigit(incomingChar)) {
					token.append(incomingChar);
				} else if (parseStatusCode(token.toString())) {
					if (incomingChar == ']') {
						setState(ParserState.STATUS_CLOSE_BRACKET);
					} else {
						// expected ]
						reportError(String.format("invalid character in status code: 0x%02X", incomingByte));
					}
				}
				break;
			// As after '>', the first byte after ']' belongs to the payload.
			case STATUS_CLOSE_BRACKET:
				setState(ParserState.PAYLOAD);
				// continue to payloadByte processing (where the byte now belongs)
                handlePayloadByte(incomingByte);
                break;
			case PAYLOAD:
			case FOOTER_CR:
                handlePayloadByte(incomingByte);
				break;
			// Bytes after the LF are ignored until the caller reads the message; the next
			// parseByte resets.
			case FOOTER_LF:
			case AT_MESSAGE_END:
				// Do nothing
				break;
			case BINARY_DATA:
                writeBinaryByte(incomingByte);
				break;
			default:
				reportError(String.format("invalid parser state: %s", state.toString()));
				break;
		}

		return state;
	}

	/**
	 * Clear all blocks, buffers and reinitialize all instance variables.
	 */
	void reset()
	{
		// The message is replaced, not cleared, so a ParsedMessage already handed out through
		// getMessage stays as it was.
		checksumType = ChecksumType.NoChecksum;
		message = new ParsedMessage();
		setState(ParserState.EMPTY);
		token.setLength(0);
		escaped = Boolean.FALSE;
		buffer.clear();
		checksumByte = 0;
		remainingBytes = 0;
		declaredLength = 0;
	}

	/**
	 * Set the processing state.
     *
	 * @param state The new state.
	 */
	void setState(ParserState state)
	{
		this.state = state;
	}

	/**
	 * Declare that this message contains binary data and all ASCII-related processing must stop.
     *
	 * @param bytesCount Length of the binary stream.
	 */
	void startBinary(int bytesCount)
	{
		// A count of zero or less ends the message at once with no payload.
		if (bytesCount > 0) {
			remainingBytes = bytesCount;
			message.setPayloadStream(new ByteArrayOutputStream(bytesCount));
			setState(ParserState.BINARY_DATA);
		} else {
			setState(ParserState.AT_MESSAGE_END);
		}
	}

	/**
	 * Set the attribute value defining length of the message (may not arrive in one chunk).
     *
	 * @param length Message declared length.
	 */
	void setDeclaredLength(int length)
	{
		// Stored only for the caller to read back; the parser never uses it.
		declaredLength = length;
	}

	/**
	 * Interpret binary data block appended directly to already available data of the message.<br>
	 * Parser switches to reading stream waiting for remaining bytes of the message
     *
	 * @param block A block of binary data
	 * @param startOffset Position in the input buffer where to start reading from.
	 * @param length Number of bytes
	 */
	void writeBinaryBlock(byte[] block, int startOffset, int length)
	{
		// A block larger than the remaining count sets ERROR and writes nothing; a caller
		// splitting input has to pass at most remainingBytes.
		if (remainingBytes >= length) {
            message.getPayloadStream().write(block, startOffset, length);
			remainingBytes -= length;
			
			if (remainingBytes == 0) {
				setState(ParserState.AT_MESSAGE_END);
			}
		} else {
			setState(ParserState.ERROR);
		}
	}

}
