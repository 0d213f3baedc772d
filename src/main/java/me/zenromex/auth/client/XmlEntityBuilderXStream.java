/*
 * Does the same XML-to-object and object-to-XML conversion as the JAXB builder, but through one
 * XStream instance that is configured once when the class loads and shared by every builder.
 * Explicit aliases map short element names to the model classes. The Behaviors list is read as
 * repeated elements with no wrapper. Deserialization is limited to types under the client's
 * package. build and parse log any failure and return null.
 */
package me.zenromex.auth.client;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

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
import me.zenromex.auth.client.model.authorization.Behaviors;
import me.zenromex.auth.client.model.authorization.Permission;
import me.zenromex.auth.client.model.xml.xstream.converter.CDATAConverter;
import me.zenromex.auth.client.types.SendType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlEntityBuilderXStream extends XmlEntityBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlEntityBuilderXStream.class);
    /**
     * Static, so configuration runs once at class load and every instance reads and writes with
     * the same aliases and type permissions.
     */
    private static final XStream XSTREAM = buildXStream();

    private static XStream buildXStream() {
        // The anonymous subclass exists only to override wrapMapper, which XStream calls while
        // constructing itself, so the extra mapper layer sits in the chain from the start.
        final XStream xs = new XStream(new DomDriver()) {
            @Override
            protected MapperWrapper wrapMapper(final MapperWrapper next) {
                return new MapperWrapper(next) {
                    // Skips any member whose declaring class is Object, so only fields declared in
                    // the model classes and their superclasses are considered. Every other member
                    // falls through to the default decision.
                    @SuppressWarnings("rawtypes")
                    @Override
                    public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                        if (definedIn == Object.class) {
                            return false;
                        }
                        return super.shouldSerializeMember(definedIn, fieldName);
                    }
                };
            }
        };
        // Each alias works in both directions: fromXML turns <loginRequest> into a LoginRequest,
        // and toXML writes a LoginRequest as <loginRequest> rather than under its fully qualified
        // class name.
        xs.alias("loginRequest", LoginRequest.class);
        xs.alias("logoutRequest", LogoutRequest.class);
        xs.alias("twoFactorRequest", TwoFactorRequest.class);
        xs.alias("loginResponse", LoginResponse.class);
        xs.alias("logoutResponse", LogoutResponse.class);
        xs.alias("passwordRecoverRequest", PasswordRecoverRequest.class);
        xs.alias("passwordRecoverResponse", PasswordRecoverResponse.class);
        xs.alias("verificationCodeRecoverRequest", VerificationCodeRecoverRequest.class);
        xs.alias("verificationCodeRecoverResponse", VerificationCodeRecoverResponse.class);
        xs.alias("facebookUserRequest", FacebookUserRequest.class);
        xs.alias("facebookUserResponse", FacebookUserResponse.class);
        xs.alias("conversationRequest", ConversationRequest.class);
        xs.alias("conversationResponse", ConversationResponse.class);
        xs.alias("signUpResponse", SignUpResponse.class);
        xs.alias("signUpRequest", SignUpRequest.class);
        xs.alias("socialLoginRequest", SocialLoginRequest.class);
        xs.alias("socialLoginResponse", SocialLoginResponse.class);
        xs.alias("changePasswordRequest", ChangePasswordRequest.class);
        xs.alias("changePasswordResponse", ChangePasswordResponse.class);
        xs.alias("accessRoleResponse", AccessRoleResponse.class);
        xs.alias("upgradeGuestUserRequest", UpgradeGuestUserRequest.class);
        xs.alias("upgradeGuestUserResponse", UpgradeGuestUserResponse.class);
        // Gives SendType the short name wherever XStream would otherwise write its fully qualified
        // class name.
        xs.alias("sendType", SendType.class);
        // Permissions are read in the shape JAXB writes them: <permission> entries whose
        // <behaviors> element holds the <behavior> values directly.
        xs.alias("permission", Permission.class);
        // For example, a Behaviors holding two strings a and b reads and writes as
        // <behavior>a</behavior><behavior>b</behavior> inside its parent element.
        xs.addImplicitCollection(Behaviors.class, "behaviors", "behavior", String.class);
        // Registered converters are consulted ahead of XStream's reflection-based handling for the
        // types they accept.
        xs.registerConverter(new CDATAConverter());
        // Installs XStream's default permissions, which refuse arbitrary classes in fromXML. Its
        // deny-everything baseline replaces earlier permission rules, so the allow rule has to
        // come after this call.
        XStream.setupDefaultSecurity(xs);
        // The double star matches the package and every subpackage, so the model, authorization
        // and types classes are accepted. A single star would cover only classes directly in the
        // package.
        xs.allowTypesByWildcard(new String[] {"me.zenromex.auth.client.**"});
        return xs;
    }

    /**
     * Returns whatever object the root element maps to, with an unchecked cast to the caller's
     * type. Unknown elements, types outside the allowed ones and malformed XML are logged and
     * produce null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T build(final String xml) {
        try {
            return (T) XSTREAM.fromXML(xml);
        } catch (Exception e) {
            LOGGER.error(String.format("Error parsing object from xml content.", xml), e);
        }
        return null;
    }

    /**
     * Serializes with the shared instance: aliased classes get their short element names, and
     * others get qualified class names. Failures are logged and produce null.
     */
    @Override
    public String parse(Object o) {
        try {
            return XSTREAM.toXML(o);
        } catch (Exception e) {
            LOGGER.error("Error parsing object to xml.", e);
        }
        return null;
    }

}
