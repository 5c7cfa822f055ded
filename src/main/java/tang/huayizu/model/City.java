/*
 * Static table of province names grouped under initial letter keys. map() builds a new HashMap
 * from each letter to its array.
 */
package tang.huayizu.model;

import java.util.HashMap;

/**
 * 地区
 * 
 */
public class City {
	/**
	 * These arrays are public and mutable, and map() stores the same array references, so a change
	 * through either one shows in the other.
	 */
	public static String[] A = { "安徽", "澳门" };
	public static String[] B = { "北京" };
	public static String[] C = { "重庆" };
	public static String[] F = { "福建" };
	public static String[] G = { "甘肃", "广东", "广西", "贵州" };
	public static String[] H = { "海南", "河北", "河南", "黑龙江", "湖北", "湖南" };
	public static String[] J = { "吉林", "江苏", "江西" };
	public static String[] L = { "辽宁" };
	public static String[] N = { "内蒙古", "宁夏" };
	public static String[] Q = { "青海" };
	public static String[] S = { "山东", "山西", "陕西", "上海", "四川" };
	public static String[] T = { "天津", "台湾" };
	public static String[] X = { "西藏", "新疆", "香港" };
	public static String[] Y = { "云南" };
	public static String[] Z = { "浙江" };

	/**
	 * 所有省份
	 */
	public static HashMap<String, String[]> map() {
		// A new map with fifteen entries is built on every call; a letter with no group, such as
		// "D", gets null from get.
		HashMap<String, String[]> provinces = new HashMap<String, String[]>();
		provinces.put("A", A);
		provinces.put("B", B);
		provinces.put("C", C);
		provinces.put("F", F);
		provinces.put("G", G);
		provinces.put("H", H);
		provinces.put("J", J);
		provinces.put("L", L);
		provinces.put("N", N);
		provinces.put("Q", Q);
		provinces.put("S", S);
		provinces.put("T", T);
		provinces.put("X", X);
		provinces.put("Y", Y);
		provinces.put("Z", Z);
		return provinces;
	}
}
