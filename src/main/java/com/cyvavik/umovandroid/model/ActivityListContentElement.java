/*
 * A list element whose equality depends on both its internal and external values, and whose hash
 * code depends on the internal value alone, so equal elements always hash alike.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;

public class ActivityListContentElement extends SimpleModel {

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ActivityListContentElement)) {
			return false;
		}
		if (obj == this) {
			return true;
		}

		ActivityListContentElement e = (ActivityListContentElement) obj;

		return e.getInternalValue().equals(this.getInternalValue())
				&& e.getExternalValue().equals(this.getExternalValue());
	}

	@Override
	public int hashCode() {
		return this.getInternalValue().hashCode();
	}
}
