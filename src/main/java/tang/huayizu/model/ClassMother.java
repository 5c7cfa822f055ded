/*
 * Goods category payload: a hash string plus a list of ClassFarther entries.
 */
package tang.huayizu.model;

import java.io.Serializable;
import java.util.List;

import tang.basic.model.ClassFarther;

/**
 * 商品分类
 * 
 * 
 */
public class ClassMother implements Serializable {
	public String app_hash;
	public List<ClassFarther> sub_list;
}
