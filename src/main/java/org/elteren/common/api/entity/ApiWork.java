/*
 * JAXB root element for one work. It adds app and download counters to the inherited creator,
 * collaborator and city tag fields.
 */
package org.elteren.common.api.entity;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A work (data set) of the work site.
 */
@XmlRootElement
public class ApiWork extends ApiSystemEntity {

	/**
	 * The names appCount and downloadCount are the options of SortOption.APPLICATION and DOWNLOAD.
	 */
	private int appCount;
	private int downloadCount;

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}
}
