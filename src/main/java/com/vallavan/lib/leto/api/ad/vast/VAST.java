/*
 * Root of a parsed VAST document: the version from the root tag and a public Ad list, started
 * empty, that VastParser appends to for each Ad tag.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VAST {

	@SerializedName("@version")
	private String version;

	public List<Ad> getAd() {
		return Ad;
	}

	public void setAd(List<Ad> ad) {
		Ad = ad;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@SerializedName("Ad")
	public List<Ad> Ad;

	public VAST(){
		Ad = new ArrayList<>();
	}

}
