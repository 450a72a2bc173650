package com.talderia.beautifulnara;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of get_post.php: its status and totals, and the posts loaded so far.
 */
public class JSONfromPHP implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private int count, count_total, pages;
	private ArrayList<Post> post;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCount_total(int count_total) {
		this.count_total = count_total;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public ArrayList<Post> getPost() {
		return post;
	}

	// keeps the caller's list itself, not a copy
	public void setPost(ArrayList<Post> post) {
		this.post = post;
	}
}
