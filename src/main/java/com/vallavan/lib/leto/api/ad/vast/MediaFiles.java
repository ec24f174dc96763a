/*
 * Wraps the MediaFile list that VastParser fills from MediaFile tags, started empty so the parser
 * can add to it at once.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MediaFiles {
	@SerializedName("MediaFile")
	private List<MediaFile> MediaFile;

	public MediaFiles() {
		MediaFile = new ArrayList<>();

	}

	public List<MediaFile> getMediaFile() {
		return MediaFile;
	}

	public void setMediaFile(List<MediaFile> mediaFile) {
		MediaFile = mediaFile;
	}
}
