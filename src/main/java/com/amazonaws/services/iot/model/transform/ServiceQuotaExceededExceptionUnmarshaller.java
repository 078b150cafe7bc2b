/*
 * Lets the IoT client's JSON error handling pick out responses with the error code
 * "ServiceQuotaExceededException". It ties them to the ServiceQuotaExceededException class given
 * to the base JsonErrorUnmarshaller.
 */
package com.amazonaws.services.iot.model.transform;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.services.iot.model.ServiceQuotaExceededException;
import com.amazonaws.transform.JsonErrorUnmarshaller;

public class ServiceQuotaExceededExceptionUnmarshaller extends JsonErrorUnmarshaller {
    public ServiceQuotaExceededExceptionUnmarshaller() {
        // The class passed to the base names the exception type this unmarshaller stands for.
        super(ServiceQuotaExceededException.class);
    }

    public final Object a(Object obj) throws Exception {
        unmarshall((JsonErrorResponseHandler.JsonErrorResponse) obj);
        throw null;
    }

    @Override
    public final boolean match(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) {
        // Exact, case-sensitive comparison: a code that differs only in letter case is not
        // matched.
        return jsonErrorResponse.getErrorCode().equals("ServiceQuotaExceededException");
    }

    @Override
    public final AmazonServiceException unmarshall(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) throws Exception {
        super.unmarshall(jsonErrorResponse);
        throw new ClassCastException();
    }
}
