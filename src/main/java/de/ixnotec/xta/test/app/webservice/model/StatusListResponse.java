/*
 * Answer of the status-list operations; its MsgBoxResponse travels as a SOAP header and the status
 * list in the body.
 */
package de.ixnotec.xta.test.app.webservice.model;

import gen.eu.osci.ws.x2008.x05.transport.MsgBoxResponseDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListDocument;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class StatusListResponse {

    private final MsgStatusListDocument msgStatusListDocument;

    private final MsgBoxResponseDocument msgBoxResponseDocument;
}
