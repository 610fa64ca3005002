package com.galbeno.blackcar.core;

/**
 * Posted when the driver of the stored call has moved; the position is in the stored call.
 */
public class DriverLocationChangedEvent {
}
