/*
 * XStream converter for strings that writes a value as is when StringToXML finds no character to
 * encode. Otherwise it writes the percent-encoded text inside a percent-encoded CDATA marker. On
 * reading, it returns the element text unchanged.
 */
package me.zenromex.auth.client.model.xml.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import me.zenromex.auth.client.model.xml.StringToXML;

public class CDATAConverter implements Converter
{
    private final StringToXML stringToXML = new StringToXML();
    @SuppressWarnings("rawtypes")
    @Override
    public boolean canConvert(final Class type)
    {
        // Only String qualifies, since String is final and has no subclasses.
        return String.class.isAssignableFrom(type);
    }

    @Override
    public void marshal(final Object nameObj, final HierarchicalStreamWriter writer, final MarshallingContext context)
    {
        final String name = (String) nameObj;
        // Wraps only when some character is flagged: "abc" is written unchanged, while "a b"
        // becomes "%3C![CDATA[a%20b]]%3E".
        if(stringToXML.shouldEncode(name))
            writer.setValue("%3C![CDATA[" + stringToXML.encode(name) + "]]%3E");
        else
            writer.setValue(name);
    }

    @Override
    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context)
    {
        // The text is not decoded, so "a b" written as above reads back in its encoded, wrapped
        // form.
        return reader.getValue();
    }
}
