/*
 * Request payload that adds paging fields to the device info from RequestBase.
 */
package tang.basic.http;

public class PageRequestBase extends RequestBase {
	
    public int PageIndex;
    public int PageSize;
    
}
