/*
 * Builder-made answer of sendMessageSync; the receiver writes the metadata document as a header
 * and the container into the body.
 */
package de.ixnotec.xta.test.app.webservice.model;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class SendMessageResponse {

    private final GenericContentContainerDocument genericContentContainerDocument;

    private final MessageMetaDataDocument messageMetaDataDocument;
}
