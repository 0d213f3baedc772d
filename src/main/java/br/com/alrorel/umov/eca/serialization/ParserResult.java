/*
 * Turns a connector's XML reply string into a Result. parse returns null for blank input;
 * otherwise parseResult walks the single root result element with a KXmlParser and hands each
 * child tag to parseResultField. parseResultField fills code, type, message and entries, and
 * delegates additional content to AdditionalResultParser. Any exception along the way, including
 * an invalid code, is rewrapped by parse as a MalformedXmlException: the fixed message, then a
 * line break, then the cause's message.
 */
package br.com.alrorel.umov.eca.serialization;

import br.com.alrorel.umov.eca.connector.context.output.Entry;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.exception.InvalidResultCodeException;
import br.com.alrorel.umov.eca.exception.MalformedXmlException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class ParserResult
{
  private static final String ADDITIONAL_TAG = "additional";
  private static final String CODE_TAG = "code";
  private static final String ENTRIES_COLLECTION_TAG = "entries";

  private static final String MESSAGE_TAG = "message";

  private static final String RESULT_ENTRY_TAG = "entry";

  private static final String RESULT_INTERNALVALUE_TAG = "internalValue";

  private static final String RESULT_ROOT_TAG = "result";

  private static final String RESULT_VALUE_TAG = "value";

  private static final String TYPE_TAG = "type";

  private static final String ERROR_MALFORMED_XML = "XML de retorno do conector com conteudo inesperado. Verifique as tags do XML de retorno.";

  /**
   * Reads the text of a value or internalValue child; nextText leaves the parser on that child's
   * end tag for the caller's loop.
   */
  protected static void parseEntryField(Entry paramEntry, KXmlParser paramXmlReader)
    throws Exception
  {
    if ((paramXmlReader.getName() != null) && (paramXmlReader.getName().equals("value"))) {
      paramEntry.setValue(paramXmlReader.nextText());
    }
    else if ((paramXmlReader.getName() != null) && (paramXmlReader.getName().equals("internalValue")))
      paramEntry.setInternalValue(paramXmlReader.nextText());
  }

  protected static void parseEntry(Result paramResult, KXmlParser paramXmlReader) throws Exception
  {
    if ((paramXmlReader.getName() != null) && (paramXmlReader.getName().equals("entry"))) {
      paramXmlReader.require(XmlPullParser.START_TAG, null, "entry");

      // No field is required here, unlike in AdditionalResultParser; an entry whose value was
      // never read is still added, with value left unset.
      Entry localEntry = new Entry();
      while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
        parseEntryField(localEntry, paramXmlReader);
      }
      paramXmlReader.require(XmlPullParser.END_TAG, null, "entry");

      paramResult.addEntry(localEntry);
    }
  }

  protected static void parseResultField(Result paramResult, KXmlParser paramXmlReader) throws Exception
  {
    if (paramXmlReader.getName() == null) {
      return;
    }
    if (paramXmlReader.getName().equals("code")) {
      String codeText = paramXmlReader.nextText();
      Integer code = null;
      try {
        // The text is not trimmed, so " 12" or an empty code makes parseInt throw
        // NumberFormatException, which is rethrown as InvalidResultCodeException with the same
        // message.
        code = new Integer(Integer.parseInt(codeText));
      }
      catch (Exception localException)
      {
        throw new InvalidResultCodeException(localException.getMessage());
      }
      paramResult.setCode(code);
    }
    else if (paramXmlReader.getName().equals("type")) {
      paramResult.setType(paramXmlReader.nextText());
    }
    else if (paramXmlReader.getName().equals("message")) {
      paramResult.setMessage(paramXmlReader.nextText());
    }
    else if (paramXmlReader.getName().equals("entries")) {
      paramXmlReader.require(XmlPullParser.START_TAG, null, "entries");

      while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
        parseEntry(paramResult, paramXmlReader);
      }
      paramXmlReader.require(XmlPullParser.END_TAG, null, "entries");

    }
    // A separate if rather than another else branch: after the branches above, the parser sits on
    // their end tag, whose name differs, so only an additional start tag gets in here.
    if (paramXmlReader.getName().equals("additional")) {
      paramXmlReader.require(XmlPullParser.START_TAG, null, "additional");

      // Every child of additional is handed to readAdditionalResult, which requires a dataset
      // start tag, so each child must be a dataset; all of them append to the same DataSet.
      while (paramXmlReader.nextTag() != XmlPullParser.END_TAG) {
        new AdditionalResultParser().readAdditionalResult(paramResult, paramXmlReader);
      }
      paramXmlReader.require(XmlPullParser.END_TAG, null, "additional");

    }
  }

  protected boolean isBlank(String paramString)
  {
    return (paramString == null) || (paramString.trim().equals(""));
  }

  protected Result parseResult(String paramString) throws Exception {
    Result localResult = new Result();
    // The raw string is kept on the Result before parsing starts.
    localResult.setContent(paramString);

    KXmlParser localXmlReader = new KXmlParser();
    // getBytes and InputStreamReader both use the platform default charset, so the text decodes
    // back to the characters it started as.
    localXmlReader.setInput(new InputStreamReader(new ByteArrayInputStream(paramString.getBytes())));

    // Moves to the first tag, which must be result, or require throws.
    localXmlReader.nextTag();
    localXmlReader.require(XmlPullParser.START_TAG, null, "result");

    while (localXmlReader.nextTag() != XmlPullParser.END_TAG) {
      parseResultField(localResult, localXmlReader);
    }
    localXmlReader.require(XmlPullParser.END_TAG, null, "result");

    // After the root end tag the next event must be end of document, so content following the root
    // element is rejected.
    localXmlReader.next();
    localXmlReader.require(XmlPullParser.END_DOCUMENT, null, null);

    return localResult;
  }

  /**
   * Null or whitespace-only input returns null rather than throwing, so callers must check for
   * null.
   */
  public Result parse(String paramString) throws MalformedXmlException {
    try {
      if (isBlank(paramString)) {
        return null;
      }
      return parseResult(paramString);
    } catch (Exception e) {
      throw new MalformedXmlException("XML de retorno do conector com conteudo inesperado. Verifique as tags do XML de retorno.\n Exception Message: \n" + e.getMessage());
    }
  }
}
