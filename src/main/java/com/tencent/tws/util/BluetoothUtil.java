/*
 * Each method fetches BluetoothAdapter.getDefaultAdapter() afresh and checks it for null before
 * using it, so nothing is cached between calls. The query methods report closed, or nothing
 * bonded, on devices without Bluetooth. The switching methods return false on such devices rather
 * than throwing.
 */
package com.tencent.tws.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Set;

/**
 * Static helpers over the default Bluetooth adapter. With no adapter, Bluetooth counts as closed
 * and nothing as bonded.
 */
public class BluetoothUtil {

	public static boolean isBluetoothOpened() {
		// Delegates to the overload, so the null-adapter rule lives in one place.
		return isBluetoothOpened(BluetoothAdapter.getDefaultAdapter());
	}

	public static boolean isBluetoothOpened(BluetoothAdapter adapter) {
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Returns a new list, never null; empty when there is no adapter or nothing is bonded.
	 */
	public static ArrayList<BluetoothDevice> getBondedDevices() {
		ArrayList<BluetoothDevice> oList = new ArrayList<BluetoothDevice>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			Set<BluetoothDevice> oBonded = adapter.getBondedDevices();
			if (oBonded != null) {
				// The bonded set is copied into a new list, so callers may change the list without
				// touching the adapter's set.
				oList.addAll(oBonded);
			}
		}
		return oList;
	}

	/**
	 * Addresses are compared ignoring case.
	 */
	public static boolean isInBondedDevices(String strAddress) {
		// A fresh bonded list is built on every call. If strAddress is null, equalsIgnoreCase
		// returns false, so the method returns false.
		for (BluetoothDevice dev : getBondedDevices()) {
			if (dev.getAddress().equalsIgnoreCase(strAddress)) {
				return true;
			}
		}
		return false;
	}

	public static void cancelDiscover() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// cancelDiscovery is called only while a scan is running; otherwise the call does nothing.
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}

	/**
	 * True when the device whose bond changed is the local pipe's device (same address).
	 */
	public static boolean isLocalDeviceBondChanged(BluetoothDevice changedDevice, BluetoothDevice localDevice) {
		// The null checks come first, so getAddress is never called on a null device. A null on
		// either side gives false.
		return changedDevice != null && localDevice != null
				&& changedDevice.getAddress().equalsIgnoreCase(localDevice.getAddress());
	}

	public static boolean openBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// enable() returning true only means the switch-on has begun, so isBluetoothOpened can
		// still return false right after this call. disable() below behaves the same way.
		return adapter != null && adapter.enable();
	}

	public static boolean closeBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.disable();
	}
}
