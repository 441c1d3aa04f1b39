package com.sonymobile.enterprise;

/**
 * Stand-in for Sony's enterprise API Inventory (a device API, not the real product). The app only
 * lists its public methods by reflection; it calls none. Off the class path unless a run plays an
 * Xperia (see DevicePolicies).
 */
public class Inventory {
}
