/*
 * Lets the IoT client's JSON error handling recognise responses whose error code is
 * "InternalServerException". It ties them to the InternalServerException class handed to the base
 * JsonErrorUnmarshaller.
 */
package com.amazonaws.services.iot.model.transform;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.services.iot.model.InternalServerException;
import com.amazonaws.transform.JsonErrorUnmarshaller;

public class InternalServerExceptionUnmarshaller extends JsonErrorUnmarshaller {
    public InternalServerExceptionUnmarshaller() {
        // The class passed up names the exception type this unmarshaller stands for.
        super(InternalServerException.class);
    }

    public final Object a(Object obj) throws Exception {
        unmarshall((JsonErrorResponseHandler.JsonErrorResponse) obj);
        throw null;
    }

    @Override
    public final boolean match(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) {
        // The comparison is exact and case-sensitive, so a code differing only in letter case does
        // not match.
        return jsonErrorResponse.getErrorCode().equals("InternalServerException");
    }

    @Override
    public final AmazonServiceException unmarshall(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) throws Exception {
        super.unmarshall(jsonErrorResponse);
        throw new ClassCastException();
    }
}
