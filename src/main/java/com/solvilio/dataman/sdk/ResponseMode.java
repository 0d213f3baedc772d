/*
 * Header response-mode flag: the parser maps '0' and '1'; otherwise Unknown.
 */
package com.solvilio.dataman.sdk;

enum ResponseMode {
    Unknown,
    DoNotSend,
    Send
}
