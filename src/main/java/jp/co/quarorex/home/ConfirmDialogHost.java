package jp.co.quarorex.home;

/**
 * The owner of a confirmation dialog, told how the dialog ended.
 */
interface ConfirmDialogHost {
    /**
     * The dialog was accepted or cancelled.
     */
    void close();

    /**
     * The negative button was pressed.
     */
    void decline();
}
