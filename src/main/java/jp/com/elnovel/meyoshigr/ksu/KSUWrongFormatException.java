/*
 * Signals KSU input whose headers or rows break the expected layout.
 */
package jp.com.elnovel.meyoshigr.ksu;

import java.io.IOException;

public class KSUWrongFormatException extends IOException {
    public KSUWrongFormatException(String message) {
        super(message);
    }
}
