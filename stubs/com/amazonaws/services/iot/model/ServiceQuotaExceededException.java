// Stands in for the AWS IoT SDK's ServiceQuotaExceededException, which the served aws-android-sdk-iot 2.15.2 lacks;
// com/amazonaws/services/iot/model/transform/ServiceQuotaExceededExceptionUnmarshaller.java names it.
package com.amazonaws.services.iot.model;

import com.amazonaws.AmazonServiceException;

public class ServiceQuotaExceededException extends AmazonServiceException {
    public ServiceQuotaExceededException(String message) {
        super(message);
    }
}
