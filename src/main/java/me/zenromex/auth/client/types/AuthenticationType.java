/*
 * Maps each authentication kind to a one-character key and a text token, with lookups by token or
 * key; for example getAuthByToken("firstStep") gives FIRST_STEP. The two lookups fail differently:
 * an unknown token yields INVALID, while an unknown key yields null.
 */
package me.zenromex.auth.client.types;

public enum AuthenticationType {
    INVALID('0', "invalid"), UMOVME('1', "umovme"), FACEBOOK('2', "facebook"), ACCESS_TOKEN('4',
            "accesstoken"), FIRST_STEP('5', "firstStep"), SECOND_STEP('6', "secondStep");

    private Character key;
    private String token;

    AuthenticationType(Character key, String token) {
        this.key = key;
        this.token = token;
    }

    /**
     * The match is exact and case-sensitive, and it is called on the constant's token, so a null
     * argument returns INVALID instead of throwing.
     */
    public static AuthenticationType getAuthByToken(String token) {
        for (AuthenticationType authType : values()) {
            if (authType.getToken().equals(token)) {
                return authType;
            }
        }
        return INVALID;
    }

    /**
     * No constant uses key '3', so getByKey('3') returns null, just as any other unmatched key
     * does.
     */
    public static AuthenticationType getByKey(Character key) {
        for (AuthenticationType authType : values()) {
            if (authType.getKey() == key) {
                return authType;
            }
        }
        return null;
    }

    public Character getKey() {
        return key;
    }

    public String getToken() {
        return this.token;
    }
}
