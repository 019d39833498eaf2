/*
 * Carries one image entry for a discovery screen as a plain mutable bean: an id, a title, a path
 * and two separate URL fields. The getters and setters only read and write fields, with no checks.
 */
package cn.valrera.model.basic;

/**
 * 发现界面图片信息
 *
 */
public class FindInfo {
	/**
	 * 图片URL
	 */
	private String imgUrl;
	/**
	 * 信息ID
	 */
	private Long findId;
	/**
	 * 信息标题
	 */
	private String imageTitle;
	/**
	 * 图片路径
	 */
	private String imagePath;
	/**
	 * 图片地址
	 */
	private String imageUrl;

	public Long getFindId() {
		return findId;
	}
	public String getImagePath() {
		return imagePath;
	}
	public String getImageTitle() {
		return imageTitle;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * imgUrl and imageUrl are independent fields. Neither is derived from the other, and callers
	 * must pick the one they filled.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setFindId(Long findId) {
		this.findId = findId;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public FindInfo() {
		super();
	}
	/**
	 * Sets every field except imgUrl, which stays null on the new object until setImgUrl is
	 * called.
	 */
	public FindInfo(Long findId, String imageTitle, String imagePath, String imageUrl) {
		super();
		this.findId = findId;
		this.imageTitle = imageTitle;
		this.imagePath = imagePath;
		this.imageUrl = imageUrl;
	}


}
