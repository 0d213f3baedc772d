/*
 * Reads the dataset part of a connector result from a KXmlParser into the DataSet of a Result,
 * checking each level as it goes. Each parse method requires the parser on its own start tag,
 * loops over child tags until it reaches the matching end tag, and leaves the parser on that end
 * tag so the caller's loop can continue. Validation runs bottom-up, from valueEntry through
 * values, destination, destinations and data up to dataset, right after each element closes. The
 * first broken rule throws a plain Exception whose message comes from one of the three message
 * builders.
 */
package br.com.alrorel.umov.eca.serialization;

import br.com.alrorel.umov.eca.connector.ReturnType;
import br.com.alrorel.umov.eca.connector.context.output.Data;
import br.com.alrorel.umov.eca.connector.context.output.DataSet;
import br.com.alrorel.umov.eca.connector.context.output.Destination;
import br.com.alrorel.umov.eca.connector.context.output.Destinations;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.connector.context.output.ValueEntry;
import br.com.alrorel.umov.eca.connector.context.output.Values;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class AdditionalResultParser
{
  public static final String TAG_DATA = "data";
  public static final String TAG_DATATYPE = "dataType";
  public static final String TAG_DESTINATION = "destination";
  public static final String TAG_DESTINATION_COLLECTION = "destinations";
  public static final String TAG_ENTITY = "entity";
  public static final String TAG_IDENTIFIER = "identifier";
  public static final String TAG_ITEM_IDENTIFIER = "itemIdentifier";
  public static final String TAG_DATASET = "dataset";
  public static final String TAG_SECTION_IDENTIFIER = "sectionIdentifier";
  public static final String TAG_VALUE = "value";
  public static final String TAG_VALUE_COLLECTION = "values";
  public static final String TAG_VALUE_ENTRY = "valueEntry";
  public static final String TAG_INTERNAL_VALUE = "internalValue";

  /**
   * For example, "values" gives "values tag must contain at least one element".
   */
  private String getEmptyListErrorMessage(String paramString)
  {
    return new StringBuilder(String.valueOf(paramString)).append(" tag must contain at least one element").toString();
  }

  /**
   * For example, ("values", "data") gives "values element is mandatory in data tag and must
   * contain at least one element".
   */
  private String getMandatoryButEmptyErrorMessage(String tagName, String containerTagName) {
    return new StringBuilder(String.valueOf(tagName))
      .append(" element is mandatory in ")
      .append(containerTagName)
      .append(" tag and must contain at least one element")
      .toString();
  }

  /**
   * For example, ("entity", "destination") gives "entity element is mandatory in destination tag".
   */
  private String getMandatoryErrorMessage(String tagName, String containerTagName) {
    return new StringBuilder(String.valueOf(tagName)).append(" element is mandatory in ").append(containerTagName).append(" tag").toString();
  }

  /**
   * Fills the values and destinations collections that the Data already holds, in place, so a new
   * Data must arrive with both collections non-null. A Data that fails validation is never added
   * by the caller.
   */
  protected void parseData(Data paramData, KXmlParser paramXmlReader) throws Exception {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "data");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
      if (paramXmlReader.getName().equals("dataType")) {
        // Only the first character of the text is used, so an empty dataType makes charAt throw
        // StringIndexOutOfBoundsException. If getByValue yields null, validateData later reports
        // dataType as missing.
        paramData.setDataType(ReturnType.getByValue(paramXmlReader.nextText().charAt(0)));
      }
      else if (paramXmlReader.getName().equals("values")) {
        parseValues(paramData.getValues(), paramXmlReader);
      }
      else if (paramXmlReader.getName().equals("destinations")) {
        parseDestinations(paramData.getDestinations(), paramXmlReader);
      }
    }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "data");

    // Runs after the whole element has been read, because dataType may appear after values; only
    // here is the data type known for the list check on each entry.
    validateData(paramData);
  }

  protected void parseDestination(Destination paramDestination, KXmlParser paramXmlReader) throws Exception {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "destination");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
      if (paramXmlReader.getName().equals("entity")) {
        // nextText returns the element's text and leaves the parser on that element's end tag, so
        // the loop's next nextTag moves on to the following sibling.
        paramDestination.setEntity(paramXmlReader.nextText());
      }
      else if (paramXmlReader.getName().equals("identifier")) {
        paramDestination.setIdentifier(paramXmlReader.nextText());
      }
      else if (paramXmlReader.getName().equals("itemIdentifier")) {
        paramDestination.setItemIdentifier(paramXmlReader.nextText());
      }
      else if (paramXmlReader.getName().equals("sectionIdentifier")) {
        paramDestination.setSectionIdentifier(paramXmlReader.nextText());
      }
    }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "destination");

    // Only entity and identifier are required; itemIdentifier and sectionIdentifier may remain
    // null.
    validateDestination(paramDestination);
  }

  protected void parseDestinations(Destinations paramDestinations, KXmlParser paramXmlReader) throws Exception
  {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "destinations");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG)
      if (paramXmlReader.getName().equals("destination")) {
        // Each element gets a fresh Destination, which is added only after parseDestination has
        // validated it; a failing one throws before the add.
        Destination localDestination = new Destination();
        parseDestination(localDestination, paramXmlReader);
        paramDestinations.add(localDestination);
      }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "destinations");

    // Rejects a destinations tag that held no destination element.
    validateDestinations(paramDestinations);
  }

  protected void parseValues(Values paramValues, KXmlParser paramXmlReader) throws Exception
  {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "values");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG)
      if (paramXmlReader.getName().equals("valueEntry")) {
        // Each entry is added only after parseValueEntry has checked that it has a value.
        ValueEntry localValueEntry = new ValueEntry();
        parseValueEntry(localValueEntry, paramXmlReader);
        paramValues.add(localValueEntry);
      }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "values");

    // Rejects a values tag that held no valueEntry element.
    validateValues(paramValues);
  }

  protected void parseValueEntry(ValueEntry paramValueEntry, KXmlParser paramXmlReader) throws Exception {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "valueEntry");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
      if (paramXmlReader.getName().equals("value")) {
        paramValueEntry.setValue(paramXmlReader.nextText());
      }
      else if (paramXmlReader.getName().equals("internalValue")) {
        paramValueEntry.setInternalValue(paramXmlReader.nextText());
      }
    }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "valueEntry");

    // Passes a null type because the data type may not be read yet, which skips the list rule
    // here; validateData repeats the check with the real type.
    validateValueEntry(null, paramValueEntry);
  }

  protected void validateData(Data paramData) throws Exception {
    if (paramData.getDataType() == null) {
      throw new Exception(getMandatoryErrorMessage("dataType", "data"));
    }
    // Also covers a data element with no values tag at all, since parseValues, and with it
    // validateValues, never runs in that case.
    if (paramData.getValues().isEmpty()) {
      throw new Exception(getMandatoryButEmptyErrorMessage("values", "data"));
    }
    // Likewise catches a missing destinations tag, which validateDestinations alone would not see.
    if (paramData.getDestinations().isEmpty()) {
      throw new Exception(getMandatoryButEmptyErrorMessage("destinations", "data"));
    }
    // Rechecks every entry, now with the known type, so the internalValue rule for lists is
    // applied once all tags have been read.
    for (int i = 0; i < paramData.getValues().size(); ++i)
      validateValueEntry(paramData.getDataType(), paramData.getValues().get(i));
  }

  protected void validateDataSet(DataSet paramDataSet) throws Exception
  {
    if (paramDataSet.isEmpty())
      throw new Exception(getEmptyListErrorMessage("dataset"));
  }

  protected void validateDestination(Destination paramDestination) throws Exception
  {
    if (paramDestination.getEntity() == null) {
      throw new Exception(getMandatoryErrorMessage("entity", "destination"));
    }
    if (paramDestination.getIdentifier() == null)
      throw new Exception(getMandatoryErrorMessage("identifier", "destination"));
  }

  protected void validateDestinations(Destinations paramDestinations) throws Exception
  {
    if (paramDestinations.isEmpty())
      throw new Exception(getEmptyListErrorMessage("destinations"));
  }

  protected void validateValues(Values paramValues) throws Exception
  {
    if (paramValues.isEmpty())
      throw new Exception(getEmptyListErrorMessage("values"));
  }

  /**
   * The type may be null, and then only value is required.
   */
  protected void validateValueEntry(ReturnType paramReturnType, ValueEntry paramValueEntry) throws Exception {
    if (paramValueEntry.getValue() == null) {
      throw new Exception(getMandatoryErrorMessage("value", "valueEntry"));
    }
    // With dataType 'L', an entry lacking internalValue fails with "internalValue element is
    // mandatory in valueEntry tag when data type is a list".
    if ((paramReturnType != null) && 
      (paramReturnType.getValue() == 'L') && 
      (paramValueEntry.getInternalValue() == null))
      throw new Exception(new StringBuilder(String.valueOf(getMandatoryErrorMessage("internalValue", "valueEntry"))).append(" when data type is a list").toString());
  }

  /**
   * Entry point, called with the parser on a dataset start tag. Each valid data element is
   * appended to the DataSet the Result already holds, so repeated calls add to the same set.
   */
  public void readAdditionalResult(Result paramResult, KXmlParser paramXmlReader)
    throws Exception
  {
    paramXmlReader.require(XmlPullParser.START_TAG, null, "dataset");

    while (paramXmlReader.nextTag() != XmlPullParser.END_TAG)
      if (paramXmlReader.getName().equals("data")) {
        Data localData = new Data();
        parseData(localData, paramXmlReader);
        paramResult.getDataSet().add(localData);
      }
    paramXmlReader.require(XmlPullParser.END_TAG, null, "dataset");

    // Checks the whole accumulated set, so an empty dataset passes if earlier calls already added
    // data.
    validateDataSet(paramResult.getDataSet());
  }
}
