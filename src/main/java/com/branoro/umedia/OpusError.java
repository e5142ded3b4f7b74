/*
 * Unchecked codec error; throwIfError passes results of zero or more through and turns any
 * negative one, such as -1, into this exception.
 */
package com.branoro.umedia;

public class OpusError extends RuntimeException {
    public OpusError() {
    }

    public OpusError(String detailMessage) {
        super(detailMessage);
    }

    static int throwIfError (int result) {
        if (result < 0) throw new OpusError("Error from codec: "+result);
        return result;
    }
}
