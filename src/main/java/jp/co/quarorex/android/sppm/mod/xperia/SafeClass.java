/*
 * Groups policy methods by the controller that provides them, and gives each group a check for
 * whether a named method is available. UsesPolicy keeps one of these constants and asks it about
 * each of its method names.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

enum SafeClass {
    DEVICE_POLICIES {
        @Override
        boolean isSupported(String methodName) {
            return XperiaPolicyController.hasDeviceMethod(methodName);
        }
    },
    CONFIGURATION {
        @Override
        boolean isSupported(String methodName) {
            return ConfigInstaller.hasConfigMethod(methodName);
        }
    },
    INVENTORY {
        @Override
        boolean isSupported(String methodName) {
            return InventoryMethodChecker.hasInventoryMethod(methodName);
        }
    },
    SECURE_STORAGE {
        @Override
        boolean isSupported(String methodName) {
            return SecureStorageController.hasSecureStorageMethod(methodName);
        }
    };

    /**
     * Abstract, so any new constant must supply its own lookup.
     */
    abstract boolean isSupported(String methodName);
}
