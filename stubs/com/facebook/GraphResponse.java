// Stand-in for the Facebook SDK's GraphResponse, written for this project: the answer of a stand-in GraphRequest (StandInFacebookAccount's data, or an error).
package com.facebook;

public class GraphResponse {
    private final String rawResponse;
    /**
     * Readable only through toString; the SDK class exposes its error through getError.
     */
    private final String error;

    GraphResponse(String rawResponse, String error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error : rawResponse) + "}";
    }
}
