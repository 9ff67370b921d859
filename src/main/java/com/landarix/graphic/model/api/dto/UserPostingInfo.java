/*
 * Holds one user posting parsed by Gson, with the creation time read from the JSON key
 * createDatetime and each photo carrying only its URL.
 */
package com.landarix.graphic.model.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPostingInfo {
	public String materialDescription;
	public int tagId;
	public String tagName;
	@SerializedName("createDatetime")
	public String createTime;
	public ArrayList<Photo> photos;
	public String id;
	public int status;

	public class Photo {
		public String photoUrl;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UserPostingInfo) {
			UserPostingInfo info = (UserPostingInfo) obj;
			// Two postings are equal when their id strings match; any non-posting argument falls
			// back to Object.equals, which is identity.
			return id.equals(info.id);
		} else return super.equals(obj);
	}
}
