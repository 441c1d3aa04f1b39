/*
 * Builds a map from account type to package name for installed account authenticators.
 * getAuthenticatorTypes queries the services that handle the authenticator action and opens each
 * one's authenticator meta-data XML. findAccountType then scans that XML for the first
 * account-authenticator tag, and readAccountType resolves its accountType attribute through the
 * owning package's resources. Parse failures and missing packages are logged and skipped, so one
 * bad authenticator does not stop the rest.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AuthenticatorTypeLookup {
  private static final String TAG = "dpcsupport";

  AuthenticatorTypeLookup() {}

  /** Returns a map of account-type -> package name for all installed authenticators. */
  public Map<String, String> getAuthenticatorTypes(Context context) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent("android.accounts.AccountAuthenticator");
    List<ResolveInfo> authenticators =
        packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA);
    // A null result from the package manager yields an empty, immutable map rather than null.
    if (authenticators == null) {
      Log.e(TAG, "Unable to query authenticator types");
      return Collections.emptyMap();
    }

    Map<String, String> packageNames = new HashMap<>();
    for (ResolveInfo info : authenticators) {
      XmlResourceParser parser =
          info.serviceInfo.loadXmlMetaData(packageManager, "android.accounts.AccountAuthenticator");
      if (parser == null) {
        continue;
      }
      try {
        String packageName = info.serviceInfo.packageName;
        String accountType = findAccountType(packageManager, parser, packageName);
        // Keyed by account type, so when two packages declare the same type the one iterated later
        // wins. A missing tag or attribute yields a null type, which is stored as a null key.
        packageNames.put(accountType, packageName);
      } catch (IOException | XmlPullParserException e) {
        Log.e(TAG, "Unable to parse authenticator type", e);
      } catch (PackageManager.NameNotFoundException e) {
        Log.e(TAG, "Application does not exist", e);
      } finally {
        // Closed in finally, so the parser is released even after a caught exception.
        parser.close();
      }
    }

    return packageNames;
  }

  private static String findAccountType(
      PackageManager packageManager, XmlResourceParser parser, String packageName)
      throws PackageManager.NameNotFoundException, IOException, XmlPullParserException {
    int eventType;
    while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
      // Only the first matching start tag is read; the method returns there.
      if (eventType == XmlPullParser.START_TAG && parser.getName().equals("account-authenticator")) {
        // The authenticator package's own resources are needed so that references in its XML
        // resolve.
        Resources resources = packageManager.getResourcesForApplication(packageName);
        AttributeSet set = Xml.asAttributeSet(parser);
        return readAccountType(resources, set, android.R.attr.accountType);
      }
    }
    return null;
  }

  private static String readAccountType(Resources resources, AttributeSet set, int tag) {
    TypedArray sa = resources.obtainAttributes(set, new int[] {tag});
    try {
      TypedValue tv = sa.peekValue(0);
      CharSequence val = null;
      if (tv != null && tv.type == TypedValue.TYPE_STRING) {
        // A nonzero resourceId means the attribute points to a string resource, which is looked
        // up; otherwise the literal text is used. Values that are not strings give null.
        if (tv.resourceId != 0) {
          val = resources.getString(tv.resourceId);
        } else {
          val = tv.string;
        }
      }
      return val != null ? val.toString() : null;
    } finally {
      sa.recycle();
    }
  }
}
