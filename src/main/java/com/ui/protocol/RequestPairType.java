/*
 * Encodes which reply kinds answer which request kind. answers scans every pair, so RESPONSE
 * counts for both RPC_REQUEST and HTTP_REQUEST, while COMMAND accepts only COMMAND_RESULT:
 * answers(COMMAND, RESPONSE) is false. hasRequestType tells whether a kind starts a request at
 * all, and isUnmatchedResponseType picks out the kinds that stand alone.
 */
package com.ui.protocol;

import com.ui.message.envelope.header.MessageType;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Which message kinds answer which request kind.
 */
public enum RequestPairType {
    RPC(MessageType.RPC_REQUEST, MessageType.RESPONSE, MessageType.ERROR_RESPONSE),
    HTTP(MessageType.HTTP_REQUEST, MessageType.RESPONSE, MessageType.ERROR_RESPONSE),
    COMMAND(MessageType.COMMAND, MessageType.COMMAND_RESULT);

    /** The kinds that answer no request. */
    private static final Set<MessageType> UNMATCHED = EnumSet.of(MessageType.EVENT, MessageType.LOG, MessageType.ERROR);

    private final MessageType requestType;
    private final List<MessageType> responseTypes;

    RequestPairType(MessageType requestType, MessageType... responseTypes) {
        this.requestType = requestType;
        // List.of copies the varargs into an unmodifiable list.
        this.responseTypes = List.of(responseTypes);
    }

    public static boolean hasRequestType(MessageType type) {
        return Arrays.stream(values()).anyMatch(pair -> pair.requestType == type);
    }

    public static boolean isUnmatchedResponseType(MessageType type) {
        return UNMATCHED.contains(type);
    }

    public static boolean answers(MessageType requestType, MessageType responseType) {
        return Arrays.stream(values()).anyMatch(pair -> pair.requestType == requestType && pair.responseTypes.contains(responseType));
    }
}
