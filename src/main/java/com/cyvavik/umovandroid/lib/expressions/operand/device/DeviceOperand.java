/*
 * Resolves a device attribute, named by the operand's first formula argument, into an expression
 * value. Recognized names read the device id, build version or chip id from a
 * PhoneParametersService, or yield the constant "android". Any other name, or none, gives an
 * invalid value. The service is created lazily from the operand's context unless one was injected
 * first.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.device;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.service.PhoneParametersService;

import java.util.List;

@FormulaOperandToken("D")
public class DeviceOperand extends Operand {

	@FormulaOperandArg(0)
	private String attribute;
	private PhoneParametersService phoneParametersService;

	@Override
	public ExpressionValue calculateValue() {

		// Matching is exact and case-sensitive, so "DeviceId" falls through to the invalid value.
		if (attribute == null)
			return ExpressionValue.createInvalidValue();

		else if (attribute.equals("deviceId"))
			return new ExpressionValue(getPhoneParametersService().getDeviceId());

		else if (attribute.equals("platform"))
			return new ExpressionValue("android");

		else if (attribute.equals("platformVersion"))
			return new ExpressionValue(String.valueOf(getPhoneParametersService().getBuildVersion()));

		else if (attribute.equals("chipId"))
			return new ExpressionValue(String.valueOf(getPhoneParametersService().getChipId()));


		else
			return ExpressionValue.createInvalidValue();
	}

	public String getAttribute() {

		return attribute;
	}

	@Override
	public String getOperandDescription() {

		return getValue().getDescription();
	}

	/**
	 * Creates the service on the first call and reuses it afterward; a service passed to
	 * setPhoneParametersService beforehand is used instead.
	 */
	public PhoneParametersService getPhoneParametersService() {
		if (phoneParametersService == null)
			phoneParametersService = new PhoneParametersService(getContext());
		return phoneParametersService;
	}

	@Override
	public List<Long> getReferencedFieldIds() {

		return null;
	}

	public void setAttribute(String attribute) {

		this.attribute = attribute;
	}

	public void setPhoneParametersService(PhoneParametersService phoneParametersService) {
		this.phoneParametersService = phoneParametersService;
	}

}
