/*
 * Returns one cached fragment for each home tab index, creating it on the first request and
 * storing it in the caller's map.
 */
package tang.huayizu.common;

import java.util.HashMap;

import tang.basic.baseactivity.TANGFragment;
import tang.huayizu.fragment.Fragment_Home_01;
import tang.huayizu.fragment.Fragment_Home_02;
import tang.huayizu.fragment.Fragment_Home_03;
import tang.huayizu.fragment.Fragment_Home_04;
import tang.huayizu.fragment.Fragment_Home_05;

public class FragmentFactory {

	public static TANGFragment getInstanceByIndex(int index,HashMap<Integer, TANGFragment> fragments) {
		TANGFragment baseFragment = null;
		if (fragments.containsKey(index)) {
			baseFragment = fragments.get(index);
		}else {
			// Index 1 gives Fragment_Home_03 and index 2 gives Fragment_Home_02. An index outside
			// 0 to 4 gives null, which is also stored, so later calls return null from the map.
			switch (index) {
			case 0:
				baseFragment = new Fragment_Home_01();
				break;
			case 1:
				baseFragment = new Fragment_Home_03();
				break;
			case 2:
				baseFragment = new Fragment_Home_02();
				break;
			case 3:
				baseFragment = new Fragment_Home_04();
				break;
			case 4:
				baseFragment = new Fragment_Home_05();
				break;
			default:
				break;
			}
			fragments.put(index,baseFragment);
		}                         

		return baseFragment;
	}
}
