/*
 * A serializable holder for a post's author, filled field by field through setters; only the
 * nickname can be read back out.
 */
package com.talderia.beautifulnara;

import java.io.Serializable;

/**
 * A post's author as the site's JSON gives it.
 */
public class Author implements Serializable {

	/**
	 * A fixed serialization id, so serialized authors keep reading back while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String slug, name, first_name, last_name, nickname, url, description;

	public void setId(int id) {
		this.id = id;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
