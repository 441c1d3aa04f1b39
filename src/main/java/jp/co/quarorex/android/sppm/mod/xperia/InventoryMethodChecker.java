/*
 * Collects the public method names of Inventory, inherited ones included, once at class load, so
 * that callers can check by name whether a method exists. If reflection fails, the list stays
 * empty and every lookup answers false.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import com.sonymobile.enterprise.Inventory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InventoryMethodChecker {
	static final List inventoryMethodNames;

	static boolean hasInventoryMethod(final String methodName) {
		return inventoryMethodNames.contains(methodName);
	}

	static {
		inventoryMethodNames = new ArrayList();
		try {
			final Method[] methods = Inventory.class.getMethods();
			for (final Method method : methods) {
				InventoryMethodChecker.inventoryMethodNames.add(method
						.getName());
			}
		} catch (Throwable t) {
		}
	}
}
