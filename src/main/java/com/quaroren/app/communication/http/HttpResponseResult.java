package com.quaroren.app.communication.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * http响应结果集合, <br/>
 * 包括: {@linkplain HttpEntity} 和 {@linkplain Header}.
 */
public class HttpResponseResult {

   /**
    * Http响应的头集合
    */
  private final Header[] header;

  /**
   * Http响应的实体
   */
  private final HttpEntity entity;

   /**
    * 构造函数
    * @param header Header
    * @param entity HttpEntity
    */
  HttpResponseResult(Header[] header, HttpEntity entity) {
    // Only the http package can build these, because both constructors are package-private.
    // References are kept as given.
    this.header = header;
    this.entity = entity;
  }

   /**
    * 构造函数
    * @param httpResponse HttpResponse
    */
  HttpResponseResult(HttpResponse httpResponse) {
    // Takes the headers and entity as they are; the entity is not read or buffered here.
    this(httpResponse.getAllHeaders(), httpResponse.getEntity());
  }

  /**
   * 获取头集合
   * @return Header
   */
  public Header[] getHeader() {
    return header;
  }

  /**
   * 获取响应实体
   * @return HttpEntity
   */
  public HttpEntity getEntity() {
    return entity;
  }
}
