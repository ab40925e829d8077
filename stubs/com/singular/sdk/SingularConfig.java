// Stand-in for the Singular SDK's SingularConfig (com.singular.sdk), which no registry here serves:
// holds the key and secret the app passes to Singular.init.
package com.singular.sdk;

public class SingularConfig {
    public final String apiKey;
    public final String secret;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }
}
