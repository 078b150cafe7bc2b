// Stands in for the AWS IoT SDK's InternalServerException, which the served aws-android-sdk-iot 2.15.2 lacks;
// com/amazonaws/services/iot/model/transform/InternalServerExceptionUnmarshaller.java names it.
package com.amazonaws.services.iot.model;

import com.amazonaws.AmazonServiceException;

public class InternalServerException extends AmazonServiceException {
    public InternalServerException(String message) {
        super(message);
    }
}
