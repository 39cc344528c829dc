/*
 * Applies the checks in a fixed order: an id mismatch wins even over an ErrorHeader, and an
 * ErrorHeader is raised as ErrorResponseException before its ERROR kind could fail the pairing
 * check. Ids compare with Objects.equals, so two null ids match.
 */
package com.ui.protocol;

import com.ui.gateway.ErrorResponseException;
import com.ui.message.envelope.header.MessageHeader;
import com.ui.message.envelope.header.error.ErrorCode;
import com.ui.message.envelope.header.error.ErrorHeader;

import java.util.Objects;

/**
 * Checks a response against its request: the same id, then no ErrorHeader, then a kind that answers it.
 */
public record ResponseValidator(MessageHeader requestHeader, MessageHeader responseHeader) {
    public void validate() throws ProtocolException {
        if (!Objects.equals(requestHeader.id(), responseHeader.id()))
            throw new ProtocolException("Response id " + responseHeader.id() + " is not the request's " + requestHeader.id(),
                    ErrorCode.RESPONSE_ID_MISMATCH);
        if (responseHeader instanceof ErrorHeader error)
            throw new ErrorResponseException(error.errorMessage(), error.errorCode());
        // Example: an RPC_REQUEST answered by a CommandResultHeader with the same id fails here
        // with RESPONSE_TYPE_MISMATCH.
        if (!RequestPairType.answers(requestHeader.type(), responseHeader.type()))
            throw new ProtocolException(responseHeader.type() + " does not answer " + requestHeader.type(),
                    ErrorCode.RESPONSE_TYPE_MISMATCH);
    }
}
