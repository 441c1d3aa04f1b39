/*
 * A File that the constructor requires to be an existing directory. It adds lookups for a cert
 * file and its key file by key filename, and a delete that empties the directory first.
 */
package jp.co.quarorex.sppm.cert;

import java.io.File;

import jp.co.quarorex.sppm.cert.filter.CertFileFilter;
import jp.co.quarorex.sppm.cert.filter.KeyFileFilter;

public class CertDirectory extends File {
	
	public CertDirectory(File certDir) {
		super(certDir.getAbsolutePath());
		if (!certDir.isDirectory()) {
			throw new IllegalArgumentException(certDir.getAbsolutePath() + " is not directory");
		}
	}
	
	/**
	 * Returns the first match or null. listFiles gives no order, so when several files match,
	 * which one is returned is not fixed.
	 */
	public CertFile findCertFile(String keyFilename) {
		File[] matches = listFiles(new CertFileFilter(keyFilename));
		if (matches != null && 0 < matches.length) {
			return new CertFile(matches[0]);
		} else {
			return null;
		}
	}
	
	public PemKeyFile findCertInfoFile(String keyFilename) {
		File[] matches = listFiles(new KeyFileFilter(keyFilename));
		if (matches != null && 0 < matches.length) {
			return new PemKeyFile(matches[0]);
		} else {
			return null;
		}
	}
	
	@Override
	public boolean delete() {
		// Direct children are deleted first because a non-empty directory cannot be deleted; their
		// failures are ignored and show only as false from super.delete.
		File[] fileList = listFiles();
		if (fileList != null) {
			for (File file : fileList) {
				file.delete();
			}
		}
		return super.delete();
	}
	
	public int countFiles() {
		return listFiles().length;
	}
}
