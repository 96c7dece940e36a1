/*
 * IOException that wraps a cause together with an integer result code.
 */
package app.core.events;

import java.io.IOException;

public final class ResultException extends IOException {
    public final int code;

    public ResultException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
