/*
 * Serializable holder for goods price, total price, quantity and an error string.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class RevisePictureYear implements Serializable{
    public String goods_price;
    public String total_price;
    public int quantity;
    public String error;
}
