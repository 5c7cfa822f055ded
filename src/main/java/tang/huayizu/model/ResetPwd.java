/*
 * Password reset result carrying only ModelBase's status and message.
 */
package tang.huayizu.model;

import java.io.Serializable;

public class ResetPwd extends ModelBase implements Serializable {
}
