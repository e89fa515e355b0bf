/*
 * Posts a payment request as XML on a background thread and reports the reply to listeners on the
 * UI thread. doInBackground hands the URL and request to sendRequest, which stores the request in
 * a field and posts it. onPostExecute then passes the reply to handleResponse, which reads that
 * same field to choose the listener group. The transaction ref decides both the reply type and
 * which listeners are told. Callers must pass the URL string first and the request second.
 */
package com.elterix.mobile.sdk.webservices;

import android.os.AsyncTask;

import com.elterix.mobile.sdk.MyCustomClientHttpRequestFactory;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.response.payment.MobileResponse;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;
import com.elterix.mobile.sdk.service.InitiatePaymentListener;
import com.elterix.mobile.sdk.service.StatusListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class PaymentTask extends AsyncTask {
	protected List<InitiatePaymentListener> initiatePaymentListeners;
	protected List<StatusListener> statusListeners;
	/**
	 * Written by sendRequest on the background thread and read by handleResponse afterwards. If
	 * the URL cast fails, this stays unset and no listener is told at all.
	 */
	private MobileRequest request;



	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((ResponseEntity<?>) result);
	}

	
	/**
	 * Each list starts with exactly the one listener given, added even if it is null.
	 */
	public PaymentTask(InitiatePaymentListener initiatePaymentListener,	StatusListener statusListener) {
		initiatePaymentListeners =new ArrayList<InitiatePaymentListener>();
		statusListeners =new ArrayList<StatusListener>();
		this.initiatePaymentListeners.add(initiatePaymentListener);
		this.statusListeners.add(statusListener);
	}
	
	protected ResponseEntity<?> sendRequest(Object[] params) {
		try {
			String url = (String)params[0];
			request = (MobileRequest)params[1];
			// The factory gets the browser-compatible hostname verifier for its HTTPS connections.
			MyCustomClientHttpRequestFactory factory = new MyCustomClientHttpRequestFactory(
					SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			RestTemplate restTemplate = new RestTemplate(factory);
			restTemplate.getMessageConverters().add(
					new StringHttpMessageConverter());
			// Appended after the template's default converters; this one serialises the request
			// with the given XML prolog and parses the reply.
			restTemplate.getMessageConverters().add(
					new SimpleXmlHttpMessageConverter(new Persister(
							new Format(
									"<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"))));
			HttpHeaders requestHeaders = new HttpHeaders();
			// The application/xml content type is what lets the XML converter write the request
			// body.
			requestHeaders.setContentType(new MediaType("application", "xml"));
			HttpEntity<MobileRequest> requestEntity = new HttpEntity<MobileRequest>(
					request, requestHeaders);
			System.out.println(request);
			ResponseEntity<?> responseEntity = null;
			// A request carrying a transaction ref is a status query; otherwise it starts a payment
			if (request.getTran().getRef() != null)
				responseEntity = restTemplate.postForEntity(url, requestEntity,
					StatusResponse.class);
			else
				responseEntity = restTemplate.postForEntity(url, requestEntity,
					MobileResponse.class);
			return responseEntity;
		} catch (Exception e) {
			// Any failure is only printed, and the method falls through to return null.
			e.printStackTrace();
		}
		return null;
	}
	
	protected void handleResponse(ResponseEntity<?> responseEntity) {
		// A null result, from a failed send or any caught exception, reaches the failure listeners
		// with no reply.
		if (request != null) {
			if (request.getTran().getRef() != null) {
				// The body is cast to the status type that was requested for refs.
				StatusResponse response = responseEntity != null ?(StatusResponse) responseEntity.getBody() : null;
				// A status query counts as successful only on HTTP 200 with an auth status other
				// than "E"; a body without auth data counts as failed.
				if (response != null && response.getAuth() != null
						&& HttpStatus.OK.equals(responseEntity.getStatusCode())
						&& !response
								.getAuth().getStatus()
								.equals("E")) 
				{
					for (StatusListener statusListener : statusListeners) {
						statusListener.onStatusSucceed(responseEntity);
					}
				} else {
					for (StatusListener statusListener : statusListeners) {
						statusListener.onStatusFailed(responseEntity);
					}
				}
			} else {
				// Starting a payment needs only HTTP 200; the body is not inspected.
				if (responseEntity != null && HttpStatus.OK.equals(responseEntity.getStatusCode())) {
					for (InitiatePaymentListener initiatePaymentListener : initiatePaymentListeners) {
						initiatePaymentListener.onPaymentLoadPageSuccess(responseEntity);
					}
				} else {
					for (InitiatePaymentListener initiatePaymentListener : initiatePaymentListeners) {
						initiatePaymentListener.onPaymentLoadPageFailure(responseEntity);
					}
				}
			}
		}
	}
}
