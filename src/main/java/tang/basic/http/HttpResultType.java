/*
 * Five kinds of result a request can be tagged with.
 */
package tang.basic.http;

public enum HttpResultType {
	Content,
	Image,
	GifImage,
	Swf,
	File
}
