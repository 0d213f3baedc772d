/*
 * A runtime exception that carries a category string alongside its message, readable through
 * getCategory.
 */
package me.zenromex.auth.client.exception;

public class AuthException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String category;

    public AuthException(String category, String message) {
        super(message);
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

}
