/*
 * Replaces the stored custom theme with one built from each record, keeping only the components
 * primary color, the buttons icons group and the field type icon flag and skipping the other
 * columns. Each record deletes every stored theme before creating its own, so after the run only
 * the last record's theme is left, and it is also set as the service's current theme.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

public class CustomThemeExtractor extends EntityExtractor
{
	private final CustomThemeService customThemeService;

	public CustomThemeExtractor(Context context)
	{
		customThemeService = new CustomThemeService(context);
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		CustomTheme customTheme = new CustomTheme();

		// The skips must stay so the later reads line up with their columns.
		recordData.skip(); /* Id */
		recordData.skip(); /* CustomEntityId */

		customTheme.setComponentsPrimaryColor(recordData.getNextInt());

		recordData.skip(); /* MainComponentsPrimaryColor */
		recordData.skip(); /* TertiaryColor */
		recordData.skip(); /* PageColor */
		recordData.skip(); /* IconsColor */

		customTheme.setButtonsIconsGroup(recordData.getNextInt());
		customTheme.setShowFieldTypeIcon(recordData.getNextBooleanAs1Or0());

		recordData.skip(); /* CreateDate */

		customThemeService.deleteAll();
		customThemeService.create(customTheme);
		customThemeService.setCustomTheme(customTheme);
	}

	@Override
	public void onExtractEnd()
	{
		super.onExtractEnd();

		// Drop the shared instance so a new one is created for the new theme.
		MaterialDesignShowMessageService.releaseInstance();
	}

	@Override
	public CrudService getService()
	{
		return customThemeService;
	}
}
