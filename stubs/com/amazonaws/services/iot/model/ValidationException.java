// Stands in for the AWS IoT SDK's ValidationException, which the served aws-android-sdk-iot 2.15.2 lacks;
// com/amazonaws/services/iot/model/transform/ValidationExceptionUnmarshaller.java names it.
package com.amazonaws.services.iot.model;

import com.amazonaws.AmazonServiceException;

public class ValidationException extends AmazonServiceException {
    public ValidationException(String message) {
        super(message);
    }
}
