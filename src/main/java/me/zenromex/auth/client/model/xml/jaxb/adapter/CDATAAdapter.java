/*
 * JAXB adapter that, when writing, percent-encodes a string with StringToXML and wraps it in a
 * percent-encoded CDATA marker. When reading, it passes the text back unchanged.
 */
package me.zenromex.auth.client.model.xml.jaxb.adapter;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import me.zenromex.auth.client.model.xml.StringToXML;

public class CDATAAdapter extends XmlAdapter<String, String> {
    private final StringToXML stringToXML = new StringToXML();
    @Override
    public String marshal(final String value)
    {
        // Every value is wrapped, even when nothing needed encoding; for example, "a&b" becomes
        // "%3C![CDATA[a%26b]]%3E". A null value throws NullPointerException from encode.
        return "%3C![CDATA[" + stringToXML.encode(value) + "]]%3E";
    }

    @Override
    public String unmarshal(final String value)
    {
        // No decoding is done, so a value that was marshalled comes back in its wrapped, encoded
        // form.
        return value;
    }
}
