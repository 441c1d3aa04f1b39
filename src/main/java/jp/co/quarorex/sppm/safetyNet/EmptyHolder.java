/*
 * Declares a package-private class with no fields or methods.
 */
package jp.co.quarorex.sppm.safetyNet;

class EmptyHolder {

}
