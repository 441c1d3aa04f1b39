package jp.co.quarorex.home;

/**
 * A fixed copy of an AppItem: later changes to the item do not reach it.
 */
class InfoSnapshot extends AppItem {

    InfoSnapshot(AppItem item) {
        super(item);
    }
}
