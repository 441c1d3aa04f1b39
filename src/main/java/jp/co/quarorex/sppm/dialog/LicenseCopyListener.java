/*
 * Handles clicks in SnbrLicenseDialog. The copy button copies the license_key text to the
 * clipboard and shows a toast, and every click then finishes the dialog.
 */
package jp.co.quarorex.sppm.dialog;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.quarorex.sppm_setup.R;

/**
 * License情報のコピーを行う簡易listener
 */
class LicenseCopyListener implements View.OnClickListener {

  /**
   * 対象のダイアログ
   */
  final SnbrLicenseDialog licenseDialog;

  /**
   * コンストラクタ.
   *
   * @param licenseDialog License情報を表示するダイアログ
   */
  LicenseCopyListener(final SnbrLicenseDialog licenseDialog) {
    this.licenseDialog = licenseDialog;
  }

  /**
   * License情報をクリップボードにコピーする
   */
  @SuppressWarnings("deprecation")
  private void copyLicenseText() {
    // Reads the text shown in the license_key view and passes it to the deprecated text-only
    // ClipboardManager, which replaces the current clip.
    TextView textView = licenseDialog.findViewById(R.id.license_key);
    CharSequence text = textView.getText();
    ClipboardManager clipboard = (ClipboardManager) licenseDialog.getSystemService("clipboard");
    clipboard.setText(text);
    Toast.makeText(licenseDialog.self, R.string.clipboard_copied_license, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onClick(final View view) {
    int id = view.getId();
    // Only the copy button copies; any other view goes straight to finishing.
    if (id == R.id.license_copy_btn) {  // NOPMD
      copyLicenseText();
    }
    // いずれの場合もダイアログを閉じる
    licenseDialog.finish();
  }

}
