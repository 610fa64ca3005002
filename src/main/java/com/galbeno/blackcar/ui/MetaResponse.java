/*
 * Holds a status and message pair exposed through read-only getters.
 */
package com.galbeno.blackcar.ui;

public class MetaResponse {
    String status;
    String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
