/*
 * Menu response carrying a list of IndexMenu entries in datas.
 */
package tang.huayizu.net;

import java.util.List;

import tang.basic.http.ResponseBase;
import tang.basic.model.IndexMenu;

/**
 * 菜单
 */
public class MenuResponse extends ResponseBase {
    public List<IndexMenu> datas;
}
