/*
 * Stands in for com.amazonaws.services.iot.AWSIotClient of aws-android-sdk-iot 2.15.2, the only iot
 * version served. That class reads AmazonWebServiceClient.timeOffset as an int, while the core
 * 2.81.1 that the rest of the SDK (ddb-mapper is served only as 2.6.30 and 2.81.1) needs declares it
 * a long, so each call failed with NoSuchFieldError. Compiled with the app, this class takes the
 * library's place on the class path. It has only what IotCertRunnable calls (the constructor with
 * the credentials provider, setRegion from the base class, createKeysAndCertificate, attachPolicy)
 * and sends the real requests through core 2.81.1's AmazonHttpClient with iot 2.15.2's marshallers
 * and unmarshallers.
 */
package com.amazonaws.services.iot;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Request;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.http.JsonResponseHandler;
import com.amazonaws.services.iot.model.AttachPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.amazonaws.services.iot.model.transform.AttachPolicyRequestMarshaller;
import com.amazonaws.services.iot.model.transform.CreateKeysAndCertificateRequestMarshaller;
import com.amazonaws.services.iot.model.transform.CreateKeysAndCertificateResultJsonUnmarshaller;
import com.amazonaws.transform.JsonErrorUnmarshaller;
import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.Unmarshaller;

import java.util.Collections;
import java.util.List;

public class AWSIotClient extends AmazonWebServiceClient {
    private final AWSCredentialsProvider awsCredentialsProvider;
    /**
     * Only the generic unmarshaller is registered, so service errors arrive as plain
     * AmazonServiceException rather than the typed IoT exceptions the library maps.
     */
    private final List<JsonErrorUnmarshaller> jsonErrorUnmarshallers =
            Collections.singletonList(new JsonErrorUnmarshaller());

    public AWSIotClient(AWSCredentialsProvider awsCredentialsProvider) {
        super(new ClientConfiguration());
        this.awsCredentialsProvider = awsCredentialsProvider;
        setEndpoint("iot.us-east-1.amazonaws.com");
        endpointPrefix = "iot";
    }

    public CreateKeysAndCertificateResult createKeysAndCertificate(CreateKeysAndCertificateRequest request) {
        return invoke(new CreateKeysAndCertificateRequestMarshaller().marshall(request),
                new CreateKeysAndCertificateResultJsonUnmarshaller());
    }

    public void attachPolicy(AttachPolicyRequest request) {
        invoke(new AttachPolicyRequestMarshaller().marshall(request), null);
    }

    private <X, Y extends AmazonWebServiceRequest> X invoke(Request<Y> request,
            Unmarshaller<X, JsonUnmarshallerContext> unmarshaller) {
        ExecutionContext executionContext = createExecutionContext(request);
        request.setAWSRequestMetrics(executionContext.getAwsRequestMetrics());
        request.setEndpoint(endpoint);
        request.setTimeOffset(timeOffset);
        executionContext.setCredentials(awsCredentialsProvider.getCredentials());
        return client.execute(request, new JsonResponseHandler<X>(unmarshaller),
                new JsonErrorResponseHandler(jsonErrorUnmarshallers), executionContext).getAwsResponse();
    }
}
