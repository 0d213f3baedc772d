/*
 * Holds ten display properties as nullable fields: eight Integer values named for colours and two
 * String image links. Each one is read and written on its own, with no checking, conversion or
 * defaults.
 */
package br.com.alrorel.umov.eca.connector.context.input;

public class MobileAppearance {
	
	/**
	 * Integer rather than int, so an unset colour is null, and unboxing it into an int throws
	 * NullPointerException. This class places no range on the number stored.
	 */
	private Integer backgroundColor;
	private Integer buttonAndHeaderColor;
	private Integer buttonFocussedColor;
	private Integer buttonIconColor;
	private Integer buttonTextColor;
	private Integer footerColor;
	private Integer iconColor;
	/**
	 * The strings are stored exactly as given; nothing here checks that they are non-empty or
	 * well-formed links.
	 */
	private String linkMainImage;
	private String linkMenuImage;
	private Integer otherTextColor;

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public Integer getButtonAndHeaderColor() {
		return buttonAndHeaderColor;
	}

	public Integer getButtonFocussedColor() {
		return buttonFocussedColor;
	}

	public Integer getButtonIconColor() {
		return buttonIconColor;
	}

	public Integer getButtonTextColor() {
		return buttonTextColor;
	}

	public Integer getFooterColor() {
		return footerColor;
	}

	public Integer getIconColor() {
		return iconColor;
	}

	public String getLinkMainImage() {
		return linkMainImage;
	}

	public String getLinkMenuImage() {
		return linkMenuImage;
	}

	public Integer getOtherTextColor() {
		return otherTextColor;
	}

	/**
	 * Each setter accepts any Integer, including null, zero or negative values, and replaces the
	 * previous value outright.
	 */
	public void setBackgroundColor(Integer backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setButtonAndHeaderColor(Integer buttonAndHeaderColor) {
		this.buttonAndHeaderColor = buttonAndHeaderColor;
	}

	public void setButtonFocussedColor(Integer buttonFocussedColor) {
		this.buttonFocussedColor = buttonFocussedColor;
	}

	public void setButtonIconColor(Integer buttonIconColor) {
		this.buttonIconColor = buttonIconColor;
	}

	public void setButtonTextColor(Integer buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public void setFooterColor(Integer footerColor) {
		this.footerColor = footerColor;
	}

	public void setIconColor(Integer iconColor) {
		this.iconColor = iconColor;
	}

	public void setLinkMainImage(String linkMainImage) {
		this.linkMainImage = linkMainImage;
	}

	public void setLinkMenuImage(String linkMenuImage) {
		this.linkMenuImage = linkMenuImage;
	}

	public void setOtherTextColor(Integer otherTextColor) {
		this.otherTextColor = otherTextColor;
	}	
	
}
