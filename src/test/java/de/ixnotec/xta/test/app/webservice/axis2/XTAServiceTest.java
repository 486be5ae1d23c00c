/*
 * Covers each XTAService operation with one test over SOAP, using the stub, builders and Handler
 * from the base class. Some tests start two calls before awaiting either; this works because every
 * Handler owns its own future. Tests that check recorded errors first await the answer through
 * result(), so the server has finished the call before newErrors() is read.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import gen.de.xoev.transport.xta.x211.ContentType;
import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceRequestDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResponseDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResultType;
import gen.de.xoev.transport.xta.x211.TransportReportDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxFetchRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxGetNextRequestDocument;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;

/**
 * One test a job of the XTAService, called over SOAP through {@link XTAServiceStub}.
 */
class XTAServiceTest extends XTAServiceTestBase {

    @Test
    void createMessageIdAnswersNewId() throws Exception {
        final Handler first = new Handler();
        final Handler second = new Handler();
        // Both calls are started before either is awaited, and each answer lands in its own
        // Handler's future, so the two results cannot mix even if they arrive out of order.
        stub.startcreateMessageId(author(), first);
        stub.startcreateMessageId(author(), second);
        final String id = first.<MessageIDDocument>result().getMessageID().getStringValue();

        // Two successive calls must give distinct IDs in urn:uuid form.
        assertThat(id).startsWith("urn:uuid:")
                      .isNotEqualTo(second.<MessageIDDocument>result().getMessageID().getStringValue());
    }

    @Test
    void lookupServiceAnswersEachRequestInOrder() throws Exception {
        final LookupServiceRequestDocument request = LookupServiceRequestDocument.Factory.newInstance();
        final LookupServiceRequestDocument.LookupServiceRequest lookupServiceRequest = request.addNewLookupServiceRequest();
        // Each service type gets its own list entry with a reader identifier derived from it, for
        // example "urn:first" gets "reader of urn:first", so the answer can be matched against the
        // request entry by entry.
        for (final String serviceType : List.of("urn:first", "urn:second")) {
            final LookupServiceRequestDocument.LookupServiceRequest.LookupServiceRequestList.LookupService lookupService =
                lookupServiceRequest.addNewLookupServiceRequestList().addNewLookupService();
            lookupService.setServiceType(serviceType);
            lookupService.addNewReader().addNewIdentifier().setStringValue("reader of " + serviceType);
        }
        final Handler handler = new Handler();
        stub.startlookupService(request, author(), handler);

        final List<LookupServiceResultType> results = handler.<LookupServiceResponseDocument>result()
            .getLookupServiceResponse().getLookupServiceResultList().getLookupServiceResultList();
        // containsExactly checks order as well as content, so the results must follow the order of
        // the request list.
        assertThat(results).extracting(LookupServiceResultType::getServiceType).containsExactly("urn:first", "urn:second");
        assertThat(results).extracting(result -> result.getReader().getIdentifier().getStringValue())
                           .containsExactly("reader of urn:first", "reader of urn:second");
        // Every result must report its service as available.
        assertThat(results).allMatch(result -> result.getIsServiceAvailableValue().getServiceIsAvailable());
    }

    @Test
    void sendMessageSyncAnswersMessageAndAttachment() throws Exception {
        final Handler handler = new Handler();
        stub.startsendMessageSync(content(), metaData("urn:sync"), null, handler);

        final GenericContentContainerDocument.GenericContentContainer.ContentContainer container =
            handler.<GenericContentContainerDocument>result().getGenericContentContainer().getContentContainer();
        // The answer's message and single attachment are compared byte for byte with two classpath
        // images, not with the content that was sent.
        assertThat(container.getMessage().getByteArrayValue())
            .isEqualTo(new ClassPathResource("static/kosit_logo.gif").getContentAsByteArray());
        assertThat(container.getAttachmentList()).extracting(ContentType::getByteArrayValue)
            .containsExactly(new ClassPathResource("static/nortal_logo_16x16.png").getContentAsByteArray());
    }

