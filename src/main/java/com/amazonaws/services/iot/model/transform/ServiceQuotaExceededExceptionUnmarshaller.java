package com.amazonaws.services.iot.model.transform;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.services.iot.model.ServiceQuotaExceededException;
import com.amazonaws.transform.JsonErrorUnmarshaller;

public class ServiceQuotaExceededExceptionUnmarshaller extends JsonErrorUnmarshaller {
    public ServiceQuotaExceededExceptionUnmarshaller() {
        // Passes the exception class to the base unmarshaller, which ties this handler to that
        // type.
        super(ServiceQuotaExceededException.class);
    }

    @Override
    public final Object a(Object obj) {
        a((JsonErrorResponseHandler.JsonErrorResponse) obj);
        throw null;
    }

    @Override
    public final boolean b(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) {
        // This is an exact, case-sensitive match on the name. Any other spelling falls through to
        // another unmarshaller.
        return jsonErrorResponse.b.equals("ServiceQuotaExceededException");
    }

    @Override
    public final AmazonServiceException a(JsonErrorResponseHandler.JsonErrorResponse jsonErrorResponse) {
        super.a(jsonErrorResponse);
        throw new ClassCastException();
    }
}
