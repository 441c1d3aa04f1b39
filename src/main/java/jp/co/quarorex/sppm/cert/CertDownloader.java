package jp.co.quarorex.sppm.cert;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CertDownloader {
	
	Context context;
	
	CertDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Download all cert files in the [CertRecord] that don't exist yet and return the
	 * list of existing or downloaded cert files.
	 * @param devID device id
	 * @param records Cert records contains cert download keys, and cert IDs.
	 * @return Downloaded cert files.
	 */
	public List resolveCertFiles(String devID, List records) {
		// Existing files are reused without a request. A failed download is left out, so the
		// result can be shorter than the list of records.
		List certFileList = new ArrayList();
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			CertRecord target = (CertRecord) it.next();
			String tarGzName = CertFileUtil.tarGzName(target.getKey());
			File file = CertFileUtil.certFileFor(context, devID, tarGzName);
			if (file.exists()) {
				certFileList.add(file);
			} else {
				if (downloadCert(devID, target)) {
					certFileList.add(file);
				}
			}
		}
		return certFileList;
	}
	
	public boolean downloadCert(String devID, CertRecord cert) {
		boolean isSuccess = false;

		String tarGzName = CertFileUtil.tarGzName(cert.getKey());
		CertDataRequest certDataRequest =
				new CertDataRequest(context, devID, tarGzName, cert.getId());
		// Result code 0 counts as success. Any other value marks the record failed_download.
		int ret = certDataRequest.post().getResultCode();
		if (ret == 0) {
			cert.setStatus(CertStatus.downloaded);
			isSuccess = true;
		} else {
			cert.setStatus(CertStatus.failed_download);
		}
		// Post the download status.
		CertStatusUpdater updater = new CertStatusUpdater(context, cert);
		updater.post();
		return isSuccess;
	}
}
