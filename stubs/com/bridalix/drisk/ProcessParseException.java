// Stand-in for the app protection SDK's process parse failure (com.bridalix.drisk.ProcessParseException):
// the /proc entry is not an app process.
package com.bridalix.drisk;

public class ProcessParseException extends Exception {

    public ProcessParseException(String message) {
        super(message);
    }
}
