/*
 * Abstract converter between model objects and their XML text.
 */
package me.zenromex.auth.client;

public abstract class XmlEntityBuilder {

	public abstract <T> T build(final String xmlString);

	public abstract String parse(final Object object);
}
