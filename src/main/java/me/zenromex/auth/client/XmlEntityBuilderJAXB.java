/*
 * Converts between XML strings and the client's request and response objects through one JAXB
 * context, built in the constructor from a fixed list of classes. build reads a document into
 * whichever listed class owns the root element. parse writes an object back out as XML. Each call
 * makes its own unmarshaller or marshaller from the shared context. Any exception is logged and
 * the method returns null instead of throwing.
 */
package me.zenromex.auth.client;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.bind.JAXBContext;
import javax.xml.stream.XMLInputFactory;

import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.ConversationRequest;
import me.zenromex.auth.client.model.ConversationResponse;
import me.zenromex.auth.client.model.FacebookUserRequest;
import me.zenromex.auth.client.model.FacebookUserResponse;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutRequest;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpRequest;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.SocialLoginRequest;
import me.zenromex.auth.client.model.SocialLoginResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.model.authorization.AccessRoleResponse;
import me.zenromex.auth.client.model.authorization.Permission;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlEntityBuilderJAXB extends XmlEntityBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlEntityBuilderXStream.class);

    /**
     * Built once per builder. A JAXBContext can be shared between threads, so only the per-call
     * unmarshallers and marshallers need to be new.
     */
    private final JAXBContext jaxbContext;

    public XmlEntityBuilderJAXB() {
        jaxbContext = getJAXBContext();
    }

    /**
     * Wraps the checked JAXBException, or any other failure, in a RuntimeException, so a class
     * list JAXB cannot bind makes the constructor itself fail.
     */
    private JAXBContext getJAXBContext() {
        try {
            return JAXBContext.newInstance(getXmlSerializableClasses());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static Class<?>[] getXmlSerializableClasses() {
        return new Class<?>[] {
                LoginRequest.class,
                LogoutRequest.class,
                TwoFactorRequest.class,
                LoginResponse.class,
                LogoutResponse.class,
                PasswordRecoverRequest.class,
                PasswordRecoverResponse.class,
                VerificationCodeRecoverRequest.class,
                VerificationCodeRecoverResponse.class,
                FacebookUserRequest.class,
                FacebookUserResponse.class,
                ConversationRequest.class,
                ConversationResponse.class,
                SignUpResponse.class,
                SignUpRequest.class,
                SocialLoginRequest.class,
                SocialLoginResponse.class,
                ChangePasswordRequest.class,
                ChangePasswordResponse.class,
                AccessRoleResponse.class,
                Permission.class,
                ArrayList.class,
                Collections.class,
                UpgradeGuestUserRequest.class,
                UpgradeGuestUserResponse.class
        };
    }

    /**
     * Returns the object for the document's root element, cast to whatever type the caller assigns
     * it to. The cast is unchecked, so a wrong type shows up as a ClassCastException at the
     * caller, not here. Malformed XML or an unknown root element is logged and yields null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T build(final String xml) {
        try {
            final StringReader reader = new StringReader(xml);
            // parse without DTDs or external entities
            final XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // Unmarshalling from the configured stream reader, rather than straight from the
            // StringReader, is what makes the two property settings above govern this parse.
            return (T) jaxbContext.createUnmarshaller().unmarshal(factory.createXMLStreamReader(reader));
        } catch (Exception e) {
            LOGGER.error(String.format("Error parsing object from xml content.", xml), e);
        }
        return null;
    }

    /**
     * Marshals o into an in-memory writer with a new marshaller. An object the context cannot bind
     * is logged and gives null.
     */
    @Override
    public String parse(Object o) {
        try {
            StringWriter writer = new StringWriter();
            jaxbContext.createMarshaller().marshal(o, writer);
            return writer.toString();
        } catch (Exception e) {
            LOGGER.error("Error parsing object to xml.", e);
        }
        return null;
    }
}
