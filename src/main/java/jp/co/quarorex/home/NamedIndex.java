/*
 * Pairs a key with row and column indexes, both -1 until set.
 */
package jp.co.quarorex.home;

class NamedIndex {
    public String key;
    public int rowIndex = -1;
    public int columnIndex = -1;
}
