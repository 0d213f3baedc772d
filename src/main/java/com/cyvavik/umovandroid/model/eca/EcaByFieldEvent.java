/*
 * Builds an event from a field and a platform event, copying the field's description and the
 * platform event's id; a null for either argument throws NullPointerException.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.Field;

public class EcaByFieldEvent extends EcaEvent {

	public EcaByFieldEvent(EcaPlatformEvent ecaPlatformEvent,Field field){
		setDescription(field.getDescription());
		setEventPlatformId(ecaPlatformEvent.getId());
  }
  
}