    @Test
    void sendMessageWithoutMetaDataRecordsError() throws Exception {
        final Handler handler = new Handler();
        // The metadata argument is null here, yet the operation still answers normally; the
        // missing element is only recorded as an error.
        stub.startsendMessage(content(), null, null, handler);

        // sendMessage returns no body, so the Handler completes with the operation name as a
        // marker.
        assertThat(handler.<String>result()).isEqualTo("sendMessage");
        assertThat(newErrors()).singleElement().asString().contains("'MessageMetaData'");
    }

    @Test
    void checkAccountActiveAndCancelMessageAnswer() throws Exception {
        final Handler checkAccountActive = new Handler();
        final Handler cancelMessage = new Handler();
        stub.startcheckAccountActive(author(), checkAccountActive);
        stub.startcancelMessage(messageId("urn:cancel"), author(), cancelMessage);

        assertThat(checkAccountActive.<String>result()).isEqualTo("checkAccountActive");
        assertThat(cancelMessage.<String>result()).isEqualTo("cancelMessage");
    }

    @Test
    void closeRecordsOtherMsgBoxRequestIdThanGetStatusListGave() throws Exception {
        final String messageId = getStatusList();
        assertThat(messageId).startsWith("urn:uuid:");

        // A MsgBoxRequestID other than the one getStatusList gave must produce exactly one
        // recorded error, while close itself still answers normally, as the helper asserts.
        close("urn:other", messageId);
        assertThat(newErrors()).singleElement().asString().contains("'MsgBoxRequestID'", "urn:other");
    }

    @Test
    void getTransportReportReportsAskedIdAndRecordsWrongOne() throws Exception {
        final Handler created = new Handler();
        // An ID created by the server is used, so the report for it can be checked without any
        // error being recorded.
        stub.startcreateMessageId(author(), created);
        final String id = created.<MessageIDDocument>result().getMessageID().getStringValue();
        final Handler report = new Handler();
        stub.startgetTransportReport(messageId(id), author(), report);

        final TransportReportDocument.TransportReport transportReport = report.<TransportReportDocument>result().getTransportReport();
        assertThat(transportReport.getMessageMetaData().getMsgIdentification().getMessageID().getStringValue()).isEqualTo(id);
        assertThat(transportReport.getMessageStatus().getStatus()).isEqualTo(BigInteger.ONE);
        // A known ID leaves no error; the second half then asks for an unknown ID.
        assertThat(newErrors()).isEmpty();

        final Handler wrong = new Handler();
        stub.startgetTransportReport(messageId("urn:wrong"), author(), wrong);
        // Awaiting the answer first makes sure the server has finished the call before the errors
        // are read.
        wrong.result();
        assertThat(newErrors()).singleElement().asString().contains("'MessageID'", "urn:wrong");
    }

    @Test
    void getMessageAnswersContentAndRecordsMissingMsgPart() throws Exception {
        final MsgBoxFetchRequestDocument request = MsgBoxFetchRequestDocument.Factory.newInstance();
        // MsgPart is left unset; the server still answers with content and records an error naming
        // the missing element.
        request.addNewMsgBoxFetchRequest();
        final Handler handler = new Handler();
        stub.startgetMessage(request, author(), handler);

        assertThat(handler.<GenericContentContainerDocument>result().getGenericContentContainer()
                          .getContentContainer().getMessage().getFilename()).isEqualTo("kosit.gif");
        assertThat(newErrors()).anySatisfy(error -> assertThat(error).contains("'MsgPart'"));
    }

    @Test
    void getNextMessageAndGetNextStatusListAnswerFault() throws Exception {
        final MsgBoxGetNextRequestDocument request = MsgBoxGetNextRequestDocument.Factory.newInstance();
        request.addNewMsgBoxGetNextRequest();
        final Handler nextMessage = new Handler();
        final Handler nextStatusList = new Handler();
        stub.startgetNextMessage(request, author(), nextMessage);
        // getNextStatusList takes no author argument in the stub, unlike the other calls.
        stub.startgetNextStatusList(request, nextStatusList);

        // Both operations answer with a fault; result() surfaces it as an ExecutionException whose
        // cause is the callback's exception, and that exception carries the operation name.
        assertThatThrownBy(nextMessage::result).cause().hasMessageContaining("#getNextMessage");
        assertThatThrownBy(nextStatusList::result).cause().hasMessageContaining("#getNextStatusList");
    }
}
