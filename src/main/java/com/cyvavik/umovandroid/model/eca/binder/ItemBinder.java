/*
 * Static factory that copies an id, alternative identifier and description into a connector Item.
 * Unlike ActivityBinder and SectionBinder, it takes the alternative identifier before the
 * description.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.Item;

public class ItemBinder extends GenericEcaBinder {
	public static Item createBinder(long id, String alternativeIdentifier, 
			String description ) {
		Item item = new Item();
		item.setId(id);
		item.setAlternativeIdentifier(alternativeIdentifier);
		item.setDescription(description);
		return item;
	}
}
