/*
 * Carries one post as a serializable bean, filled through per-field setters and holding its
 * Author, so a post and its author serialize together. Only id, url, plain title, content, date,
 * author, comment count and images can be read back; the other fields are only set.
 */
package com.talderia.beautifulnara;

import java.io.Serializable;

/**
 * One post of the site's JSON; a list field the server sends as " " holds the single entry " ".
 */
public class Post implements Serializable {

	/**
	 * Fixed serialization id, kept while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id, comment_count;
	private String type, slug, url, status, title, title_plain, content, excerpt, date, modified,
			comment_status, plain_content;
	private Author author;
	/**
	 * These arrays, like the Author, are stored by reference: the setters keep the caller's
	 * object, not a copy.
	 */
	private String[] attachments, custom_fields, images, videos;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_plain() {
		return title_plain;
	}

	public void setTitle_plain(String title_plain) {
		this.title_plain = title_plain;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public void setAttachments(String[] attachments) {
		this.attachments = attachments;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}

	public void setCustom_fields(String[] custom_fields) {
		this.custom_fields = custom_fields;
	}

	public void setPlain_content(String plain_content) {
		this.plain_content = plain_content;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this Post.
	 */
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public void setVideos(String[] videos) {
		this.videos = videos;
	}
}
