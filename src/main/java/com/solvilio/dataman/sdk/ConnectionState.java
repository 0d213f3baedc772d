package com.solvilio.dataman.sdk;

/**
 * Connection status identifiers enum
 */
public enum ConnectionState {
	/**
	 * Lifecycle of a connection, from Disconnected through Connecting and Connected to
	 * Disconnecting.
	 */
	Disconnected,
	Connecting,
	Connected,
	Disconnecting;
}
