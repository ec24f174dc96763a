/*
 * Wraps the Creative list that VastParser appends to, starting empty; getFirstCreative returns
 * index 0 and throws IndexOutOfBoundsException on an empty list.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Creatives {

	@SerializedName("Creative")
	private List<Creative> Creative;

	public Creatives() {
		Creative = new ArrayList<>();
	}

	public List<Creative> getCreative() {
		return Creative;
	}

	public Creative getFirstCreative() {
		return Creative.get(0);
	}

	public void setCreative(List<Creative> creative) {
		Creative = creative;
	}
}
