/*
 * Declares a class with no fields or methods.
 */
package jp.co.quarorex.sppm_setup;

class EmptyHolder {
}
