/*
 * Static helpers that issue fresh random urn:uuid URIs; request IDs delegate to the message-ID
 * scheme, so both share one format.
 */
package de.ixnotec.xta.test.app.util;

import java.net.URI;
import java.util.UUID;

/**
 * Creates the unique IDs that the service hands out, as urn:uuid URIs.
 */
public final class XtaIdGenerator {

    private XtaIdGenerator() {
    }

    public static URI generateMessageId() {
        return URI.create("urn:uuid:" + UUID.randomUUID());
    }

    public static URI generateRequestId() {
        return generateMessageId();
    }
}
