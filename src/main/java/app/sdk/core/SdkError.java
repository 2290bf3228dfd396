/*
 * Checked exception that carries an error code, the raw error response and a message, all public
 * fields that the empty constructor leaves null.
 */
package app.sdk.core;

public class SdkError extends Exception {
    public String code;
    public String errorResponse;
    public String message;

    public SdkError() {
    }

    public SdkError(String code, String errorResponse, String message) {
        this.code = code;
        this.errorResponse = errorResponse;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ExamplepayError{" +
                "code=" + code +
                ", errorResponse='" + errorResponse + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
