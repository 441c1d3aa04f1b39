package jp.co.quarorex.sppm.app_control;

class RestrictTypeSwitchMap {

	/**
	 * Maps RestrictReason ordinals to the values 1 to 3 for switch cases, and unlisted reasons stay 0.
	 * Each guard leaves its slot at 0 if that constant is missing.
	 */
	static final int[] policyTypeOrdinals = new int[RestrictReason.values().length];

	static {
		try {
			policyTypeOrdinals[RestrictReason.DEVICE_CONTROL_CAMERA.ordinal()] = 1;
		} catch(NoSuchFieldError e) {}
		try {
			policyTypeOrdinals[RestrictReason.DEVICE_CONTROL_USB_CONNECT.ordinal()] = 2;
		} catch(NoSuchFieldError e) {}
		try {
			policyTypeOrdinals[RestrictReason.APPLICATON_RESTRICTIONS.ordinal()] = 3;
		} catch(NoSuchFieldError e) {}
	}
}
