/*
 * Kinds a parsed message can have; Unknown until its header shows.
 */
package com.solvilio.dataman.sdk;

enum MessageKind {
    Unknown,
    Command,
    Response
}
