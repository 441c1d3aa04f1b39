/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package jp.co.quarorex.sppm_setup;

class FallbackHolder {
}
