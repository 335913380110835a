package com.quaroren.app.communication.http;

import org.apache.http.Header;

/**
 * Progress Handler Callback, a progress handler allows progress  survey of long running http requests
 */
public interface ProgressHandlerInterface {

  /**
   *  Sends current  progress at sent or transferred data amounts
     * @param bytesWritten - offset of transferred data, from 0 to totalSize length
     * @param totalSize - total length of data being transferred in request/response
   */
  void sendProgressMessage(int bytesWritten, int totalSize);

  /**
   * This method is called when request fails.
     * @param statusCode   Http Response statusCode, or 0 if no  response was created
     * @param headers    Http Response headers, if any
     * @param responseBody Returned response BODY as byte array
     * @param error        Throwable describing the way request failed
   */
  void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
