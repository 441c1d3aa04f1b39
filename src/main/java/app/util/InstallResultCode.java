package app.util;

public enum InstallResultCode {

	/** @hide */
	INSTALL_FAILED_ALREADY_EXISTS (-1),
	/**
	 * Installation return code: this is passed in if the package
	 * archive file is invalid.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_INVALID_APK(-2),
	/**
	 * Installation return code: this is passed in if the URI passed
	 * in is invalid.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_INVALID_URI(-3),
	INSTALL_FAILED_INSUFFICIENT_STORAGE(-4),
	/**
	 * Installation return code: this is passed in if the package
	 * is already installed in the system.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_DUPLICATE_PACKAGE(-5),
	/**
	 * Installation return code: this is passed in if the required
	 * shared user ID is not available.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_NO_SHARED_USER(-6),
	/**
	 * Installation return code: this is passed in if a previously
	 * installed package of the same name has a different signature
	 * than the new package (and the old package's data was not
	 * removed).
	 * 
	 * @hide
	 */
	INSTALL_FAILED_UPDATE_INCOMPATIBLE(-7),
	/**
	 * Installation return code: this is passed in if the new package's
	 * shared user ID has changed.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_SHARED_USER_INCOMPATIBLE(-8),
	/**
	 * Installation return code: this is passed in if the new package
	 * uses a shared library that is not available.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_MISSING_SHARED_LIBRARY(-9),
	INSTALL_FAILED_REPLACE_COULDNT_DELETE(-10),
	/**
	 * Installation return code: this is passed in if the new package
	 * failed while optimizing and validating its dex files, either because
	 * there was not enough storage or the validation failed.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_DEXOPT(-11),
	/**
	 * Installation return code: this is passed in if the new package
	 * failed because the current SDK version is older than that
	 * required by the package.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_OLDER_SDK(-12),
	/**
	 * Installation return code: this is passed in if the new package
	 * failed because it contains a content provider with the
	 * same authority as a provider already installed in the system.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_CONFLICTING_PROVIDER(-13),
	/**
	 * Installation return code: this is passed in if the new package
	 * failed because the current SDK version is newer than that
	 * required by the package.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_NEWER_SDK(-14),
	/**
	 * Installation return code: this is passed in if the new package
	 * failed because it has specified that it is a test-only package
	 * and the caller has not allowed test packages.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_TEST_ONLY(-15),
	/**
	 * Installation return code: this is passed in if the package
	 * being installed contains native code, but none that is
	 * compatible with the the device's CPU_ABI.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_CPU_ABI_INCOMPATIBLE(-16),
	/**
	 * Installation return code: this is passed in if the new package
	 * uses a feature that is not available.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_MISSING_FEATURE(-17),
	/**
	 * Installation return code: a secure container mount point
	 * couldn't be accessed on external media.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_CONTAINER_ERROR(-18),
	INSTALL_FAILED_INVALID_INSTALL_LOCATION(-19),
	INSTALL_FAILED_MEDIA_UNAVAILABLE(-20),
	/**
	 * Installation return code: the package couldn't be installed because the
	 * verification timed out.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_VERIFICATION_TIMEOUT(-21),
	INSTALL_FAILED_VERIFICATION_FAILURE(-22),

	INSTALL_FAILED_PACKAGE_CHANGED(-23),
	INSTALL_FAILED_UID_CHANGED(-24),
	INSTALL_FAILED_VERSION_DOWNGRADE(-25),
	/**
	 * Installation parse return code: this is passed in if the parser was
	 * given a path that is not a file, or does not end with the expected
	 * '.apk' extension.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_NOT_APK(-100),
	/**
	 * Installation parse return code: this is passed in if the parser was
	 * unable to retrieve the AndroidManifest.xml file.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_BAD_MANIFEST(-101),
	/**
	 * Installation parse return code: this is passed in if the parser
	 * encountered an unexpected exception.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION(-102),
	/**
	 * Installation parse return code: this is passed in if the parser did not
	 * find any certificates in the .apk.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_NO_CERTIFICATES(-103),
	/**
	 * Installation parse return code: this is passed in if the parser found
	 * inconsistent certificates on the files in the .apk.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES(-104),
	/**
	 * Installation parse return code: this is passed in if the parser
	 * encountered a CertificateEncodingException in one of the files in the
	 * .apk.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING(-105),
	/**
	 * Installation parse return code: this is passed in if the parser
	 * encountered a bad or missing package name in the manifest.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME(-106),
	/**
	 * Installation parse return code: this is passed in if the parser
	 * encountered a bad shared user id name in the manifest.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID(-107),
	/**
	 * Installation parse return code: this is passed in if the parser
	 * encountered some structural problem in the manifest.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_MANIFEST_MALFORMED(-108),
	/**
	 * Installation parse return code: this is passed in if the parser did
	 * not find any actionable tags (instrumentation or application) in the
	 * manifest.
	 * 
	 * @hide
	 */
	INSTALL_PARSE_FAILED_MANIFEST_EMPTY(-109),
	INSTALL_FAILED_INTERNAL_ERROR(-110),
	/**
	 * Installation parse return code: the system failed to install the package
	 * because the user is restricted from installing apps.
	 * 
	 * @hide
	 */
	INSTALL_FAILED_USER_RESTRICTED(-111),
	INSTALL_FAILED_DUPLICATE_PERMISSION(-112),

	INSTALL_FAILED_NO_MATCHING_ABIS(-113),

	NO_NATIVE_LIBRARIES (-114),

	INSTALL_FAILED_ABORTED(-115);

	;

	InstallResultCode(int codeArg) {
		this.code = codeArg;
	}

	private final int code;
	private static final InstallResultCode [] ALL_VALUES = values();

	public static InstallResultCode fromCode(int codeArg) {
		for(InstallResultCode e : ALL_VALUES) {
			if(e.code == codeArg) return e;
		}
		throw new IllegalArgumentException("This code["+codeArg+"] is unknown");
	}

}
