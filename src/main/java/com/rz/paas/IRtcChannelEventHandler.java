package com.rz.paas;

/**
 * Implemented by the caller and handed to the native engine with the channel it receives events
 * of.
 */
public interface IRtcChannelEventHandler {
}
