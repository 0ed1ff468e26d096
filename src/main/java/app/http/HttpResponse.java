/*
 * Holds a status code and a body; the two constructors set the same fields and differ only in the
 * order of their arguments.
 */
package app.http;

public final class HttpResponse {
  public final String body;
  public final int statusCode;

	public HttpResponse(int statusCode, String body) {
	 this.statusCode = statusCode;
	 this.body = body;
	}

  public HttpResponse(String body, int statusCode) {
    this.body = body;
    this.statusCode = statusCode;
  }

}
