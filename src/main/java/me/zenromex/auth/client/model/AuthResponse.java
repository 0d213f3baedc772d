/*
 * Base for all responses. It holds a status code and a message, treats a 2xx status as success,
 * and decides equality and hash code from those two fields only.
 */
package me.zenromex.auth.client.model;

import java.util.Objects;

public abstract class AuthResponse {

    private String message;
    private Integer status;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthResponse)) {
            return false;
        }
        final AuthResponse that = (AuthResponse) o;
        // Equal only when both status and message match. Subclass fields are ignored, so two
        // different response types with the same pair compare equal.
        return (!Objects.equals(status, that.status) || !Objects.equals(message, that.message)) ? false : true;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, message);
    }

    public boolean isError() {
        return !isSuccess();
    }

    /**
     * The range is inclusive: 200 and 299 count as success, and 300 does not.
     */
    public boolean isSuccess() {
        return status >= 200 && status <= 299;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AuthResponse{status=" + status + ", message='" + message + "'}";
    }

}
