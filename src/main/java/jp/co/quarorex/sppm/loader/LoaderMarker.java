/*
 * A package-private class with only an empty constructor and no state.
 */
package jp.co.quarorex.sppm.loader;

class LoaderMarker {

    LoaderMarker() {}

}
