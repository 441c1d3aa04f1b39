package jp.co.quarorex.sppm.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.database.Cursor;

import android.content.ComponentName;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import testsupport.ActivatedDevice;
import testsupport.MdmServerStandIn;

/** Certificates: a CA certificate named by the policy is fetched, installed and its state reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CertManagerTest.CaCertStore.class)
public class CertManagerTest {

    /** The system's CA certificate store, which Robolectric's device policy manager lacks. */
    @Implements(DevicePolicyManager.class)
    public static class CaCertStore extends ShadowDevicePolicyManager {
        static final List<String> installed = new ArrayList<>();

        @Implementation
        protected boolean installCaCert(ComponentName admin, byte[] cert) {
            installed.add(new String(cert, StandardCharsets.UTF_8));
            return true;
        }

        @Implementation
        protected void uninstallCaCert(ComponentName admin, byte[] cert) {
            installed.remove(new String(cert, StandardCharsets.UTF_8));
        }
    }

    private static final String PEM = "-----BEGIN CERTIFICATE-----\nMIIBtestcertificate\n-----END CERTIFICATE-----";

    @Test
    public void policyCertificateIsInstalledRecordedAndReported() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("cert");
        try {
            CaCertStore.installed.clear();
            Application app = ActivatedDevice.setUp(server, true);
            Files.createDirectories(server.data().resolve("certs"));
            Files.write(server.data().resolve("certs").resolve("corp-ca_7.tar.gz"), tarGz("cert.pem", PEM));

            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                    + "[CERTIFICATE-START]\nCERTIFICATE=[{\"cert\":\"corp-ca\",\"id\":\"7\"}]\n[CERTIFICATE-END]\n");

            assertEquals(Arrays.asList(PEM), CaCertStore.installed);
            try (Cursor row = app.getContentResolver().query(CertContentProvider.CONTENT_URI, null,
                    "cert_name = ? AND cert_id = ?", new String[] {"corp-ca", "7"}, null)) {
                assertTrue(row.moveToFirst());
                assertEquals("installed", row.getString(row.getColumnIndexOrThrow("cert_status")));
                assertEquals(0, row.getInt(row.getColumnIndexOrThrow("send_failed")));
            }
            String last = server.uploads("SetCertificateStatus").get(server.uploads("SetCertificateStatus").size() - 1);
            assertTrue(last, last.contains("installed") && last.contains("7"));
        } finally {
            server.close();
        }
    }

    @Test
    public void certificateNamedForDeletionIsRemovedForgottenAndReported() throws Exception {
        MdmServerStandIn server = new MdmServerStandIn("cert-delete");
        try {
            CaCertStore.installed.clear();
            Application app = ActivatedDevice.setUp(server, true);
            Files.createDirectories(server.data().resolve("certs"));
            Files.write(server.data().resolve("certs").resolve("corp-ca_7.tar.gz"), tarGz("cert.pem", PEM));
            String install = "[CERTIFICATE-START]\nCERTIFICATE=[{\"cert\":\"corp-ca\",\"id\":\"7\"}]\n[CERTIFICATE-END]\n";
            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n" + install);
            assertEquals(Arrays.asList(PEM), CaCertStore.installed);

            ActivatedDevice.policyCheck(server, "[SYSTEMPOLICY-START]\n[SYSTEMPOLICY-END]\n"
                    + "[DELETE_CA_CERTIFICATE-START]\nCERTIFICATE=[{\"cert\":\"corp-ca\",\"id\":\"7\"}]\n[DELETE_CA_CERTIFICATE-END]\n");

            assertTrue(CaCertStore.installed.isEmpty());
            try (Cursor row = app.getContentResolver().query(CertContentProvider.CONTENT_URI, null,
                    "cert_name = ? AND cert_id = ?", new String[] {"corp-ca", "7"}, null)) {
                assertEquals(0, row.getCount());
            }
            List<String> reports = server.uploads("SetCertificateStatus");
            assertTrue(reports.get(reports.size() - 1), reports.get(reports.size() - 1).contains("\"status\":\"deleted\""));
        } finally {
            server.close();
        }
    }

    /** A .tar.gz holding one file, as the server packs a certificate. */
    private static byte[] tarGz(String name, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[512];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, header, 0, name.length());
        byte[] size = String.format("%011o", data.length).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(size, 0, header, 124, size.length);
        header[156] = '0';
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(header);
            out.write(data);
            out.write(new byte[(512 - data.length % 512) % 512 + 1024]);
        }
        return bytes.toByteArray();
    }
}
