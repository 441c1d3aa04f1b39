/*
 * A File holding a PEM certificate, read as text and turned into an X.509 Certificate, with null
 * meaning no certificate could be read.
 */
package jp.co.quarorex.sppm.cert;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import app.util.FileUtils;

public class CertFile extends File {
	
	public static String extractPemBlock(String certFileStrings) {
		final String BEGIN_MARK = "-----BEGIN CERTIFICATE-----";
		final String END_MARK = "-----END CERTIFICATE-----";
		String certStr = "";
		if (certFileStrings.contains(BEGIN_MARK) && certFileStrings.contains(END_MARK)) {
			// Keeps the text from the first BEGIN mark through the end of the first END mark, and
			// is empty if either mark is missing. Example: "x-----BEGIN CERTIFICATE-----AB-----END
			// CERTIFICATE-----y" loses the x and the y.
			certStr = certFileStrings.substring(certFileStrings.indexOf(BEGIN_MARK), certFileStrings.indexOf(END_MARK) + END_MARK.length());
		}
		return certStr;
	}
	
	public CertFile(File file) {
		super(file.getAbsolutePath());
	}
	
	/**
	 * Returns null when the file text is null or holds no PEM block. A block that is not a valid
	 * certificate raises CertificateException.
	 */
	public Certificate toCertificate() throws CertificateException {
		String certFileStrings = FileUtils.readFileToString(this);
		if (certFileStrings == null) {
			return null;
		}
		String pemCertStr = extractPemBlock(certFileStrings);
		if (TextUtils.isEmpty(pemCertStr)) {
			return null;
		}
		ByteArrayInputStream in = null;
    	try {
    		in = new ByteArrayInputStream(pemCertStr.getBytes());
    		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
    		Certificate cert = certFactory.generateCertificate(in);
    		return cert;
    	} finally {
    		FileUtils.closeQuietly(in);
    	}
	}
}
