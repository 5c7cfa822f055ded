/*
 * Serializable filter parent pairing an app_hash string with a list of ScreeningOne entries.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

import tang.basic.model.ScreeningOne;

/**
 * 筛选父类
 */
public class ScreeningMother implements Serializable{
    public String app_hash;
    public  List<ScreeningOne> list;

}
