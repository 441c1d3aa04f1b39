package com.sonymobile.enterprise;

/**
 * Stand-in for Sony's enterprise API Inventory (a device API, not the real product). The app only
 * lists its public methods by reflection; it calls none. Compile-time only (see DevicePolicies).
 */
public class Inventory {
}
