/*
 * Channel category response carrying a list of ClassFarther entries in datas.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.ClassFarther;

/**
 * new Release
 * <p/>
 * 频道分类（点）
 *
 *
 */
public class ClassResponse extends ResponseBase {
    public List<ClassFarther> datas;
}
