/*
 * Serializable holder for the update check reply. Gson fills apkUrl, hasNewVersion and updateMsg
 * from the server JSON by field name, and DownLoadService writes the bean back as JSON to cache
 * it.
 */
package com.prisatec.common;

import java.io.Serializable;

public class NewVersionBean implements Serializable {

	private String apkUrl;
	private boolean hasNewVersion;
	private String updateMsg;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}
}
