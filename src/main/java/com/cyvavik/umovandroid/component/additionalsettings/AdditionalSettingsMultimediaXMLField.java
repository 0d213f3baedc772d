/*
 * Plain bean with two settings, a button-mode flag and its button text, which start as false and
 * null until the setters are called.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

public class AdditionalSettingsMultimediaXMLField implements AdditionalSettings {

	private boolean buttonMode;
	private String buttonText;

	public String getButtonText() {
		return buttonText;
	}

	public boolean isButtonMode() {
		return buttonMode;
	}

	public void setButtonMode(boolean buttonMode) {
		this.buttonMode = buttonMode;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
