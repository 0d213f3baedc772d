package com.solvilio.dataman.sdk;

/** Enumeration of transport directions */
public enum Direction {
    /** data coming from the reader */
    Incoming,
    /** data going out to the reader */
    Outgoing
}
