package com.miralix.android.divvydrive.Autofill.v2.data;

import android.annotation.SuppressLint;
import android.app.assist.AssistStructure;

import com.miralix.android.divvydrive.Autofill.v2.ClientParser;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Builds a {@link ClientViewMetadata} by walking every view node of the client's structures.
 */
@SuppressLint("NewApi")
public class ClientViewMetadataBuilder {

    private final ClientParser mClientParser;

    public ClientViewMetadataBuilder(ClientParser parser) {
        mClientParser = parser;
    }

    /**
     * Collects the web domains of all nodes, lower-cased, in the order they are met.
     */
    public ClientViewMetadata buildClientViewMetadata() {
        // The first domain met stays first; lower-casing turns "Example.com" and "example.com"
        // into one entry, so getWebDomain does not count them as two domains.
        final Set<String> webDomains = new LinkedHashSet<>();
        mClientParser.parse(new ClientParser.NodeProcessor() {
            @Override
            public void processNode(AssistStructure.ViewNode node) {
                String webDomain = node.getWebDomain();
                if (webDomain != null && webDomain.length() > 0) {
                    webDomains.add(webDomain.toLowerCase(Locale.ROOT));
                }
            }
        });
        return new ClientViewMetadata(webDomains);
    }
}
