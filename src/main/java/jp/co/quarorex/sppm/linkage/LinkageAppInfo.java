package jp.co.quarorex.sppm.linkage;

import android.graphics.drawable.Drawable;

/**
 * One item of the linkage launcher grid: an installed linked app, the androider URL item or a
 * marker item ("APP_PORTAL", "OFFICE_LINK") in place of a package name.
 */
class LinkageAppInfo {
	private CharSequence label;
	private String packageName;
	private String url;
	private String version;
	private Drawable icon;

	CharSequence getLabel() {
		return label;
	}

	void setLabel(CharSequence label) {
		this.label = label;
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	String getVersion() {
		return version;
	}

	void setVersion(String version) {
		this.version = version;
	}

	Drawable getIcon() {
		return icon;
	}

	void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
