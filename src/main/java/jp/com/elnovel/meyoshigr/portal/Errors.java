package jp.com.elnovel.meyoshigr.portal;

/**
 * The checked exceptions PachinkoPortal throws.
 */
public class Errors {

    /**
     * The answer is not what the client expects. login() also reports a failed connection this
     * way.
     */
    public static class HttpServerWrongFormatException extends Exception {
        public HttpServerWrongFormatException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * The request could not be made, or the server refused it.
     */
    public static class HttpServerNetworkException extends Exception {
        public HttpServerNetworkException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
