/*
 * Validates request parts and writes each failure as a German error text into the shared
 * ProtocolService, so no check ever throws for a failed condition and callers can keep checking
 * after one fails. Every public check goes through check, which formats a message only on failure
 * and returns the outcome. That boolean lets callers chain checks with && so that a child is
 * inspected only once its parent is known to be present.
 */
package de.ixnotec.xta.test.app.service;

import static de.ixnotec.xta.test.app.service.XtaParameter.MESSAGE_ID;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Checks what the client sent. A failed check is recorded as an error result in the protocol; each
 * check returns whether it passed. The name of the checked value is an {@link XtaParameter} or a
 * plain String.
 */
@Service
public class ParameterValidatorService {

    @Autowired
    private ProtocolService protocolService;

    public boolean isNotNull(final Object value, final Object name) {
        return check(value != null, "Der Parameter '%s' fehlt", name);
    }

    /**
     * Whitespace-only values such as " " fail just like null, because String.isBlank is true for
     * them.
     */
    public boolean isNotBlank(final String value, final Object name) {
        return check(value != null && !value.isBlank(), "Der Parameter '%s' ist leer", name);
    }

    /**
     * Objects.equals counts two nulls as equal; the message shows actual before expected.
     */
    public boolean isEquals(final Object expected, final Object actual, final Object name) {
        return check(Objects.equals(expected, actual),
            "Der Parameter '%s' hat den Wert '%s', erwartet wurde '%s'", name, actual, expected);
    }

    /**
     * The list itself must not be null, since size() is called on it before any error can be
     * recorded.
     */
    public boolean isListSizeEquals(final List<?> list, final int size, final Object name) {
        return check(list.size() == size,
            "Die Liste '%s' hat %d Elemente, erwartet wurden %d", name, list.size(), size);
    }

    public boolean isListNotEmpty(final List<?> list, final Object name) {
        return check(!list.isEmpty(), "Die Liste '%s' ist leer", name);
    }

    /**
     * Checks that the container holds a ContentContainer with a Message.
     */
    public void checkMessage(final GenericContentContainerDocument.GenericContentContainer container) {
        // The && chain stops at the first missing level, so a null container records exactly one
        // error and getContentContainer is never called on null.
        if (isNotNull(container, "GenericContentContainer")
            && isNotNull(container.getContentContainer(), "ContentContainer")) {
            isNotNull(container.getContentContainer()
                               .getMessage(), "Message");
        }
    }

    /**
     * Checks that Originators, Destinations, Qualifier and MsgIdentification with its MessageID are
     * present, and, when an ID is expected, that the MessageID equals it.
     */
    public void checkMessageMetaData(final MessageMetaDataDocument.MessageMetaData metaData,
        final Optional<String> expectedMessageId) {
        // Originators, Destinations and Qualifier are checked independently, so every missing one
        // is reported; metaData itself must not be null.
        isNotNull(metaData.getOriginators(), "Originators");
        isNotNull(metaData.getDestinations(), "Destinations");
        isNotNull(metaData.getQualifier(), "Qualifier");
        // The identification chain stops at the first gap, and the comparison runs only when an
        // expected ID is given: MessageID urn:one against expected urn:two records one error
        // naming both values.
        if (isNotNull(metaData.getMsgIdentification(), "MsgIdentification")
            && isNotNull(metaData.getMsgIdentification()
                                 .getMessageID(), MESSAGE_ID)
            && expectedMessageId.isPresent()) {
            isEquals(expectedMessageId.get(), metaData.getMsgIdentification()
                                                      .getMessageID()
                                                      .getStringValue(), MESSAGE_ID);
        }
    }

    /**
     * String.format runs only on failure, so passing checks cost no formatting; the arguments fill
     * the %s and %d slots in order.
     */
    private boolean check(final boolean passed, final String format, final Object... arguments) {
        if (!passed) {
            protocolService.addErrorResultMessage(String.format(format, arguments));
        }
        return passed;
    }
}
