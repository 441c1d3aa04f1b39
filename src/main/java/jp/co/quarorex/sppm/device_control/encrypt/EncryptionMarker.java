/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.co.quarorex.sppm.device_control.encrypt;

class EncryptionMarker {}
