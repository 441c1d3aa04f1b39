/*
 * Callback for a selected FileTarget; FileNavigationListener implements it.
 */
package jp.co.quarorex.sppm.delivery;

public interface FileSelectListener {

    void onFileSelected(FileTarget target);

}
