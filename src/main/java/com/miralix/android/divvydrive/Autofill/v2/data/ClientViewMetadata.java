package com.miralix.android.divvydrive.Autofill.v2.data;

import java.util.Set;

/**
 * What the autofill service learned from the client's view structure: the web domains that its
 * web views show.
 */
public final class ClientViewMetadata {

    /**
     * The set is kept as passed, not copied.
     */
    private final Set<String> mWebDomains;

    public ClientViewMetadata(Set<String> webDomains) {
        mWebDomains = webDomains;
    }

    /**
     * Returns the one web domain of the screen, or "" for a screen without web content. Two
     * different domains on one screen cannot be told apart, so they raise SecurityException.
     */
    public String getWebDomain() {
        // Example: {"a.com"} gives "a.com"; {"a.com", "b.com"} throws. The set has already merged
        // repeats of one domain.
        if (mWebDomains.size() > 1) {
            throw new SecurityException("Found multiple web domains: " + mWebDomains);
        }
        return mWebDomains.isEmpty() ? "" : mWebDomains.iterator().next();
    }
}
