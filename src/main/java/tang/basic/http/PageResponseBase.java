/*
 * Response payload carrying page position, page size and total count.
 */
package tang.basic.http;

public class PageResponseBase extends ResponseBase {

	public int PageIndex;
	public int PageSize;
	public int Total;
	
}
