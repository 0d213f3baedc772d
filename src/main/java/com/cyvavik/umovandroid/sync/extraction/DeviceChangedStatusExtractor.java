/*
 * Copies a status and message record into a DeviceChangedStatus supplied by the caller instead of
 * storing anything, so getService stays null and the base end step deletes nothing.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.DeviceChangedStatus;

public class DeviceChangedStatusExtractor extends EntityExtractor
{
	private DeviceChangedStatus deviceChangedStatus;

	public DeviceChangedStatusExtractor(DeviceChangedStatus deviceChangedStatus)
	{
		this.deviceChangedStatus = deviceChangedStatus;
	}

	@Override
	public void extractRecord(RecordData recordData)
	{
		String status = recordData.getNextString();
		String message = recordData.getNextString();

		// A status other than 0 or 1 leaves the previous status unchanged, while the message is
		// still set.
		if (status.equals("0"))
		{
			deviceChangedStatus.setStatus(DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED);
		}
		else if (status.equals("1"))
		{
			deviceChangedStatus.setStatus(DeviceChangedStatus.Status.DEPRECATED_DEVICE);
		}

		// Each '#' becomes a line break.
		deviceChangedStatus.setMessage(message.replace('#', '\n'));
	}
}
