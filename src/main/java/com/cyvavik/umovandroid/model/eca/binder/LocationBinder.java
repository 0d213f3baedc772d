package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.ServiceLocal;

import com.cyvavik.umovandroid.model.Location;

public class LocationBinder extends GenericEcaBinder {
	
	public static ServiceLocal createBinder(Location location) {
		ServiceLocal serviceLocal = new ServiceLocal();
		
		serviceLocal.setAlternativeIdentifier(location.getAlternativeId());
		// The central id becomes the connector id, and the alternative id travels separately as
		// the alternative identifier.
		serviceLocal.setId(location.getCentralId());
		serviceLocal.setCity(location.getCity());
		serviceLocal.setCorporateName(location.getCorporateName());
		serviceLocal.setCountry(location.getCountry());
		
		// Custom fields 1 to 10 map to record complements 1 to 10 in the same order.
		serviceLocal.setRecordComplement1(location.getCustomField1());
		serviceLocal.setRecordComplement2(location.getCustomField2());
		serviceLocal.setRecordComplement3(location.getCustomField3());
		serviceLocal.setRecordComplement4(location.getCustomField4());
		serviceLocal.setRecordComplement5(location.getCustomField5());
		serviceLocal.setRecordComplement6(location.getCustomField6());
		serviceLocal.setRecordComplement7(location.getCustomField7());
		serviceLocal.setRecordComplement8(location.getCustomField8());
		serviceLocal.setRecordComplement9(location.getCustomField9());
		serviceLocal.setRecordComplement10(location.getCustomField10());

		// Each date must be an 8-digit compact value or empty, and empty yields an empty string
		// rather than null.
		serviceLocal.setRecordDate1(formatToEcaDate(location.getDate1()));
		serviceLocal.setRecordDate2(formatToEcaDate(location.getDate2()));
		serviceLocal.setRecordDate3(formatToEcaDate(location.getDate3()));
		serviceLocal.setRecordDate4(formatToEcaDate(location.getDate4()));
		serviceLocal.setRecordDate5(formatToEcaDate(location.getDate5()));

		// Each toLong call takes the int or String overload according to the getter's type. With
		// the String overload, an empty or non-numeric value becomes 0. The DDD codes go to the
		// Std fields and the DDI codes to the Idd fields.
		serviceLocal.setCellphoneStd(toLong(location.getDddCellphone()));
		serviceLocal.setPhoneStd(toLong(location.getDddPhone()));
		serviceLocal.setCellphoneIdd(toLong(location.getDdiCellphone()));
		serviceLocal.setPhoneIdd(toLong(location.getDdiPhone()));
		serviceLocal.setDescription(location.getDescription());
		serviceLocal.setEmail(location.getEmail());
		// The neighborhood goes into cityNeighborhood.
		serviceLocal.setCityNeighborhood(location.getNeighborhood());

		serviceLocal.setRecordNumber1(toLong(location.getNumber1()));
		serviceLocal.setRecordNumber2(toLong(location.getNumber2()));
		serviceLocal.setRecordNumber3(toLong(location.getNumber3()));
		serviceLocal.setRecordNumber4(toLong(location.getNumber4()));
		serviceLocal.setRecordNumber5(toLong(location.getNumber5()));

		serviceLocal.setCellphoneNumber(toLong(location.getNumberCellphone()));
		serviceLocal.setPhoneNumber(toLong(location.getNumberPhone()));

		serviceLocal.setObservation(location.getObservation());
		serviceLocal.setState(location.getState());
		serviceLocal.setStreet(location.getStreet());
		serviceLocal.setStreetComplement(location.getStreetComplement());
		// The street number is converted like the other numbers, so it cannot keep letters or
		// suffixes.
		serviceLocal.setStreetNumber(toLong(location.getStreetNumber()));
		serviceLocal.setStreetType(location.getStreetType());

		serviceLocal.setRecordValue1(toDouble(location.getValue1()));
		serviceLocal.setRecordValue2(toDouble(location.getValue2()));
		serviceLocal.setRecordValue3(toDouble(location.getValue3()));
		serviceLocal.setRecordValue4(toDouble(location.getValue4()));
		serviceLocal.setRecordValue5(toDouble(location.getValue5()));

		serviceLocal.setZipCode(location.getZipCode());
		
		return serviceLocal;
	}
}
