/*
 * Parses the certificate sections of a policy text into CertRecord lists for install, Wi-Fi, app
 * use, and deletion of user or CA certificates. Each section is cut out by its start and end tags,
 * and a key inside it holds a JSON array of entries with cert and id. Each entry is looked up in
 * CertLogStore by name and id and is inserted there when absent. setPolicy must run before the
 * getters, which return null until it does.
 */
package jp.co.quarorex.sppm.cert;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.sppm.emergency.DeletePolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertPolicy extends DeletePolicy{

    /**
     * Delimiters of the three sections that getTagElement cuts out of the policy text.
     */
    private static final String CERT_START_TAG = "[CERTIFICATE-START]";
    private static final String CERT_END_TAG = "[CERTIFICATE-END]";
    private static final String DELETE_USER_CERT_START_TAG = "[DELETE_CERTIFICATE-START]";
    private static final String DELETE_USER_CERT_END_TAG = "[DELETE_CERTIFICATE-END]";
    private static final String DELETE_CA_CERT_START_TAG = "[DELETE_CA_CERTIFICATE-START]";
    private static final String DELETE_CA_CERT_END_TAG = "[DELETE_CA_CERTIFICATE-END]";

    /**
     * Keys whose values are JSON arrays of certificate entries; CERTIFICATE is used in all three
     * sections.
     */
    private static final String PARAM_CERTIFICATE = "CERTIFICATE";
    private static final String PARAM_WIFI_CERT = "SENDWIFICERTINFO";
    private static final String PARAM_APP_CERT = "APP_CERT";

    /**
     * Fields of each JSON entry. package is read only for APP_CERT entries, and a missing field
     * makes getString throw JSONException.
     */
    private static final String JSON_PARAM_CERT = "cert";
    private static final String JSON_PARAM_ID = "id";
    private static final String JSON_PARAM_PACKAGE = "package";
    
    private List<CertRecord> mAppCertList;
    private List<CertRecord> mWifiCertList;
    private List<CertRecord> mInstallCertList;
    private List<CertRecord> mDeleteUserCertList;
    private List<CertRecord> mDeleteCaCertList;

    /**
     * Store of CertRecord rows, shared by every list built here.
     */
    private CertLogStore	mSppmCertDB;
    
    public static final String FILE_NAME = CertPolicy.class.getSimpleName();

    public CertPolicy(Context context) {
        super();
        mSppmCertDB = new CertLogStore(context);
	}

	@Override
    public boolean setPolicy(String policyFileString) {
        // The install, Wi-Fi and app lists all come from the CERTIFICATE section. If its end tag
        // is missing, the section runs to the end of the text.
        String certTagContents = getTagElement(policyFileString, CERT_START_TAG, CERT_END_TAG);
        mInstallCertList = getCertList(certTagContents, PARAM_CERTIFICATE);
        mWifiCertList = getCertList(certTagContents, PARAM_WIFI_CERT);

        // アプリ用の証明書リスト
        mAppCertList = new ArrayList<CertRecord>();
        // The package name is stored with setHash only when the record is new, so a record already
        // in the store keeps its existing value.
        if (isKeyExist(certTagContents, PARAM_APP_CERT, "=")) {
        	String certEntryT = getValue(certTagContents, PARAM_APP_CERT);
        	try {
        		JSONArray certEntries = new JSONArray(certEntryT);
        		for (int i = 0; i < certEntries.length(); i++) {
        			JSONObject certEntry = certEntries.getJSONObject(i);
        			String certName = certEntry.getString(JSON_PARAM_CERT);
        			String certId = certEntry.getString(JSON_PARAM_ID);
        			String certPackageName = certEntry.getString(JSON_PARAM_PACKAGE);
        			
        			CertRecord certEntry1 = mSppmCertDB.findByName(certName, certId);
        			if (certEntry1 == null) {
        				certEntry1 = new CertRecord(certName, certId);
        				certEntry1.setHash(certPackageName);
        				mSppmCertDB.insert(certEntry1);
        			}
        			mAppCertList.add(certEntry1);
        			
        			// アプリ用の証明書はインストール対象でもある
        			mInstallCertList.add(certEntry1);
        		}
        	} catch (JSONException e) {
        		// A JSONException stops the loop, keeping the entries read before it and dropping
        		// the rest, and setPolicy still returns true.
        		e.printStackTrace();
        	}
        }

        
        // The deletion sections use the same CERTIFICATE key but are cut out separately, so their
        // entries stay out of the install list.
        certTagContents = getTagElement(policyFileString, DELETE_USER_CERT_START_TAG, DELETE_USER_CERT_END_TAG);
        mDeleteUserCertList = getCertList(certTagContents, PARAM_CERTIFICATE);

        certTagContents = getTagElement(policyFileString, DELETE_CA_CERT_START_TAG, DELETE_CA_CERT_END_TAG);
        mDeleteCaCertList = getCertList(certTagContents, PARAM_CERTIFICATE);

        // Always true; a missing section or key just leaves the matching list empty.
        return true;
    }
   
   private List<CertRecord> getCertList(String certTagContents, String paramKey) {
	   List<CertRecord> certEntries = new ArrayList<>();
       // Always returns a new mutable list, empty when the key is absent, which is why setPolicy
       // can append app certificates to the install list.
       if (isKeyExist(certTagContents, paramKey, "=")) {
    	   String certEntryT = getValue(certTagContents, paramKey);
    	   try {
    		   JSONArray certEntries1 = new JSONArray(certEntryT);
    		   for (int i = 0; i < certEntries1.length(); i++) {
    			   JSONObject certEntry = certEntries1.getJSONObject(i);
    			   String certName = certEntry.getString(JSON_PARAM_CERT);
    			   String certId = certEntry.getString(JSON_PARAM_ID);
    			   // When a record with this name and id is already stored, that record is
    			   // returned instead of a new one, so repeated policies reuse the same stored
    			   // records.
    			   CertRecord certEntry1 = mSppmCertDB.findByName(certName, certId);
    			   if (certEntry1 == null) {
    				   certEntry1 = new CertRecord(certName, certId);
    				   mSppmCertDB.insert(certEntry1);
    			   }
    			   certEntries.add(certEntry1);
    		   } 
    	   } catch (JSONException e) {
    		   e.printStackTrace();
    	   }
       }
       return certEntries;
   }

   /**
    * Get tagged element in the string. The result includes the start tag.
    *
    * @param base      A string.
    * @param startTag  Start tag string.
    * @param endTag    End tag string.
    * @return          Found tagged string.
    */
   private String getTagElement(String base, String startTag, String endTag) {
      // Example: "a[CERTIFICATE-START]K=v[CERTIFICATE-END]b" gives "[CERTIFICATE-START]K=v". A
      // missing start tag gives "", and a missing end tag keeps everything after the start tag.
      // Only the first occurrence of each tag counts.
      int start = base.indexOf(startTag);
      String target = start >= 0 ? base.substring(start) : "";
      int end = target.indexOf(endTag);
      target = end > 0 ? target.substring(0, end) : target;
      return target;
   }

   /**
    * Returns the list built by the last setPolicy, or null before the first call; the other
    * getters work the same way.
    */
   public List<CertRecord> getAppCertList() {
	   return mAppCertList;
   }

    public List<CertRecord> getDeleteCaCertList() {
        return mDeleteCaCertList;
    }

    public List<CertRecord> getDeleteUserCertList() {
        return mDeleteUserCertList;
    }

    public List<CertRecord> getInstallCertList() {
        return mInstallCertList;
    }

   public List<CertRecord> getWifiCertList() {
       return mWifiCertList;
   }
}
