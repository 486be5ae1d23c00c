/*
 * Exercises three server behaviours end to end, with each call sent through the stub and awaited
 * on a Handler. After each call, only the errors the ProtocolService recorded during that test are
 * inspected. The close test needs getStatusList to run first, so that a real message ID exists to
 * pass as LastMsgReceived.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import static org.assertj.core.api.Assertions.assertThat;

import gen.eu.osci.ws.x2008.x05.transport.MsgBoxFetchRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListDocument;

import org.junit.jupiter.api.Test;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The slips mended in {@link XTAServiceSkeleton}, each called over SOAP.
 */
class XTAServiceSkeletonTest extends XTAServiceTestBase {

    @Test
    void closeAfterGetMessageChecksMsgBoxRequestId() throws Exception {
        // getStatusList also asserts that no error has been recorded yet, so any error found later
        // comes from the calls that follow.
        final String messageId = getStatusList();
        final MsgBoxFetchRequestDocument fetch = MsgBoxFetchRequestDocument.Factory.newInstance();
        fetch.addNewMsgBoxFetchRequest().setMsgPart("Message");
        final Handler message = new Handler();
        stub.startgetMessage(fetch, author(), message);
        // The getMessage answer is awaited before close is sent, so the close request is always
        // handled after the getMessage call.
        message.result();

        close("urn:wrong", messageId);
        assertThat(newErrors()).anySatisfy(error -> assertThat(error).contains("'MsgBoxRequestID'", "urn:wrong"));
    }

    @Test
    @DirtiesContext(methodMode = DirtiesContext.MethodMode.BEFORE_METHOD)
    void sendMessageSyncKeepsMessageIdOfMetaData() throws Exception {
        final Handler sent = new Handler();
        stub.startsendMessageSync(content(), metaData("urn:sent"), null, sent);
        sent.result();
        final Handler report = new Handler();
        stub.startgetTransportReport(messageId("urn:other"), author(), report);
        report.result();

        // The one error must name both the ID sent with sendMessageSync and the ID asked for,
        // which shows that the sent ID is the one the server compared against.
        assertThat(newErrors()).singleElement().asString().contains("'MessageID'", "urn:sent", "urn:other");
    }

    @Test
    void getStatusListWithoutMsgSelectorAnswersStatusList() throws Exception {
        final MsgBoxStatusListRequestDocument request = MsgBoxStatusListRequestDocument.Factory.newInstance();
        request.addNewMsgBoxStatusListRequest();
        final Handler handler = new Handler();
        stub.startgetStatusList(request, author(), handler);

        // Even without a MsgSelector the answer holds one metadata entry, yet an error naming
        // MsgSelector is still recorded.
        assertThat(handler.<MsgStatusListDocument>result().getMsgStatusList().getMessageMetaDataList()).hasSize(1);
        assertThat(newErrors()).anySatisfy(error -> assertThat(error).contains("'MsgSelector'"));
    }
}
