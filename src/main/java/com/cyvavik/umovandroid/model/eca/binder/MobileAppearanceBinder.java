/*
 * Builds the connector's MobileAppearance from the app theme and system parameters. Both arguments
 * are checked first, and a null one throws IllegalArgumentException before anything is built. It
 * copies two theme colors and two logo URLs.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.MobileAppearance;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.SystemParameters;

public class MobileAppearanceBinder extends GenericEcaBinder {

	public MobileAppearance createBinder(CustomTheme customTheme, 
			SystemParameters systemParameters) {
		if (customTheme == null) {
			throw new IllegalArgumentException("customTheme cannot be null");
		}
		
		if (systemParameters == null) {
			throw new IllegalArgumentException("systemParameters cannot be null");
		}
		
		MobileAppearance mobileAppearance = new MobileAppearance();
		mobileAppearance.setButtonIconColor(customTheme.getButtonsIconsGroup());
		mobileAppearance.setButtonAndHeaderColor(customTheme.getComponentsPrimaryColor());
		// The first logo URL becomes the main image and the second becomes the menu image.
		mobileAppearance.setLinkMainImage(systemParameters.getUrlLogo1());
		mobileAppearance.setLinkMenuImage(systemParameters.getUrlLogo2());
		
		return mobileAppearance;
	}

}
