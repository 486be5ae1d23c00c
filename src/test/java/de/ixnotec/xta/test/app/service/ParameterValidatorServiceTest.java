/*
 * Exercises the validator against a real ProtocolService in a small Spring context. The context,
 * and with it the protocol's error list, is cached and shared between test methods. Each test
 * therefore records the list size first and asserts only on the errors added after it.
 */
package de.ixnotec.xta.test.app.service;

import static de.ixnotec.xta.test.app.service.XtaParameter.MESSAGE_ID;
import static de.ixnotec.xta.test.app.service.XtaParameter.MSG_SELECTOR;
import static org.assertj.core.api.Assertions.assertThat;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Only these two beans are loaded, so the validator's autowired protocol is the same instance the
 * test reads.
 */
@SpringJUnitConfig({ProtocolService.class, ParameterValidatorService.class})
class ParameterValidatorServiceTest {

    @Autowired
    private ProtocolService protocolService;

    @Autowired
    private ParameterValidatorService validator;

    // Size of the shared error list before the current test, used as a mark.
    private int errorCount;

    @BeforeEach
    void countErrors() {
        // Runs before each test, so newErrors sees only what that test records.
        errorCount = protocolService.getErrorResultMessages().size();
    }

    private List<String> newErrors() {
        final List<String> errors = protocolService.getErrorResultMessages();
        // A subList of the immutable snapshot, holding the errors past the mark.
        return errors.subList(errorCount, errors.size());
    }

    @Test
    void eachCheckPassesWithoutRecordAndFailsWithOne() {
        assertThat(validator.isNotNull("value", MSG_SELECTOR)).isTrue();
        assertThat(validator.isNotBlank("value", MESSAGE_ID)).isTrue();
        assertThat(validator.isEquals("a", "a", MESSAGE_ID)).isTrue();
        assertThat(validator.isListSizeEquals(List.of("a"), 1, "LastMsgReceived")).isTrue();
        assertThat(validator.isListNotEmpty(List.of("a"), "MessageIDs")).isTrue();
        assertThat(newErrors()).isEmpty();

        // Six failing checks, including both the blank and the null case of isNotBlank, each add
        // exactly one error.
        assertThat(validator.isNotNull(null, MSG_SELECTOR)).isFalse();
        assertThat(validator.isNotBlank(" ", MESSAGE_ID)).isFalse();
        assertThat(validator.isNotBlank(null, MESSAGE_ID)).isFalse();
        assertThat(validator.isEquals("a", "b", MESSAGE_ID)).isFalse();
        assertThat(validator.isListSizeEquals(List.of("a", "b"), 1, "LastMsgReceived")).isFalse();
        assertThat(validator.isListNotEmpty(List.of(), "MessageIDs")).isFalse();
        // Each error names its parameter in quotes; enum names appear as element names because
        // XtaParameter.toString returns them.
        assertThat(newErrors()).hasSize(6)
                               .allSatisfy(error -> assertThat(error).containsAnyOf("'MsgSelector'",
                                   "'MessageID'", "'LastMsgReceived'", "'MessageIDs'"));
    }

    @Test
    void metaDataCheckFindsMissingPartAndOtherMessageId() {
        final MessageMetaDataDocument.MessageMetaData metaData =
            MessageMetaDataDocument.Factory.newInstance().addNewMessageMetaData();
        metaData.addNewOriginators();
        metaData.addNewDestinations();
        metaData.addNewMsgIdentification().addNewMessageID().setStringValue("urn:one");

        // Qualifier is missing and the MessageID matches, so exactly one error naming Qualifier is
        // expected.
        validator.checkMessageMetaData(metaData, Optional.of("urn:one"));
        assertThat(newErrors()).singleElement().asString().contains("'Qualifier'");

        metaData.addNewQualifier();
        // With all parts present and no expected ID nothing is recorded; the mismatch against
        // urn:two then adds the second error.
        validator.checkMessageMetaData(metaData, Optional.empty());
        validator.checkMessageMetaData(metaData, Optional.of("urn:two"));
        assertThat(newErrors()).hasSize(2)
                               .last().asString().contains("'MessageID'", "urn:one", "urn:two");
    }

    @Test
    void contentCheckFindsMissingMessage() {
        final GenericContentContainerDocument.GenericContentContainer container =
            GenericContentContainerDocument.Factory.newInstance().addNewGenericContentContainer();
        container.addNewContentContainer();
        // The ContentContainer exists but lacks a Message, so the chain reaches the last check and
        // records one error.
        validator.checkMessage(container);
        assertThat(newErrors()).singleElement().asString().contains("'Message'");

        container.getContentContainer().addNewMessage();
        validator.checkMessage(container);
        // After the Message is added, the count stays at one, since the second check records
        // nothing new.
        assertThat(newErrors()).hasSize(1);
    }
}
