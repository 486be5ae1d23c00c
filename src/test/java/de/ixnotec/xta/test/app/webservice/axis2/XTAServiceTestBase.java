/*
 * Supplies shared setup for the SOAP tests: a Spring Boot server on a random port, a fresh stub
 * for each test, builders for request parts, and a Handler that turns the stub's asynchronous
 * callbacks into a blocking future. Error checks rely on a mark, because createStub stores how
 * many error messages the ProtocolService already holds and newErrors returns only the entries
 * added after it. Callers should await each call through Handler.result() before reading
 * newErrors(), since until the answer arrives the server may not have recorded its error yet.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import static org.assertj.core.api.Assertions.assertThat;

import de.ixnotec.xta.test.app.service.ProtocolService;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResponseDocument;
import gen.de.xoev.transport.xta.x211.TransportReportDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxCloseRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListDocument;
import gen.eu.osci.ws.x2014.x10.transport.AuthorDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * Starts the application on a random port and calls it through {@link XTAServiceStub}.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class XTAServiceTestBase {

    /**
     * Receives the port chosen for this run; createStub builds the stub URL from it.
     */
    @LocalServerPort
    private int port;

    /**
     * Comes from the same Spring context as the running application, so its error list also holds
     * entries from earlier tests in that context, which errorCount masks out.
     */
    @Autowired
    private ProtocolService protocolService;

    protected XTAServiceStub stub;

    /**
     * Size of the error list when the test began; newErrors skips this many entries.
     */
    private int errorCount;

    @BeforeEach
    void createStub() throws Exception {
        // A new stub is built for every test against the current port, which changes whenever
        // DirtiesContext restarts the server.
        stub = new XTAServiceStub("http://localhost:" + port + "/services/XTAService");
        // For example, if 3 errors were recorded before this test, errorCount is 3 and newErrors
        // later starts at index 3.
        errorCount = protocolService.getErrorResultMessages().size();
    }

    /**
     * The error results recorded since the test began.
     */
    protected List<String> newErrors() {
        final List<String> errors = protocolService.getErrorResultMessages();
        // With 3 entries at the start and 5 now, this returns entries 3 and 4; it assumes the list
        // never shrinks, since a shorter list would make subList throw.
        return errors.subList(errorCount, errors.size());
    }

    protected static AuthorDocument author() {
        final AuthorDocument author = AuthorDocument.Factory.newInstance();
        // Every operation that takes an author gets this same fixed identifier.
        author.addNewAuthor().addNewIdentifier().setStringValue("author");
        return author;
    }

    protected static MessageIDDocument messageId(final String id) {
        final MessageIDDocument messageId = MessageIDDocument.Factory.newInstance();
        messageId.addNewMessageID().setStringValue(id);
        return messageId;
    }

    protected static MessageMetaDataDocument metaData(final String messageId) {
        final MessageMetaDataDocument document = MessageMetaDataDocument.Factory.newInstance();
        final MessageMetaDataDocument.MessageMetaData metaData = document.addNewMessageMetaData();
        // Originators, destinations and qualifier are added empty; only the message ID carries a
        // value, which tests later look for in the recorded errors.
        metaData.addNewOriginators();
        metaData.addNewDestinations();
        metaData.addNewQualifier();
        metaData.addNewMsgIdentification().addNewMessageID().setStringValue(messageId);
        return document;
    }

    protected static GenericContentContainerDocument content() {
        final GenericContentContainerDocument content = GenericContentContainerDocument.Factory.newInstance();
        // Only the message part is filled, with a fixed string, and no attachments are added.
        content.addNewGenericContentContainer().addNewContentContainer().addNewMessage().setStringValue("aGFsbG8=");
        return content;
    }

    /**
     * Calls getStatusList with a complete request and returns the message ID of its one entry.
     */
    protected String getStatusList() throws Exception {
        final MsgBoxStatusListRequestDocument request = MsgBoxStatusListRequestDocument.Factory.newInstance();
        // List form, max items and both selector bounds are all set so the request is complete and
        // should record no error, which the assertion below checks.
        request.addNewMsgBoxStatusListRequest().setListForm("MessageMetaData");
        request.getMsgBoxStatusListRequest().setMaxListItems(BigInteger.TEN);
        request.getMsgBoxStatusListRequest().addNewMsgSelector().setMsgBoxEntryTimeFrom(Calendar.getInstance());
        request.getMsgBoxStatusListRequest().getMsgSelector().setMsgBoxEntryTimeTo(Calendar.getInstance());
        final Handler handler = new Handler();
        stub.startgetStatusList(request, author(), handler);
        // The answer must hold at least one entry, because getMessageMetaDataArray(0) throws on an
        // empty list.
        final MsgStatusListDocument statusList = handler.result();
        assertThat(newErrors()).isEmpty();
        return statusList.getMsgStatusList().getMessageMetaDataArray(0).getMsgIdentification().getMessageID().getStringValue();
    }

    /**
     * Calls close with the given MsgBoxRequestID and LastMsgReceived and waits for its answer.
     */
    protected void close(final String msgBoxRequestId, final String lastMsgReceived) throws Exception {
        final MsgBoxCloseRequestDocument close = MsgBoxCloseRequestDocument.Factory.newInstance();
        close.addNewMsgBoxCloseRequest().setMsgBoxRequestID(msgBoxRequestId);
        close.getMsgBoxCloseRequest().addNewLastMsgReceived().setStringValue(lastMsgReceived);
        final Handler handler = new Handler();
        // close returns no body, so the Handler completes with "close"; awaiting it confirms the
        // call has finished before the caller reads the errors.
        stub.startclose(close, author(), handler);
        assertThat(handler.<String>result()).isEqualTo("close");
    }

    /**
     * Completes the future in its clientData with the result, or with the error, of any operation.
     */
    protected static class Handler extends XTAServiceCallbackHandler {

        /**
         * The future is handed over as clientData, the stub's per-call context, and future() reads
         * it back inside the callbacks.
         */
        Handler() {
            super(new CompletableFuture<>());
        }

        @SuppressWarnings("unchecked")
        private CompletableFuture<Object> future() {
            // The unchecked cast always holds, because the constructor stores a CompletableFuture.
            return (CompletableFuture<Object>) clientData;
        }

        @SuppressWarnings("unchecked")
        <T> T result() throws Exception {
            // Blocks for up to 30 seconds, and a timeout throws TimeoutException. A failed call
            // throws ExecutionException with the callback's exception as its cause. T is chosen by
            // the caller and is not checked here, so a wrong type fails with ClassCastException
            // where the value is used.
            return (T) future().get(30, TimeUnit.SECONDS);
        }

        /**
         * Result callbacks complete the future with their document, and callbacks without a result
         * complete it with the operation name; every error callback completes it exceptionally.
         */
        @Override public void receiveResultcreateMessageId(final MessageIDDocument result) { future().complete(result); }
        @Override public void receiveErrorcreateMessageId(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultlookupService(final LookupServiceResponseDocument result) { future().complete(result); }
        @Override public void receiveErrorlookupService(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultsendMessageSync(final GenericContentContainerDocument result) { future().complete(result); }
        @Override public void receiveErrorsendMessageSync(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultcheckAccountActive() { future().complete("checkAccountActive"); }
        @Override public void receiveErrorcheckAccountActive(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultclose() { future().complete("close"); }
        @Override public void receiveErrorclose(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultgetStatusList(final MsgStatusListDocument result) { future().complete(result); }
        @Override public void receiveErrorgetStatusList(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultcancelMessage() { future().complete("cancelMessage"); }
        @Override public void receiveErrorcancelMessage(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultgetTransportReport(final TransportReportDocument result) { future().complete(result); }
        @Override public void receiveErrorgetTransportReport(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultsendMessage() { future().complete("sendMessage"); }
        @Override public void receiveErrorsendMessage(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultgetMessage(final GenericContentContainerDocument result) { future().complete(result); }
        @Override public void receiveErrorgetMessage(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultgetNextMessage(final GenericContentContainerDocument result) { future().complete(result); }
        @Override public void receiveErrorgetNextMessage(final Exception e) { future().completeExceptionally(e); }
        @Override public void receiveResultgetNextStatusList(final MsgStatusListDocument result) { future().complete(result); }
        @Override public void receiveErrorgetNextStatusList(final Exception e) { future().completeExceptionally(e); }
    }
}
